/*
 * Stand-in for the vendor framework's com.huawei.android.view.DisplaySideRegionEx: the safe insets of a curved side
 * display. The host has no such display, so WindowManagerEx.LayoutParamsEx.getDisplaySideRegion never returns one.
 */
package com.huawei.android.view;

import android.graphics.Rect;

public class DisplaySideRegionEx {
    private final Rect mSafeInsets;

    public DisplaySideRegionEx(Rect safeInsets) {
        mSafeInsets = safeInsets;
    }

    public Rect getSafeInsets() {
        return mSafeInsets;
    }
}
