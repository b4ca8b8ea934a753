/*
 * Static helpers for a drag-and-drop service. One reports a feature switch read from a system
 * property, and one checks whether the caller runs as user 0. One asks a content provider to start
 * the service, and two look up the service component and its package for user 0. The methods share
 * no mutable state and can be called in any order.
 */
package com.huawei.hwdockbar.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.huawei.android.content.pm.PackageManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.UserHandleEx;

public class DragDropUtils {
    private static final String TAG = "DragDropUtils";

    private static final String DRAG_DROP_PROVIDER_URI = "content://com.android.server.dragdrop.hwDragDropServiceProvider";

    private static final String KEY_CALL_DRAG_DROP_SERVICE = "callDragDropService";

    private static final String DRAG_DROP_PACKAGE_NAME = "com.huawei.distributedpasteboard";

    private static final String DRAG_DROP_SERVICE_NAME = "com.huawei.dragdrop.service.DragDropService";

    /**
     * Read once during class initialization, defaulting to false, so a property changed later is
     * not seen until the process restarts.
     */
    private static final boolean IS_HW_DRAG_DROP_ENABLED = SystemPropertiesEx.getBoolean(
            "hw_mc.multidevice.hwdragdrop_enable", false);

    /**
     * isAvailable
     *
     * @return boolean
     */
    public static boolean isAvailable() {
        return IS_HW_DRAG_DROP_ENABLED;
    }

    /**
     * isOwner
     *
     * @return boolean
     */
    public static boolean isOwner() {
        int userId = UserHandleEx.myUserId();
        Log.i(TAG, "user id = ", userId);
        // User 0 is the device's primary user, so code running in a secondary user or work profile
        // gets false.
        return userId == 0;
    }

    /**
     * startDragDropApp
     *
     * @param context
     */
    public static void startDragDropApp(Context context) {
        Log.i(TAG, "start drag drop app");
        // A null context only logs and returns; nothing is thrown to the caller.
        if (context == null) {
            Log.e(TAG, "context is null, startDragDropApp failed.");
            return;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri providerUri = Uri.parse(DRAG_DROP_PROVIDER_URI);
            // The method string selects the provider's action, arg and extras are null, and the
            // returned Bundle is ignored. If the provider authority cannot be found,
            // ContentResolver.call throws IllegalArgumentException, which is caught and logged.
            resolver.call(providerUri, KEY_CALL_DRAG_DROP_SERVICE, null, null);
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e(TAG, " call dragdrop provider exception");
        }
    }

    /**
     * getDragDropResolveInfo
     *
     * @param pm
     * @return ResolveInfo
     */
    public static ResolveInfo getDragDropResolveInfo(PackageManager pm) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(DRAG_DROP_PACKAGE_NAME, DRAG_DROP_SERVICE_NAME));
        // With flags 0, this returns null when the component is not installed or does not resolve,
        // so callers must check the result.
        ResolveInfo info = pm.resolveService(intent, 0);
        Log.i(TAG, "get dragdrop resolveInfo success");
        return info;
    }

    /**
     * getDragDropApplicationInfo
     *
     * @param pkgMgr
     * @return ApplicationInfo
     */
    public static ApplicationInfo getDragDropApplicationInfo(PackageManager pkgMgr) {
        ApplicationInfo applicationInfo = null;
        try {
            // Flags 0 and user id 0 make the lookup use the primary user whatever user the caller
            // runs as; on NameNotFoundException the method returns null.
            applicationInfo = PackageManagerEx.getApplicationInfoAsUser(pkgMgr, DRAG_DROP_PACKAGE_NAME, 0, 0);
            Log.i(TAG, "get dragdrop applicationInfo success");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package name is not exist.");
        }
        return applicationInfo;
    }
}
