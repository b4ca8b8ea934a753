/*
 * Stand-in for the vendor framework's com.huawei.android.app.PackageManagerEx (per-app use of the curved side region).
 * The host has no curved side display, so no app has a side mode set: -1 (not 0, which means "opted out").
 */
package com.huawei.android.app;

public final class PackageManagerEx {
    private PackageManagerEx() {
    }

    public static int getAppUseSideMode(String packageName) {
        return -1;
    }
}
