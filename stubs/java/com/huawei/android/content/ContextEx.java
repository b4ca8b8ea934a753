/*
 * Stand-in for the vendor framework's com.huawei.android.content.ContextEx: the stock (hidden) per-user Context calls
 * registerReceiverAsUser, startActivityAsUser and createPackageContextAsUser.
 */
package com.huawei.android.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;

public final class ContextEx {
    private ContextEx() {
    }

    public static Intent registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user,
            IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return context.registerReceiverAsUser(receiver, user, filter, broadcastPermission, scheduler);
    }

    public static void startActivityAsUser(Context context, Intent intent, Bundle options, UserHandle user) {
        // Unlike startActivity, the platform's startActivityAsUser lets a caller that is no activity start without
        // FLAG_ACTIVITY_NEW_TASK, and the system then starts a new task; Robolectric routes it through that check.
        if (!(context instanceof Activity) && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivityAsUser(intent, options, user);
    }

    public static Context createPackageContextAsUser(Context context, String packageName, int flags, UserHandle user)
            throws PackageManager.NameNotFoundException {
        return context.createPackageContextAsUser(packageName, flags, user);
    }
}
