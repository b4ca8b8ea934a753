/*
 * Runs a two-page guide dialog in which each page pairs a title, a body text and a Lottie
 * animation chosen for the current device form. The device-specific animation set is picked once
 * by initCurrentDevicesResource, and then show builds the dialog, sizes its window, wires the
 * buttons and plays the first page. The right button advances mIndex from 0 to 1, and on the
 * second page it opens tips instead. The left button always exits, and exiting also bumps a
 * persisted guide counter.
 */
package com.huawei.hwdockbar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.hwdockbar.utils.FoldableDeviceUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.TipsJumper;

public class DialogBootAnimationGuideActivity extends BaseDialogGuideActivity {

    private static final String TAG = "DialogBootAnimationGuideActivity";

    /**
     * TITLE_TEXT, CONTENT_TEXT and the two button arrays below are indexed by mIndex, so each must
     * hold one entry per page (two).
     */
    private static final int[] TITLE_TEXT = {
            R.string.dialog_boot_animation_guide_title1,
            R.string.dialog_boot_animation_guide_title2
    };
    private static final int[] CONTENT_TEXT = {
            R.string.dialog_boot_animation_guide_content1,
            R.string.dialog_boot_animation_guide_content2
    };
    private static final int[] LEFT_BUTTON_TEXT = {
            R.string.late_button_text,
            R.string.boots_finish_text
    };
    private static final int[] RIGHT_BUTTON_TEXT = {
            R.string.boots_next_text,
            R.string.dock_tip_dialog_more
    };

    private static final String[] LOTTIE_PHONE = {
            "phone_one_step_small_window.json",
            "phone_one_step_split_screen.json"
    };

    private static final String[] LOTTIE_FOLD = {
            "fold_one_step_small_window.json",
            "fold_one_step_split_screen.json"
    };

    private static final String[] LOTTIE_GLOBAL_FULL = {
            "fold_one_step_small_window.json",
            "fold_one_step_split_screen.json"
    };

    private static final String[] LOTTIE_PAD = {
            "pad_one_step_small_window.json",
            "pad_one_step_split_screen.json"
    };

    /**
     * Bound to the main looper, so the delayed button-text update in onRightButtonClick runs on
     * the UI thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Current page, starting at 0. Only onRightButtonClick raises it, and only from 0 to 1, so it
     * never exceeds the last index of the page arrays.
     */
    private int mIndex = 0;

    private AlertDialog mDialog;

    private String[] mLottieRes;

    private String mImageAssetsFolder;

    /**
     * Checks run in order and the first match wins: unfolded screen, then a fold device in display
     * mode 7, then a tablet, else a phone. Each branch sets both the JSON list and its matching
     * image folder, so the two never disagree.
     */
    @Override
    public void initCurrentDevicesResource() {
        if (FoldableDeviceUtils.isFoldExpandStatus()) {
            mLottieRes = LOTTIE_FOLD;
            mImageAssetsFolder = "one_step_lottie/images_fold/";
        } else if (FoldableDeviceUtils.isFoldDevice2() && HwFoldScreenManagerEx.getDisplayMode() == 7) {
            mLottieRes = LOTTIE_GLOBAL_FULL;
            mImageAssetsFolder = "one_step_lottie/images_fold/";
        } else if (ScreenStatus.isTablet()) {
            mLottieRes = LOTTIE_PAD;
            mImageAssetsFolder = "one_step_lottie/images_pad/";
        } else {
            mLottieRes = LOTTIE_PHONE;
            mImageAssetsFolder = "one_step_lottie/images_phone/";
        }
    }

    /**
     * The order matters: the dialog must be shown before initButtons, because
     * AlertDialog.getButton returns null until the dialog is shown.
     */
    @Override
    public void show(View layout) {
        createAndShow(layout);
        initWindow();
        initButtons();
        mTitle.setText(TITLE_TEXT[0]);
        mContent.setText(CONTENT_TEXT[0]);
        startAnimation();
    }

