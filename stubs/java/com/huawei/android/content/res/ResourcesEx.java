/*
 * Stand-in for the vendor framework's com.huawei.android.content.res.ResourcesEx. The host has no vendor icon shaping,
 * so an icon is used as it is.
 */
package com.huawei.android.content.res;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class ResourcesEx {
    private ResourcesEx() {
    }

    public static Bitmap getOptimizationIcon(Resources res, Bitmap icon) {
        return icon;
    }
}
