/*
 * Stand-in for the vendor framework's com.huawei.android.app.IHwActivitySplitterImplEx (vendor activity split, "parallel
 * view"). The host has no activity splitting, so an activity is never shown in split mode.
 */
package com.huawei.android.app;

import android.app.Activity;

public class IHwActivitySplitterImplEx {
    public IHwActivitySplitterImplEx(Activity activity, boolean flag) {
    }

    public boolean isSplitMode() {
        return false;
    }
}
