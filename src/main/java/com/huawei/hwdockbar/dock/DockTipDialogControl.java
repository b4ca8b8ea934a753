/*
 * Builds and shows a dock tip dialog that loops a device-specific Lottie animation and offers
 * "learn more" and "got it" buttons. The static factory records the arousal mode and Tips feature
 * id in static fields, so every instance sees the values from the most recent factory call.
 * showDockTipDialog inflates the layout, chooses the animation assets, configures the text and
 * checkbox, then creates and shows the dialog. refreshDevicesResource and refreshTipsParam return
 * early until that has run. Button and back-key handlers record or clear the arousal status
 * through TipsUtils, close the dialog and finish the hosting activity when it is an Activity.
 */
package com.huawei.hwdockbar.dock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.FoldableDeviceUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.TipsJumper;
import com.huawei.hwdockbar.utils.TipsUtils;
import com.huawei.hwdockbar.utils.Utils;

public class DockTipDialogControl {
    private static final String TAG = "DockTipDialogControl";

    private AlertDialog mRemindDialog = null;

    private Context mContext;

    private View mContentView;

    /**
     * Folder, JSON name and isPhoneResource are always assigned together by getResType.
     * isPhoneResource later decides whether the landscape image height is reduced.
     */
    private String mFolderPath;

    private LottieAnimationView mLottieAnimationView;

    private String mJason;

    private boolean isPhoneResource;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so an instance must be
     * constructed on a Looper thread; it schedules the delayed animation replays.
     */
    private Handler mHandler = new Handler();

    /**
     * Static, so the value is shared by all instances and overwritten by each getNewInstanse call;
     * jumpLearnMore passes it to the Tips app.
     */
    private static String sFeatureId = "SF-10045865_f001";