    /**
     * The buttons get null listeners here only so that they exist. Their real click handlers are
     * attached afterwards in initButtons, which keeps a click from dismissing the dialog
     * automatically. The dialog ignores back and outside touches, so only the buttons close it.
     */
    private void createAndShow(View layout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(RIGHT_BUTTON_TEXT[0], null);
        builder.setNegativeButton(LEFT_BUTTON_TEXT[0], null);
        builder.setView(layout);
        mDialog = builder.create();
        mDialog.setOnDismissListener(dialog -> stopAnimation());
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Window can be null if the dialog has none; then the default size and dim are kept.
     */
    private void initWindow() {
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.5f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }
    }

    /**
     * Replacing the button view's own OnClickListener bypasses AlertDialog's dismiss-on-click, so
     * onRightButtonClick can change pages while the dialog stays open.
     */
    private void initButtons() {
        Button leftButton = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (leftButton != null) {
            leftButton.setOnClickListener(view -> onLeftButtonClick());
        }

        Button rightButton = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (rightButton != null) {
            rightButton.setOnClickListener(view -> onRightButtonClick());
        }
    }

    private void onLeftButtonClick() {
        if (mIndex == 0) {
            Log.i(TAG, "later");
        } else {
            Log.i(TAG, "got it");
        }
        exit();
    }

    /**
     * On page 0 this advances to page 1 and swaps the texts; on any later page it opens tips and
     * exits. The title and content change at once, but the button labels change after 300 ms. The
     * lambda captures currentIndex rather than reading mIndex when it runs.
     */
    private void onRightButtonClick() {
        if (mIndex > 0) {
            gotoTips();
            return;
        }

        Log.i(TAG, "go next");
        mTitle.setText(TITLE_TEXT[++mIndex]);
        mContent.setText(CONTENT_TEXT[mIndex]);
        int currentIndex = mIndex;
        sHandler.postDelayed(() -> {
            Button leftBtn = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (leftBtn != null) {
                leftBtn.setText(LEFT_BUTTON_TEXT[currentIndex]);
            }
            Button rightBtn = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (rightBtn != null) {
                rightBtn.setText(RIGHT_BUTTON_TEXT[currentIndex]);
            }
        }, 300L);
        startAnimation();
    }

    /**
     * The jumper's return value only changes what is logged; the guide exits in both cases.
     */
    private void gotoTips() {
        Log.i(TAG, "gotoTips");
        if (TipsJumper.dialogBootAnimationGuideJump(this)) {
            Log.i(TAG, "gotoTips error");
        }
        exit();
    }

    /**
     * Example of the counter update: a stored value of 0 (also the default when unset) becomes 1,
     * and the next exit makes it 2. Cancelling the dialog also triggers the dismiss listener,
     * which stops the animation again.
     */
    private void exit() {
        stopAnimation();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        finish();
        int status = SettingsEx
                .Secure
                .getIntForUser(getContentResolver(),
                        "hw_upgrade_onestep_multiwindow_guide_status",
                        0, -2);
        status++;
        SettingsEx.Secure.putIntForUser(getContentResolver(),
                "hw_upgrade_onestep_multiwindow_guide_status", status,
                -2);
    }

    /**
     * Stops any running animation, then loads the asset for the current page synchronously from
     * "one_step_lottie/" plus its name. If loading yields no composition, nothing plays and the
     * previous view content stays.
     */
    @Override
    public void startAnimation() {
        stopAnimation();
        LottieResult<LottieComposition> task = LottieCompositionFactory
                .fromAssetSync(this, "one_step_lottie/" + mLottieRes[mIndex]);
        LottieComposition composition = task.getValue();
        if (composition != null) {
            mAnimationView.setComposition(composition);
            mAnimationView.setImageAssetsFolder(mImageAssetsFolder);
            mAnimationView.playAnimation();
        }
    }

}
