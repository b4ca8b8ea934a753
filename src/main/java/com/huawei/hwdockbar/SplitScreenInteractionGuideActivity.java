/*
 * Runs a two-page split-screen guide in a dialog, choosing a Lottie animation set and image folder
 * for tablet, foldable or phone. show builds the dialog, styles its window, connects the buttons
 * and opens page 0, where mIndex selects every text and animation. The right button moves to page
 * 1 and then jumps to tips, and the left button leaves from either page. Each way out goes through
 * exit, which closes the dialog, finishes the activity and adds one to a per-user count in secure
 * settings.
 */
package com.huawei.hwdockbar;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.hwdockbar.utils.FoldableDeviceUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.TipsJumper;

public class SplitScreenInteractionGuideActivity extends BaseDialogGuideActivity {
    private static final String LOG_TAG = "SplitScreenInteractionGuideActivity";

    private static final String GUIDE_COUNT_NAME = "show_split_screen_interaction_guide_count";

    private static final String LOTTIE_FOLDER = "split_screen_interaction_guide_lottie/";

    private static final long BUTTON_TEXT_DELAY_MILLIS = 300L;

    /**
     * The current page, 0 or 1, indexes every array below.
     */
    private int mIndex = 0;

    /**
     * The text arrays run in parallel, one entry per page, and are read with mIndex or a captured
     * copy of it.
     */
    private static final int[] LEFT_BUTTON_TEXT = {
        R.string.late_button_text,
        R.string.boots_finish_text
    };

    private static final int[] RIGHT_BUTTON_TEXT = {
        R.string.boots_next_text,
        R.string.dock_tip_dialog_more
    };

    private static final int[] TITLE_TEXT = {
        R.string.split_screen_interaction_guide_title1,
        R.string.split_screen_interaction_guide_title2
    };

    private static final int[] CONTENT_TEXT = {
        R.string.split_screen_interaction_guide_content1,
        R.string.split_screen_interaction_guide_content2
    };

    /**
     * Each device's animation list holds two file names under LOTTIE_FOLDER, one per page.
     */
    private static final String[] LOTTIE_PAD = {
        "pad_split_screen_to_floating_window.json",
        "pad_floating_window_to_split_screen.json"
    };

    private static final String[] LOTTIE_PHONE = {
        "phone_split_screen_to_floating_window.json",
        "phone_floating_window_to_split_screen.json"
    };

    private static final String[] LOTTIE_FOLD = {
        "fold_split_screen_to_floating_window.json",
        "fold_floating_window_to_split_screen.json"
    };
    /**
     * This set is used only by the display-mode branch of initCurrentDevicesResource.
     */
    private static final String[] LOTTIE_GLOBAL_FOLD = {
            "fold_split_screen_to_floating_window.json",
            "fold_floating_window_to_split_screen.json"
    };
    /**
     * One image folder serves both pages on a given device; it is a full asset path, not relative
     * to LOTTIE_FOLDER.
     */
    private String mImageAssetsFolder;

    /**
     * This handler posts to the main looper, so the delayed label change runs on the UI thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private String[] mLottieResources;
    private AlertDialog mDialog;

    @Override
    public void initCurrentDevicesResource() {
        // The checks run in order, so a tablet always gets the pad set, even if a foldable check
        // would also pass. The phone set is the fallback.
        if (ScreenStatus.isTablet()) {
            mLottieResources = LOTTIE_PAD;
            mImageAssetsFolder = "split_screen_interaction_guide_lottie/images_pad/";
        } else if (FoldableDeviceUtils.isFoldExpandStatus()) {
            mLottieResources = LOTTIE_FOLD;
            mImageAssetsFolder = "split_screen_interaction_guide_lottie/images_fold/";
        } else if (FoldableDeviceUtils.isFoldDevice2() && HwFoldScreenManagerEx.getDisplayMode() == 7) {
            mLottieResources = LOTTIE_GLOBAL_FOLD;
            mImageAssetsFolder = "split_screen_interaction_guide_lottie/images_fold/";
        } else {
            mLottieResources = LOTTIE_PHONE;
            mImageAssetsFolder = "split_screen_interaction_guide_lottie/images_phone/";
        }
    }

    @Override
    public void show(View inflate) {
        // The order matters: initWindow and initButtons both read mDialog, and getButton only
        // gives buttons after the dialog has been shown.
        createAndShow(inflate);
        initWindow();
        initButtons();
        mTitle.setText(TITLE_TEXT[0]);
        mContent.setText(CONTENT_TEXT[0]);
        startAnimation();
    }

    /**
     * The buttons get null listeners here; initButtons sets the real ones after show.
     */
    private void createAndShow(View inflate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setNegativeButton(LEFT_BUTTON_TEXT[0], null);
        builder.setPositiveButton(RIGHT_BUTTON_TEXT[0], null);
        builder.setView(inflate);
        mDialog = builder.create();
        mDialog.setOnDismissListener(dialog -> stopAnimation());
        // With cancel and outside touch turned off, only the buttons close the dialog, so each way
        // out goes through exit and is counted.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * The dialog is sized to its content, and the screen behind it is dimmed by half.
     */
    private void initWindow() {
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.5F;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(attributes);
        }
    }

