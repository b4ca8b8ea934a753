package com.huawei.hwdockbar.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.android.app.PackageManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.view.WindowManagerEx;

import java.util.Set;

/**
 * Common utils for return screen state.
 */

public class ScreenStatus {
    private static final Object LOCK = new Object();

    private static Boolean sIsTablet;
    private static String sCurveProp;
    private static Boolean sIsFoldPhone;
    /**
     * -1 means not yet derived; getCurvePx also treats 0 as underived.
     */
    private static int sCurvePx = -1;

    /**
     * Passing 0 or -1 makes the next getCurvePx re-derive the value from the property.
     */
    public static void setCurvePx(int infoValue) {
        sCurvePx = infoValue;
    }

    /**
     * Get Curve Screen curve size.
     */
    public static int getCurvePx() {
        // Uses the first of exactly four comma-separated fields of the curve property, so
        // "12,3,4,5" gives 12. Any other field count or a non-numeric first field gives 0, and a
        // result of 0 is re-parsed on every call.
        if (!isCurve()) {
            sCurvePx = 0;
        } else if (sCurvePx == 0 || sCurvePx == -1) {
            String[] tempInfo = sCurveProp.split(",");
            if (tempInfo.length != 4) {
                sCurvePx = 0;
            } else {
                try {
                    sCurvePx = Integer.parseInt(tempInfo[0]);
                } catch (NumberFormatException parseError) {
                    sCurvePx = 0;
                }
            }
        } else {
            Log.d("ScreenStatus", "getCurvePx default value.");
        }
        return sCurvePx;
    }

    /**
     * DockService is in Curve state.
     *
     * @return The DockService is in Curve mode or not.
     */
    public static boolean isCurve() {
        // An empty cached value re-reads the property on each call, so a device without it pays
        // that read every time.
        if (TextUtils.isEmpty(sCurveProp)) {
            sCurveProp = SystemPropertiesEx.get("ro.config.hw_curved_side_disp", "");
        }
        return !TextUtils.isEmpty(sCurveProp);
    }

    /**
     * DockService is in Land state.
     *
     * @return The DockService is in Land mode or not.
     */
    public static boolean isLand(Context context) {
        // A null context counts as not landscape.
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Check whether the visible tasks use side mode.
     *
     * @return false if any visible task's app has side mode off, true otherwise.
     */
    public static boolean isVisibleTaskUseSideMode() {
        // Each entry is expected as two comma-separated fields, the first a package name; entries
        // of any other shape are skipped.
        Set<String> packageNameList = Utils.getVisibleTasksPkgName();

        for (String packageNameStatus : packageNameList) {
            String[] packageName = packageNameStatus.split(",");
            int userSideMode = -1;
            if (packageName.length == 2) {
                userSideMode = PackageManagerEx.getAppUseSideMode(packageName[0]);
            }
            // Any checked app with side mode 0 makes the result false; an empty list gives true.
            if (userSideMode == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * DockService is in Tablet state.
     *
     * @return The DockService is in Tablet mode or not.
     */
    public static boolean isTablet() {
        // Lazily cached under LOCK, so the property is read at most once.
        synchronized (LOCK) {
            if (sIsTablet == null) {
                sIsTablet = "tablet".equals(SystemPropertiesEx.get("ro.build.characteristics", "default"));
            }
        }
        return sIsTablet;
    }

    /**
     * DockService is in FoldPhone state.
     *
     * @return The DockService is FoldPhone mode or not.
     */
    public static boolean isFoldPhone() {
        synchronized (LOCK) {
            if (sIsFoldPhone == null) {
                String strPropFoldScreen = SystemPropertiesEx.get("ro.config.hw_fold_disp");
                String strPropFoldScreenDisplaySize = SystemPropertiesEx.get("persist.sys.fold.disp.size");
                // Either fold property being non-empty marks a fold phone.
                sIsFoldPhone = !TextUtils.isEmpty(strPropFoldScreen) || !TextUtils.isEmpty(strPropFoldScreenDisplaySize);
            }
        }
        return sIsFoldPhone;
    }

    /**
     * Get current screen rotation type.
     *
     * @return rotation type.
     */
    public static int getRotation(Context context) {
        // Falls back to ROTATION_90 when no context or window manager is available.
        if (context == null) {
            return Surface.ROTATION_90;
        }
        WindowManager wm = context.getSystemService(WindowManager.class);
        if (wm == null) {
            return Surface.ROTATION_90;
        }
        return wm.getDefaultDisplay().getRotation();
    }

    /**
     * Get a layout val, from WindowManagerEx.layoutparams extends WindowManagerEx.layoutparams.SYSTEM_FLAG_SHOW_
     * FOR_ALL_USERS.
     *
     * @return SYSTEM_FLAG_SHOW_FOR_ALL_USERS.
     */
    public static int getSystemFlagShowForAllUsers() {
        try {
            return WindowManagerEx.LayoutParamsEx.getSystemFlagShowForAllUsers();
        } catch (SecurityException error) {
            Log.e("ScreenStatus", "getSystemFlagShowForAllUsers SecurityException");
        }
        // Fixed fallback used when the platform lookup throws SecurityException.
        return 0x00000010;
    }
}
