/*
 * Shows a two-button guide dialog for its subclasses and routes the dialog's button taps to the
 * overridable onLeftButtonClick and onRightButtonClick. createAndShow must run first, because it
 * stores the dialog in mDialog, which exit and the subclasses then use. gotoTips and exit both end
 * the activity. updateMiddleGroundGuideData keeps a per-user count in secure settings of how often
 * a guide was shown.
 */
package com.huawei.hwdockbar;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.huawei.android.provider.SettingsEx;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.TipsJumper;

import java.util.Locale;

/**
 * a base class manages middle ground guide
 */
public class MiddleGroundBaseGuideActivity extends BaseDialogGuideActivity {

    /**
     * Stays null until createAndShow builds a dialog, so exit checks for null before cancelling.
     */
    protected AlertDialog mDialog;

    /**
     * Must be overridden by subclasses.
     */
    protected void onLeftButtonClick() {
        // Throwing null raises a NullPointerException, so a subclass that does not override this
        // fails when the left button is tapped.
        throw null;
    }

    /**
     * Must be overridden by subclasses.
     */
    protected void onRightButtonClick() {
        throw null;
    }

    /**
     * A null view returns at once, with no dialog shown and mDialog unchanged. The buttons are
     * built with null listeners and get their real click listeners after show(), so a tap runs the
     * subclass handler instead of closing the dialog automatically.
     */
    protected void createAndShow(View inflate, Context context, int leftButton, int rightButton) {
        if (inflate == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(leftButton, null);
        builder.setPositiveButton(rightButton, null);
        builder.setView(inflate);
        mDialog = builder.create();
        // Any dismissal, including the cancel in exit, also stops the animation.
        mDialog.setOnDismissListener(dialog -> stopAnimation());
        // With cancel and outside touch turned off, the two buttons are the only way to close the
        // dialog.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // The window attributes are set after show(), on the window the shown dialog uses.
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.5F;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(attributes);
        }
        // getButton gives the buttons only once the dialog has been shown, so this must follow
        // show().
        Button rightButtonTmp = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (rightButtonTmp != null) {
            rightButtonTmp.setOnClickListener(v -> onRightButtonClick());
        }
        Button leftButtonTmp = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (leftButtonTmp != null) {
            leftButtonTmp.setOnClickListener(v -> onLeftButtonClick());
        }
    }

    /**
     * The activity exits whether or not the jump succeeds; only success is logged.
     */
    protected void gotoTips(String logTag, Context context) {
        if (TipsJumper.dialogGuideJumpMiddleGround(context)) {
            Log.i(logTag, "Go to tips success");
        }
        exit();
    }

    /**
     * Stops the animation, dismisses the dialog and finishes the activity.
     */
    protected void exit() {
        stopAnimation();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        finish();
    }

    /**
     * Reads the stored count, defaulting to 0, adds one and writes it back, so the first call
     * stores 1 and the next stores 2.
     */
    protected void updateMiddleGroundGuideData(String logTag, String guideDataName) {
        // -2 is the current user
        int middleGroundGuideCount = SettingsEx.Secure.getIntForUser(getContentResolver(), guideDataName, 0,
                -2);
        middleGroundGuideCount++;
        Log.i(logTag,
            String.format(Locale.ENGLISH, "Save %s middle_ground_guide_count %d", guideDataName,
                middleGroundGuideCount));
        SettingsEx.Secure.putIntForUser(getContentResolver(), guideDataName, middleGroundGuideCount,
            -2);
    }
}
