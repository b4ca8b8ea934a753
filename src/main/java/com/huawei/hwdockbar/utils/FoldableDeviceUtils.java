/*
 * Parses the comma-separated fold display property once at class load to tell whether the device
 * is a product whose field at index 8 equals 300, and only then caches screen sizes from the same
 * property. The width and height getters map a display type to those cached sizes. The fold-state
 * checks delegate to HwFoldScreenManagerEx and return false for devices flagged by
 * Utils.IS_BAL_DEVICE. The static block must stay below the HW_FOLD_DISP initializer, or it would
 * read a null property.
 */
package com.huawei.hwdockbar.utils;

import android.text.TextUtils;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.SystemPropertiesEx;

/**
 * 折叠屏样机工具类
 */
public class FoldableDeviceUtils {
    private static final boolean IS_FOLD_DEVICE_2;

    private static final String HW_FOLD_DISP = SystemPropertiesEx.get("ro.config.hw_fold_disp");

    private static final String LOG_TAG = "FoldableDeviceUtils";

    /**
     * All six sizes stay 0 unless the product check passes. A number-format failure partway
     * through parsing leaves the fields assigned before it set and the rest at 0.
     */
    private static int sScreenFoldMainHeight;
    private static int sScreenFoldMainWidth;
    private static int sScreenFoldFullHeight;
    private static int sScreenFoldFullWidth;
    private static int sScreenFoldGlobalFullHeight;
    private static int sScreenFoldGlobalFullWidth;

    static {
        IS_FOLD_DEVICE_2 = isFoldDevice2Product();
        if (IS_FOLD_DEVICE_2) {
            resolveFoldDevice2ScreenSize();
        }
    }

    /**
     * 根据getDiaplay类型，动态获取高度
     *
     * @param type
     * @return int
     */
    public static int getFixedFoldHeight(int type) {
        // Type 1 maps to the full size, 2 to the main size and 7 to the global full size. Any
        // other type, and every type on a device where the sizes were never resolved, yields 0.
        int fixedHeight = 0;
        if (type == 1) {
            fixedHeight = sScreenFoldFullHeight;
        } else if (type == 2) {
            fixedHeight = sScreenFoldMainHeight;
        } else if (type == 7) {
            fixedHeight = sScreenFoldGlobalFullHeight;
        }
        return fixedHeight;
    }

    /**
     * 根据getDiaplay类型，动态获取宽度
     *
     * @param type
     * @return int
     */
    public static int getFixedFoldWidth(int type) {
        int fixedWidth = 0;
        if (type == 1) {
            fixedWidth = sScreenFoldFullWidth;
        } else if (type == 2) {
            fixedWidth = sScreenFoldMainWidth;
        } else if (type == 7) {
            fixedWidth = sScreenFoldGlobalFullWidth;
        }
        return fixedWidth;
    }

    /**
     * 披折样机判断
     *
     * @return boolean
     */
    public static boolean isFoldDevice2() {
        return IS_FOLD_DEVICE_2;
    }

    private static boolean isFoldDevice2Product() {
        if (TextUtils.isEmpty(HW_FOLD_DISP)) {
            Log.i(LOG_TAG, "fold display is null");
            return false;
        }
        // At least nine fields are needed and only the one at index 8 is tested. A value such as "
        // 300" with a leading space fails parseInt and gives false.
        String[] foldDisplay = HW_FOLD_DISP.split(",");
        if (foldDisplay.length < 9) {
            Log.i(LOG_TAG, "fold display length less than 9");
            return false;
        }
        try {
            return Integer.parseInt(foldDisplay[8]) == 300;
        } catch (NumberFormatException nfe) {
            Log.w(LOG_TAG, "prop parameter not valid!");
            return false;
        }
    }

    private static void resolveFoldDevice2ScreenSize() {
        if (TextUtils.isEmpty(HW_FOLD_DISP)) {
            return;
        }
        String[] prop = HW_FOLD_DISP.split(",");
        // The same nine-field minimum applies although only indices 0, 1, 2, 4 and 5 are read.
        final int elementNum = 9;
        if (prop.length < elementNum) {
            Log.e(LOG_TAG, "resolve screen size, prop length not valid!");
            return;
        }
        final int mainHeight = 0;
        final int deputyHeight = 1;
        final int mainWidth = 2;
        final int fullWidth = 4;
        final int fullHeight = 5;
        try {
            sScreenFoldMainHeight = Integer.parseInt(prop[mainHeight]);
            int deputyScreenHeight = Integer.parseInt(prop[deputyHeight]);
            sScreenFoldMainWidth = Integer.parseInt(prop[mainWidth]);
            sScreenFoldFullWidth = Integer.parseInt(prop[fullWidth]);
            sScreenFoldFullHeight = Integer.parseInt(prop[fullHeight]);

            // For example, "1000,100,500,0,900,1200,0,0,300" gives main height 1000, main width
            // 500, full width 900 and full height 1200. The global width is then 900+500+100=1500
            // and the global height is 1200.
            sScreenFoldGlobalFullWidth = sScreenFoldFullWidth + sScreenFoldMainWidth + deputyScreenHeight;
            sScreenFoldGlobalFullHeight = sScreenFoldFullHeight;
            Log.i(LOG_TAG, "resolve screen size success");
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, "resolve screen size, prop value not valid!");
        }
    }

    /**
     * 判断折叠屏是否是展开状态
     *
     * @return boolean
     */
    public static boolean isFoldExpandStatus() {
        if (!HwFoldScreenManagerEx.isFoldable()) {
            return false;
        }
        if (Utils.IS_BAL_DEVICE) {
            return false;
        }
        // States 1 and 3 both count as expanded.
        return HwFoldScreenManagerEx.getFoldableState() == 1
                || HwFoldScreenManagerEx.getFoldableState() == 3;
    }

    /**
     * 判断折叠屏是否是合起状态
     *
     * @return boolean
     */
    public static boolean isFoldFoldedStatus() {
        if (!HwFoldScreenManagerEx.isFoldable()) {
            return false;
        }
        if (Utils.IS_BAL_DEVICE) {
            return false;
        }
        // Only state 2 counts as folded, so any state other than 1, 2 or 3 makes both this and
        // isFoldExpandStatus return false.
        return HwFoldScreenManagerEx.getFoldableState() == 2;
    }

    /**
     * 判断是否是非披折的折叠屏机型
     *
     * @return boolean
     */
    public static boolean isDoubleFoldPhone() {
        if (!HwFoldScreenManagerEx.isFoldable()) {
            return false;
        }
        if (Utils.IS_BAL_DEVICE) {
            return false;
        }
        // True for a foldable device that is neither flagged by IS_BAL_DEVICE nor identified as
        // the product matched by isFoldDevice2.
        return !isFoldDevice2();
    }
}
