/*
 * Shows a guide as a non-cancelable AlertDialog with a title, content text and a Lottie animation
 * loaded from assets. show inflates the content view, creates and shows the dialog, then styles
 * its window, wires its buttons and starts the animation. Either button leads to exit, which stops
 * the animation, cancels the dialog, finishes the activity and adds one to a per-user secure
 * setting counting how often the guide was shown. The text and animation arrays are indexed by
 * mIndex, which stays 0.
 */
package com.huawei.hwdockbar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ComponentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.huawei.android.provider.SettingsEx;
import com.huawei.hwdockbar.utils.Log;

/**
 * Free window guide dialog
 */
public class FreeWindowGuideActivity extends ComponentActivity {
    private static final String TAG = "FreeWindowGuideActivity";
    /**
     * Each table has one entry and is read at mIndex, so button labels, content and animation file
     * stay in step.
     */
    private static final int[] LEFT_BUTTON_TEXT = {R.string.boots_finish_text};
    private static final int[] RIGHT_BUTTON_TEXT = {R.string.Dock_btn_ok};
    private static final int[] CONTENT_TEXT = {R.string.free_window_guide_content2};

    private static final String[] LOTTIE = {"floating_window_big_to_small.json"};
    private static final String LOTTIE_FOLDER = "free_window_guide_lottie/";

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private AlertDialog mDialog;
    private int mIndex = 0;
    private LottieAnimationView mAnimationView;
    private TextView mTitle;
    private TextView mContent;

    /**
     * Entrance
     *
     * @param savedInstanceState - savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate begin");
        super.onCreate(savedInstanceState);
        show();
    }

    private void show() {
        View view = LayoutInflater.from(FreeWindowGuideActivity.this)
                .inflate(R.layout.activity_dialog_boot_animation_guide, null, false);
        mTitle = (TextView) view.findViewById(R.id.text_title);
        mContent = (TextView) view.findViewById(R.id.text_content);
        mAnimationView = (LottieAnimationView) view.findViewById(R.id.animation_view);
        // The dialog must be created and shown before initWindow and initButtons, since its window
        // and buttons are read from it.
        createAndShow(view);
        initWindow();
        initButtons();
        mTitle.setText(R.string.free_window_guide_title);
        mContent.setText(CONTENT_TEXT[mIndex]);
        startAnimation();
    }

    /**
     * create dialog
     *
     * @param view - content view
     */
    private void createAndShow(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Null listeners here are replaced in initButtons with View click listeners, so a tap runs
        // exit rather than the dialog's default dismiss handling.
        builder.setNegativeButton(LEFT_BUTTON_TEXT[mIndex], null);
        builder.setPositiveButton(RIGHT_BUTTON_TEXT[mIndex], null);
        builder.setView(view);
        mDialog = builder.create();

        // Any dismissal also stops the animation, covering paths that do not go through exit.
        mDialog.setOnDismissListener((DialogInterface dialog) -> {
            stopAnimation();
        });

        // With both cancel routes off, only the two buttons close the guide.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * set window attributes
     */
    private void initWindow() {
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The area behind the dialog is dimmed to half, and the window wraps its content in
            // both directions.
            lp.dimAmount = 0.5f;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(lp);
        }
    }

    /**
     * init button
     */
    private void initButtons() {
        Button right = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (right != null) {
            right.setOnClickListener((view) -> onRightButtonClick());
        }
        Button left = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (left != null) {
            left.setOnClickListener((view) -> onLeftButtonClick());
        }
    }

    private void onRightButtonClick() {
        exit();
    }

    private void onLeftButtonClick() {
        exit();
    }

    private void exit() {
        stopAnimation();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        finish();
        // The count is read with default 0 and written back incremented for the same user
        // argument, after finish has been requested.
        int times = SettingsEx.Secure.getIntForUser(getContentResolver(),
                "hw_free_window_guide_show_times", 0, -2);
        SettingsEx.Secure.putIntForUser(getContentResolver(),
                "hw_free_window_guide_show_times", times + 1, -2);
    }

    /**
     * start animation
     */
    private void startAnimation() {
        // Any running animation is stopped first, so a restart does not overlap the previous one.
        stopAnimation();
        // fromAssetSync parses the JSON on the calling thread, here the main thread.
        LottieResult<LottieComposition> comp = LottieCompositionFactory
                .fromAssetSync(FreeWindowGuideActivity.this, LOTTIE_FOLDER + LOTTIE[mIndex]);

        LottieComposition result = comp.getValue();
        // If the asset cannot be parsed, getValue is null and the view stays without an animation.
        if (result != null) {
            mAnimationView.setComposition(result);
            // Images referenced by the composition are looked up in the images subfolder of the
            // same asset folder.
            mAnimationView.setImageAssetsFolder(LOTTIE_FOLDER + "images/");
            mAnimationView.playAnimation();
        }
    }

    /**
     * stop animation
     */
    private void stopAnimation() {
        // Safe to call before show has assigned the view or after the animation ended; it cancels
        // only a running animation.
        if (mAnimationView != null) {
            if (mAnimationView.isAnimating()) {
                mAnimationView.cancelAnimation();
            }
        }
    }

}
