/*
 * Stand-in for the vendor framework's com.huawei.android.view.WindowManagerEx: cross-window blur from the stock
 * (hidden) CrossWindowBlurListeners; no notch, so no top activity adapts to one (state 0). LayoutParamsEx writes into
 * the stock WindowManager.LayoutParams it wraps: private flags, cutout mode for the side mode, FLAG_BLUR_BEHIND for a
 * blur style. Vendor hw flags have no stock field: they are kept per LayoutParams and read back with getHwFlags.
 * There is no curved side display, so getDisplaySideRegion gives null.
 */
package com.huawei.android.view;

import android.view.CrossWindowBlurListeners;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    public static boolean getBlurFeatureEnabled() {
        return CrossWindowBlurListeners.getInstance().isCrossWindowBlurEnabled();
    }

    public static int getTopActivityAdaptNotchState(String packageName) {
        return 0;
    }

    public static class LayoutParamsEx {
        private static final Map<WindowManager.LayoutParams, Integer> HW_FLAGS =
                Collections.synchronizedMap(new WeakHashMap<>());

        private final WindowManager.LayoutParams mParams;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            mParams = params;
        }

        public void addHwFlags(int flags) {
            HW_FLAGS.put(mParams, getHwFlags() | flags);
        }

        public void clearHwFlags(int flags) {
            HW_FLAGS.put(mParams, getHwFlags() & ~flags);
        }

        /** Vendor hw flags added to the wrapped LayoutParams (by any LayoutParamsEx), 0 if none. */
        public int getHwFlags() {
            Integer flags = HW_FLAGS.get(mParams);
            return flags == null ? 0 : flags;
        }

        public void addPrivateFlags(int flags) {
            mParams.privateFlags |= flags;
        }

        public void setDisplaySideMode(int mode) {
            mParams.layoutInDisplayCutoutMode = mode == 1
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        }

        public void setBlurStyle(int style) {
            if (style != 0) {
                mParams.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            } else {
                mParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            }
        }

        public static int getSystemFlagShowForAllUsers() {
            return WindowManager.LayoutParams.SYSTEM_FLAG_SHOW_FOR_ALL_USERS;
        }

        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            return null;
        }
    }
}
