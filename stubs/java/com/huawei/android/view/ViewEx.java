/*
 * Stand-in for the vendor framework's com.huawei.android.view.ViewEx (vendor background blur of a view). Stock views
 * have no background blur: the switch is only kept per view and read back with isBlurEnabled.
 */
package com.huawei.android.view;

import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ViewEx {
    private static final Map<View, Boolean> BLUR_ENABLED = Collections.synchronizedMap(new WeakHashMap<>());

    private ViewEx() {
    }

    public static void setBlurEnabled(View view, boolean enabled) {
        BLUR_ENABLED.put(view, enabled);
    }

    /** The last value setBlurEnabled gave the view, false if none. */
    public static boolean isBlurEnabled(View view) {
        return Boolean.TRUE.equals(BLUR_ENABLED.get(view));
    }
}
