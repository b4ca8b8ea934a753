/*
 * Checks a runtime permission for the given context through Context.checkSelfPermission and
 * returns true only for PERMISSION_GRANTED. A null context or a ClassCastException in the check
 * maps to -1, which matches PERMISSION_DENIED and yields false.
 */
package com.huawei.hwdockbar.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    /**
     * Is permission allowed.
     */
    public static boolean checkPermission(Context context, String perm) {
        Log.d(TAG, "build version is ", Build.VERSION.SDK_INT);
        return (checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
    }

    private static int checkSelfPermission(Context context, String perm) {
        if (context == null) {
            Log.d(TAG, "localCheckSelfPermission is not executed because context is NULL");
            return -1;
        }
        try {
            // The int result is boxed and handed to StringUtils.parseInt, so a cast failure in
            // that step is caught below.
            Integer permission = context.checkSelfPermission(perm);
            int result = StringUtils.parseInt(permission);
            Log.d(TAG, "check result is ", result);
            return result;
        } catch (ClassCastException e) {
            Log.e(TAG, "check permission error");
            return -1;
        }
    }
}
