/*
 * Closes the guide activity as soon as the dock broadcasts its operation action. register listens
 * for that one action for the current user and accepts it only from senders holding the START_DOCK
 * permission, and onReceive exits the weakly held activity if it is still alive. unregister
 * removes the receiver from the same context given to the constructor; both references are weak so
 * the receiver never keeps the activity or context alive.
 */
package com.huawei.hwdockbar.floatwindowboots.notify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * dock appear broadcast receiver
 */
public class DockAppearBroadcastReceiver extends BroadcastReceiver {
    private WeakReference<Activity> mBootsActivity;
    private WeakReference<Context> mContext;

    public DockAppearBroadcastReceiver(Activity activity, Context context) {
        mBootsActivity = new WeakReference<>(activity);
        mContext = new WeakReference<>(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming context is only null-checked; the exit uses the activity stored at
        // construction.
        if (context == null || intent == null) {
            return;
        }
        if ("com.huawei.hwdockbar.dock.operation.action".equals(intent.getAction())) {
            if (mBootsActivity == null) {
                return;
            }
            Activity activity = mBootsActivity.get();
            if (activity == null) {
                return;
            }
            Log.i("FloatWindowBoots", "DockAppearBroadcastReceiver dock show");
            Utils.exitActivity(activity);
        }
    }

    public void register() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.hwdockbar.dock.operation.action");
        // Registration uses the constructor's context, so unregister must go through that same
        // context to remove the receiver.
        ContextEx.registerReceiverAsUser(mContext.get(), this, UserHandleEx.CURRENT, intentFilter,
                "com.huawei.hwdockbar.permission.START_DOCK", null);
    }

    public void unregister() {
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        context.unregisterReceiver(this);
    }
}