    private static String sArousalMode;

    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning false leaves the key to the dialog's default handling.
            if (dialog == null || event == null) {
                return false;
            }
            // Only the DOWN event of BACK is consumed, so cancel and exit run once per press
            // rather than again on key up.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.cancel();
                exitActivity();
                return true;
            } else {
                return false;
            }
        }
    };

    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog == null) {
                Log.i(TAG, "dialog is null");
                return;
            }

            // The positive button exists only when a Tips app is installed. Both buttons record
            // the arousal status before closing, but only the negative one sends the close
            // broadcast.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                jumpLearnMore(mContext);
                TipsUtils.writeArousalStatus();
                dialog.dismiss();
                exitActivity();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                TipsUtils.writeArousalStatus();
                dialog.cancel();
                exitActivity();
                Utils.sendDockTipDialogCloseBroadcast(mContext);
            } else {
                // Any other button id clears the recorded arousal status instead of writing it.
                TipsUtils.clearArousalStatus();
                Log.i(TAG, "Not success click");
            }
        }
    };

    private DockTipDialogControl() {
        // private construct function
    }

    /**
     * Mode matching ignores case, e.g. "Triple" yields feature f006, while "firstShow" or any
     * unlisted mode yields f001. A null mode also resets sArousalMode to null, which setTipsType
     * treats like "firstShow".
     */
    public static DockTipDialogControl getNewInstanse(String mode) {
        if (mode == null) {
            sFeatureId = "SF-10045865_f001";
            sArousalMode = null;
        } else {
            sArousalMode = mode;
            if ("old".equalsIgnoreCase(mode) || "triple".equalsIgnoreCase(mode)
                || "fingersense".equalsIgnoreCase(mode)
                || "recents".equalsIgnoreCase(mode)) {
                sFeatureId = "SF-10045865_f006";
            } else {
                sFeatureId = "SF-10045865_f001";
            }
        }
        return new DockTipDialogControl();
    }

    public void showDockTipDialog(Context context) {
        // Kept so the click and key listeners can launch Tips and finish the activity later.
        mContext = context;
        showDockTipDialog(context, mOnClickListener, mOnKeyListener);
    }

    private void showDockTipDialog(Context context, DialogInterface.OnClickListener mainClick,
        DialogInterface.OnKeyListener keyData) {
        if (context == null || mainClick == null || keyData == null) {
            return;
        }

        Object tipInflateService = Utils.getEmuiContext(context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!(tipInflateService instanceof LayoutInflater)) {
            Log.e(TAG, "Get layout inflater service error");
            return;
        }

        mContentView = ((LayoutInflater) tipInflateService).inflate(R.layout.tip_dialog_layout, null);
        // Must run before the Lottie view is configured, because it fills mFolderPath and mJason.
        getResType();
        mLottieAnimationView = (LottieAnimationView) mContentView.findViewById(R.id.super_model_img);
        mLottieAnimationView.setImageAssetsFolder(mFolderPath);
        mLottieAnimationView.setAnimation(mJason);
        mLottieAnimationView.playAnimation();
        // On every end, a replay is posted 2000 ms later, so the animation loops with a two-second
        // pause.
        mLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(DockTipDialogControl.this.mLottieAnimationView::playAnimation, 2000);
            }
        });
        setTipsType();
        AlertDialog.Builder insideBuilder = new AlertDialog.Builder(context, 33947691);
        insideBuilder.setView(mContentView);
        if (isTipsExist(context)) {
            insideBuilder.setPositiveButton(R.string.dock_tip_dialog_more, mainClick);
        }
        insideBuilder.setOnCancelListener(null);
        insideBuilder.setOnKeyListener(keyData);
        insideBuilder.setNegativeButton(R.string.dock_tip_dialog_know, mainClick);
        mRemindDialog = insideBuilder.create();
        // With outside touches ignored, the dialog closes only through a button or the back key.
        mRemindDialog.setCanceledOnTouchOutside(false);
        mRemindDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        WindowManagerEx.LayoutParamsEx lpe = new WindowManagerEx.LayoutParamsEx(
            mRemindDialog.getWindow().getAttributes());
        // The window flag bit is set or cleared to follow whether the top activity adapts to the
        // notch.
        if (Utils.isTopActivityAdaptNotch()) {
            lpe.addHwFlags(65536);
        } else {
            lpe.clearHwFlags(65536);
        }
        Utils.addWindowFlag(lpe, "FLAG_ALWAYS_ALLOW_SHOW_DOCK_WINDOWS");
        mRemindDialog.show();
        // Set before refreshTipsParam, which returns early unless the tip is marked as shown.
        TipsUtils.setTipsShowed(true);
        refreshTipsParam(context);
    }

    /**
     * Null mode or "firstShow" shows the default content and hides the "no more" checkbox. Other
     * modes keep the inflated text, show the checkbox and persist each toggle under the current
     * mode. Nothing changes if the content view is not a TextView.
     */
    private void setTipsType() {
        if (mContentView == null) {
            return;
        }
        View content = mContentView.findViewById(R.id.tip_dialog_content);
        CheckBox checkBox = (CheckBox) mContentView.findViewById(R.id.no_more);
        Log.i(TAG, "sArousalMode = " + sArousalMode);
        if (content instanceof TextView) {
            TextView textView = (TextView) content;
            if (sArousalMode == null || sArousalMode.equals("firstShow")) {
                textView.setText(R.string.dock_tip_dialog_content);
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    TipsUtils.setTipsCheckBoxStatus(sArousalMode, isChecked);
                });
            }
        }
    }

    /**
     * Reselects the assets for the current device state and restarts the animation from them. Does
     * nothing before a dialog has been shown.
     */
    public void refreshDevicesResource() {
        if (mLottieAnimationView == null) {
            return;
        }
        getResType();
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setImageAssetsFolder(mFolderPath);
        mLottieAnimationView.setAnimation(mJason);
        mLottieAnimationView.playAnimation();
    }

    /**
     * For phone assets in landscape, the description height is subtracted from the image height.
     * For example, an image dimension of 200px and a description of 40px give 160px; otherwise the
     * full 200px is used.
     */
    public void refreshTipsParam(Context context) {
        if (context == null || !TipsUtils.isTipsShowed() || mContentView == null) {
            return;
        }
        if (mLottieAnimationView == null) {
            return;
        }
        int height = (int) context.getResources().getDimension(R.dimen.tip_dialog_image_view_height);
        if (mLottieAnimationView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLottieAnimationView.getLayoutParams();
            if (isPhoneResource && Utils.isLandScape(context)) {
                params.height = (height - (int) context.getResources().getDimension(R.dimen.tip_dialog_des_height));
            } else {
                params.height = (height);
            }
            mLottieAnimationView.setLayoutParams(params);
        }
    }

    public AlertDialog getRemindDialog() {
        return mRemindDialog;
    }

    private void exitActivity() {
        // Only an Activity context can be finished; other context types leave nothing to close.
        if (mContext != null && mContext instanceof Activity) {
            Utils.exitActivity((Activity) mContext);
        }
    }

    private boolean isTipsExist(Context context) {
        if (context == null) {
            return false;
        }
        // True when either of the two Tips package names is installed.
        return (TipsJumper.isAppExist(context, "com.huawei.tips") ||
            TipsJumper.isAppExist(context, "com.huawei.android.tips"));
    }

    private void jumpLearnMore(Context context) {
        if (context == null) {
            Log.w(TAG, "context is null");
            return;
        }
        TipsJumper.jumpToTips(context, sFeatureId);
    }

    /**
     * Checks run in order: a BAL device uses phone assets, an expanded fold uses fold assets, then
     * a second-type fold device uses fold assets in display mode 7. Otherwise tablets get pad
     * assets and everything else gets phone assets.
     */
    private void getResType() {
        if (Utils.IS_BAL_DEVICE) {
            mFolderPath = "imagesPhone";
            mJason = "phone_total.json";
            isPhoneResource = true;
        } else if (FoldableDeviceUtils.isFoldExpandStatus()) {
            mFolderPath = "imagesFold";
            mJason = "fold_total.json";
            isPhoneResource = false;
        } else if (FoldableDeviceUtils.isFoldDevice2()) {
            int displayMode = HwFoldScreenManagerEx.getDisplayMode();
            if (displayMode == 7) {
                mFolderPath = "imagesFold";
                mJason = "fold_total.json";
                isPhoneResource = false;
            } else if (Utils.IS_TABLET) {
                mFolderPath = "imagesPad";
                mJason = "pad_total.json";
                isPhoneResource = false;
            } else {
                mFolderPath = "imagesPhone";
                mJason = "phone_total.json";
                isPhoneResource = true;
            }
        } else {
            if (Utils.IS_TABLET) {
                mFolderPath = "imagesPad";
                mJason = "pad_total.json";
                isPhoneResource = false;
            } else {
                mFolderPath = "imagesPhone";
                mJason = "phone_total.json";
                isPhoneResource = true;
            }
        }
    }
}
