/*
 * Stand-in for the vendor framework's com.huawei.android.util.HwPCUtilsEx. The host is never in the vendor PC (desktop
 * cast) mode.
 */
package com.huawei.android.util;

public final class HwPCUtilsEx {
    private HwPCUtilsEx() {
    }

    public static boolean isPcCastMode() {
        return false;
    }
}
