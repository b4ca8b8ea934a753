/*
 * Follows gesture-navigation notifications while the guide activity is showing. When a motion
 * starts, the guide is faded through recentBootsAlpha and the start is remembered; a later
 * return-to-application transition then finishes the guide, but only if a start was seen first.
 * register listens for one action for the current user from senders holding the HW_MOTION
 * permission, and the sub-event is read from the "category" extra. Nothing happens unless the
 * weakly held activity is a FloatWindowBootsActivity.
 */
package com.huawei.hwdockbar.floatwindowboots.notify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hwdockbar.floatwindowboots.FloatWindowBootsActivity;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;

import java.lang.ref.WeakReference;

public class RecentBroadcastReceiver extends BroadcastReceiver {
    private WeakReference<Activity> mBootsActivity;
    /**
     * Set to true on start_motion and never cleared in this class, so after the first motion any
     * later back transition finishes the guide.
     */
    private boolean mIsStartMotion;
    private WeakReference<Context> mContext;

    public RecentBroadcastReceiver(Activity activity, Context context) {
        mBootsActivity = new WeakReference<>(activity);
        mContext = new WeakReference<>(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mBootsActivity == null) {
            return;
        }
        Activity activity = mBootsActivity.get();
        // instanceof is also false for null, which covers an activity that has already been
        // collected.
        if (!(activity instanceof FloatWindowBootsActivity)) {
            return;
        }
        FloatWindowBootsActivity windowBootsActivity = (FloatWindowBootsActivity)activity;
        // A missing extra yields "" and falls through to the "other action" branch.
        String action = IntentDataUtils.getIntentStringExtra(intent, "category", "");
        if ("start_motion".equals(action)) {
            // motion started
            Log.d("FloatWindowBoots", "RecentBroadcastReceiver finish");
            mIsStartMotion = true;
            // Freeform stack visibility is set to false, with -1 and an empty array as the other
            // arguments, before the guide is faded.
            ActivityManagerEx.setFreeformStackVisibility(-1, new int[] {}, false);
            windowBootsActivity.recentBootsAlpha();
        } else if ("back_application_transation".equals(action)) {
            // back to the application after the motion, boots also need finish
            if (mIsStartMotion) {
                // The flag is set before finish() so the activity already sees it while it is
                // finishing.
                windowBootsActivity.setFinish(true);
                windowBootsActivity.finish();
            }
        } else {
            Log.d("FloatWindowBoots", "other action");
        }

    }

    public void register() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is filtered here; which sub-event it carries is decided in onReceive
        // from the "category" extra.
        intentFilter.addAction("com.huawei.motion.change.noification");
        ContextEx.registerReceiverAsUser(mContext.get(), this, UserHandleEx.CURRENT, intentFilter,
                "com.huawei.android.launcher.permission.HW_MOTION", null);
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
