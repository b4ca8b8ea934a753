/*
 * Resolves a theme attribute to its final resource through the global context's theme (resolveRefs
 * is true, so references are followed), then reads that resource as a color or as a pixel-size
 * dimension.
 */
package com.huawei.hwdockbar.utils;

import android.util.TypedValue;

public final class ResourceUtils {
    public static int getHwColor(int resId) {
        TypedValue resolvedAttr = new TypedValue();
        GlobalContext.getContext().getTheme()
                .resolveAttribute(resId, resolvedAttr, true);
        return GlobalContext.getContext().getResources().getColor(resolvedAttr.resourceId);
    }

    public static int getHwDimen(int resId) {
        TypedValue resolvedAttr = new TypedValue();
        GlobalContext.getContext().getTheme()
                .resolveAttribute(resId, resolvedAttr, true);
        return GlobalContext.getContext().getResources().getDimensionPixelSize(resolvedAttr.resourceId);
    }
}
