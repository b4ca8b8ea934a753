/*
 * Shows a two-page guide on a foldable device about moving from split screen to the middle ground,
 * with each page's title, text, button labels and animation chosen by mIndex. show opens page 0.
 * The right button moves to page 1, and from there it counts the guide and jumps to tips. The left
 * button counts the guide and exits from either page. A folded device ends the activity during
 * resource setup.
 */
package com.huawei.hwdockbar;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.huawei.hwdockbar.utils.FoldableDeviceUtils;
import com.huawei.hwdockbar.utils.Log;

public class SplitScreenToMiddleGroundGuideActivity extends MiddleGroundBaseGuideActivity {
    private static final String LOG_TAG = "SplitScreenToMiddleGroundGuideActivity";

    private static final String GUIDE_COUNT_NAME = "show_split_screen_to_middle_ground_guide_count";

    private static final String LOTTIE_FOLDER = "split_screen_to_middle_ground_lottie/";

    private static final long BUTTON_TEXT_DELAY_MILLIS = 300L;

    /**
     * The text arrays run in parallel and need one entry per page; TITLE_TEXT.length decides which
     * page is last.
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
        R.string.split_screen_interaction_guide_title3,
        R.string.split_screen_interaction_guide_title4
    };

    private static final int[] CONTENT_TEXT = {
        R.string.split_screen_interaction_guide_content3,
        R.string.split_screen_interaction_guide_content4
    };

    /**
     * These are animation file names under LOTTIE_FOLDER, one per page.
     */
    private static final String[] LOTTIE_FOLD = {
        "fold_one_step_to_middle_ground.json",
        "fold_adjust_ratio_to_middle_ground.json"
    };

    /**
     * These are image subfolders under LOTTIE_FOLDER, paired by index with the animations.
     */
    private static final String[] LOTTIE_IMG_FOLD = {
        "images_one_step_to_middle_ground/",
        "images_adjust_ratio_to_middle_ground/"
    };

    /**
     * This handler posts to the main looper, so the delayed label update runs on the UI thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private String[] mLottieResources;
    private String[] mImageAssetsFolder;
    /**
     * The current page, which only counts up, from 0 to TITLE_TEXT.length - 1.
     */
    private int mIndex = 0;

    @Override
    public void initCurrentDevicesResource() {
        // exit finishes the activity, but the arrays below are still assigned after it.
        if (FoldableDeviceUtils.isFoldFoldedStatus()) {
            exit();
        }
        mLottieResources = LOTTIE_FOLD;
        mImageAssetsFolder = LOTTIE_IMG_FOLD;
    }

    @Override
    public void show(View inflate) {
        // Page 0 labels go into the dialog as it is built; title and content are set after it
        // exists.
        createAndShow(inflate, this, LEFT_BUTTON_TEXT[0], RIGHT_BUTTON_TEXT[0]);
        mTitle.setText(TITLE_TEXT[0]);
        mContent.setText(CONTENT_TEXT[0]);
        startAnimation();
    }

    @Override
    public void onRightButtonClick() {
        // With two pages, a right tap on index 1 ends the guide. Unlike the "next" path, it logs
        // nothing itself before counting.
        if (mIndex == TITLE_TEXT.length - 1) {
            updateMiddleGroundGuideData(LOG_TAG, GUIDE_COUNT_NAME);
            gotoTips(LOG_TAG, this);
            return;
        } else {
            Log.i(LOG_TAG, "Go next");
            mIndex++;
            mTitle.setText(TITLE_TEXT[mIndex]);
            mContent.setText(CONTENT_TEXT[mIndex]);
            // This final copy keeps the posted task on the page index it was scheduled for.
            final int indexTmp = mIndex;
            // The labels update 300 ms after the title and content change.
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

    @Override
    public void onLeftButtonClick() {
        if (mIndex == 0) {
            Log.i(LOG_TAG, "Later");
        } else {
            Log.i(LOG_TAG, "Go it");
        }
        // The count goes up on either page before exiting.
        updateMiddleGroundGuideData(LOG_TAG, GUIDE_COUNT_NAME);
        exit();
    }

    @Override
    public void startAnimation() {
        stopAnimation();
        // On page 1 these give
        // split_screen_to_middle_ground_lottie/fold_adjust_ratio_to_middle_ground.json and the
        // folder split_screen_to_middle_ground_lottie/images_adjust_ratio_to_middle_ground/.
        String animPath = LOTTIE_FOLDER + mLottieResources[mIndex];
        String imageAssetsPath =
            LOTTIE_FOLDER + mImageAssetsFolder[mIndex];
        LottieResult<LottieComposition> lottieResult =
            LottieCompositionFactory.fromAssetSync(this, animPath);
        // With no load result the method returns; a null composition or a missing view also skips
        // playback.
        if (lottieResult == null) {
            Log.e(LOG_TAG, "lottieResult is null");
            return;
        }
        LottieComposition result = lottieResult.getValue();
        if (result != null && mAnimationView != null) {
            mAnimationView.setComposition(result);
            mAnimationView.setImageAssetsFolder(imageAssetsPath);
            mAnimationView.playAnimation();
        }
    }
}
