/*
 * Shows the dock tip dialog for the arousal mode passed in the launching intent. It does nothing
 * when tips were already shown or that mode was already handled. DockTipDialogControl builds and
 * owns the dialog, while this activity decides whether to show it, records a suggest-event status
 * and reacts to system-dialog-close broadcasts. It also refreshes the dialog on configuration
 * changes and clears the arousal state on destroy.
 */
package com.huawei.hwdockbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwdockbar.dock.DockTipDialogControl;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.TipsUtils;

/**
 * DockTipDialogActivity
 *
 */
public class DockTipDialogActivity extends AppCompatActivity {

    private static final String TAG = "DockTipDialogActivity";

    private DockTipDialogControl mDockTipDialogControl;

    /**
     * Registered on the application context for the current user once the dialog is shown. A
     * close-system-dialogs broadcast dismisses the dialog, resets the tips-shown flag so tips can
     * appear again, and finishes the activity.
     */
    private BroadcastReceiver mTipsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive ", intent);

            if (intent == null || intent.getAction() == null) {
                Log.i(TAG, "intent == null");
                return;
            }

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                Log.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS");
                if (mDockTipDialogControl != null) {
                    mDockTipDialogControl.getRemindDialog().dismiss();
                }
                TipsUtils.setTipsShowed(false);
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_dock_tip_dialog);

        Intent intent = getIntent();
        if (intent == null) {
            Log.e(TAG, "get intent null");
            return;
        }
        // A missing extra becomes an empty mode string, which then goes through the same checks as
        // any other mode.
        String arousalMode = IntentDataUtils.getIntentStringExtra(intent, "AROUSAL_MODE", "");
        WindowManagerEx.LayoutParamsEx attrs = new WindowManagerEx.LayoutParamsEx(
                getWindow().getAttributes());
        attrs.setDisplaySideMode(1);
        // Either condition finishes the activity before mDockTipDialogControl is created, so the
        // later null checks in onDestroy and onConfigurationChanged guard this path.
        if (TipsUtils.isTipsShowed() || TipsUtils.getArousalStatus(arousalMode, false)) {
            Log.e(TAG, "this mode has showed ");
            finish();
            return;
        }

        mDockTipDialogControl = DockTipDialogControl.getNewInstanse(arousalMode);

        mDockTipDialogControl.showDockTipDialog(this);
        setSuggestEventStatus(arousalMode);

        registerBroadcastReceiver();
    }

    /**
     * The four named modes never record the status, and for any other mode it is written only when
     * the launcher report flag is set. Example: "recents" returns at the first check, while a mode
     * such as "" is recorded only if the flag is true.
     */
    private void setSuggestEventStatus(String arousalMode) {
        if ("old".equalsIgnoreCase(arousalMode)
                || "triple".equalsIgnoreCase(arousalMode)
                || "fingersense".equalsIgnoreCase(arousalMode)
                || "recents".equalsIgnoreCase(arousalMode)) {
            Log.i(TAG, "arousal mode is " + arousalMode);
            return;
        }
        if (!TipsUtils.getLauncherReportFlag()) {
            return;
        }

        TipsUtils.setHasShowDockOrTipsStatus(getContentResolver());
    }

    /**
     * registered broadcast receiver
     */
    private void registerBroadcastReceiver() {
        Log.i(TAG, "RegisterReceiver.");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ContextEx.registerReceiverAsUser(getApplicationContext(), mTipsBroadcastReceiver,
                UserHandleEx.CURRENT, intentFilter, null, null);
    }

    /**
     * Unregistering can throw IllegalArgumentException when onCreate returned before
     * registerBroadcastReceiver. That case is caught and only logged so that super.onDestroy still
     * runs.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        TipsUtils.clearArousalStatus();
        if (mDockTipDialogControl != null) {
            mDockTipDialogControl.getRemindDialog().dismiss();
        }
        try {
            getApplicationContext().unregisterReceiver(mTipsBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Receiver not registered unregisterTipsBroadcastReceiver");
        }
        super.onDestroy();
    }

    /**
     * Device resources are refreshed before the tips parameters, so the parameters are computed
     * from the resources for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
        if (mDockTipDialogControl != null) {
            mDockTipDialogControl.refreshDevicesResource();
            mDockTipDialogControl.refreshTipsParam(this);
        }
    }
}
