/*
 * Stand-in for the vendor framework's com.huawei.android.fsm.HwFoldScreenManagerEx. The host device is not foldable:
 * no fold state (0, unknown) and no fold display mode (0).
 */
package com.huawei.android.fsm;

public final class HwFoldScreenManagerEx {
    private HwFoldScreenManagerEx() {
    }

    public static boolean isFoldable() {
        return false;
    }

    public static int getFoldableState() {
        return 0;
    }

    public static int getDisplayMode() {
        return 0;
    }
}