    /**
     * A click listener set on the button itself replaces the dialog's automatic dismiss, so "next"
     * can change pages while the dialog stays open.
     */
    private void initButtons() {
        Button rightButtonTmp = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (rightButtonTmp != null) {
            rightButtonTmp.setOnClickListener(view -> onRightButtonClick());
        }
        Button leftButtonTmp = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (leftButtonTmp != null) {
            leftButtonTmp.setOnClickListener(view -> onLeftButtonClick());
        }
    }

    private void onRightButtonClick() {
        // Any index above 0 means the last of the two pages.
        if (mIndex > 0) {
            gotoTips();
        } else {
            Log.i(LOG_TAG, "Go next");
            mIndex++;
            mTitle.setText(TITLE_TEXT[mIndex]);
            mContent.setText(CONTENT_TEXT[mIndex]);
            // The new index is captured so the delayed task sets the labels for the page it was
            // posted for.
            final int indexTmp = mIndex;
            // The button labels change 300 ms after the title and content do.
            sHandler.postDelayed(() -> {
                Button btnRight = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (btnRight != null) {
                    btnRight.setText(RIGHT_BUTTON_TEXT[indexTmp]);
                }
                Button btnLeft = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (btnLeft != null) {
                    btnLeft.setText(LEFT_BUTTON_TEXT[indexTmp]);
                }
            }, BUTTON_TEXT_DELAY_MILLIS);
            startAnimation();
        }
    }

    private void onLeftButtonClick() {
        if (mIndex == 0) {
            Log.i(LOG_TAG, "Later");
        } else {
            Log.i(LOG_TAG, "Go it");
        }
        // Both branches leave through exit, which also records the guide as shown.
        exit();
    }

    /**
     * Exits whatever the jump returns.
     */
    private void gotoTips() {
        Log.i(LOG_TAG, "Go to tips");
        if (TipsJumper.dialogBootAnimationGuideJump(this)) {
            Log.i(LOG_TAG, "Go to tips error");
        }
        exit();
    }

    /**
     * Stops the animation, dismisses the dialog, finishes the activity and counts the guide as shown.
     */
    private void exit() {
        stopAnimation();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        // finish does not return early, so the count below is still saved after the activity is
        // told to finish.
        finish();
        Log.i(LOG_TAG, "Save show_split_screen_interaction_guide_count");
        // -2 is the current user
        int splitScreenGuideCount = SettingsEx.Secure.getIntForUser(getContentResolver(), GUIDE_COUNT_NAME, 0,
                -2);
        // A stored 0, or a missing setting, becomes 1, and 1 becomes 2.
        splitScreenGuideCount++;
        SettingsEx.Secure.putIntForUser(getContentResolver(), GUIDE_COUNT_NAME, splitScreenGuideCount,
                -2);
    }

    @Override
    public void startAnimation() {
        stopAnimation();
        // On a phone at page 0, this gives
        // split_screen_interaction_guide_lottie/phone_split_screen_to_floating_window.json.
        String animPath = LOTTIE_FOLDER + mLottieResources[mIndex];
        // The composition loads synchronously on the calling thread before playback starts.
        LottieComposition result = LottieCompositionFactory.fromAssetSync(this, animPath).getValue();
        if (result != null) {
            mAnimationView.setComposition(result);
            mAnimationView.setImageAssetsFolder(mImageAssetsFolder);
            mAnimationView.playAnimation();
        }
    }
}
