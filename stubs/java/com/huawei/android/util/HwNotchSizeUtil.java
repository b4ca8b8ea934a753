/*
 * Stand-in for the vendor framework's com.huawei.android.util.HwNotchSizeUtil. The host screen has no notch: size
 * {0, 0} ({width, height}) and no notch corner.
 */
package com.huawei.android.util;

public final class HwNotchSizeUtil {
    private HwNotchSizeUtil() {
    }

    public static boolean hasNotchInScreen() {
        return false;
    }

    public static int[] getNotchSize() {
        return new int[] {0, 0};
    }

    public static float getNotchCorner() {
        return 0f;
    }
}
