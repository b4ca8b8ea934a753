/*
 * Static helpers for the settings screen: a split-mode query for an Activity, copying the notch
 * display setting into Utils, and a one-time reset of the floating-window boot count.
 */
package com.huawei.hwdockbar.settings;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.huawei.android.app.IHwActivitySplitterImplEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.hwdockbar.utils.PreferenceUtils;
import com.huawei.hwdockbar.utils.Utils;

/**
 * SettingUtils
 *
 */

public class SettingUtils {
    /**
     * Test the activity is splitmode or not
     *
     * @param activity
     * @return true if activity is splitmode.
     */
    public static boolean isSplitMode(Activity activity) {
        // A null activity counts as not split.
        if (activity == null) {
            return false;
        }

        IHwActivitySplitterImplEx implEx = new IHwActivitySplitterImplEx(activity, false);
        return implEx.isSplitMode();
    }

    /**
     * initDisplayNotchStatus
     *
     * @param context context
     */
    public static void initDisplayNotchStatus(Context context) {
        // True only when the secure value equals 1; a null context or a missing key leaves it
        // false, and that false is still passed to Utils.setHoleScreen.
        boolean isDisplayNotch = false;
        if (context != null) {
            isDisplayNotch = Settings.Secure.getInt(
                    context.getContentResolver(), "display_notch_status", 0) == 1;
        }

        Utils.setHoleScreen(isDisplayNotch);
    }

    /**
     * Set resetFloatWin
     *
     * @param context context
     */
    public static void resetFloatWinBootsCount(Context context) {
        if (context == null) {
            return;
        }

        int currentValue = PreferenceUtils.getPreferInt(context, "start_floatwin_boots_count");

        // Below 2, it writes 0 to the secure setting and stores 2 in preferences, so later calls
        // skip the reset.
        if (currentValue < 2) {
            SettingsEx.Secure.putIntForUser(context.getContentResolver(),
                    "start_floatwin_boots_count", 0, -2);
            PreferenceUtils.writeInt(context, "start_floatwin_boots_count", 2);
        }
    }
}
