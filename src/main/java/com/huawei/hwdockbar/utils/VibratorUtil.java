/*
 * Plays haptic feedback, first trying a named vibration effect through VibratorEx and falling back
 * to a plain timed pulse from the system Vibrator. initVibrator must run first to fill sVibrator.
 * Each public vibrate method checks the system haptic setting, then calls doVibrateSmartly.
 * Whether a device supports a given effect name is queried once and cached in a static map.
 */
package com.huawei.hwdockbar.utils;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import com.huawei.android.os.VibratorEx;

import java.util.HashMap;
import java.util.Map;

public final class VibratorUtil {
    private static final String TAG = "VibratorUtil";

    /**
     * This stays null until initVibrator succeeds, and the timed fallback calls it directly, so
     * vibrating before init with an unsupported effect throws a NullPointerException.
     */
    private static volatile Vibrator sVibrator;

    private static volatile VibratorEx sVibratorEx;

    static {
        sVibratorEx = new VibratorEx();
    }

    public static void initVibrator(Context context) {
        // Only the first call with a non-null context sets the vibrator; later calls do nothing.
        if (context == null || sVibrator != null) {
            return;
        }

        if (context.getSystemService(Context.VIBRATOR_SERVICE) instanceof Vibrator) {
            sVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public static boolean isSystemVibrateEnabled(Context context) {
        boolean isSystemVibrateEnabled = false;

        if (context == null) {
            Log.w(TAG, " isSystemVibrateEnabled: context is null.");
            return isSystemVibrateEnabled;
        }
        // The default of 1 means a missing setting counts as enabled.
        int hapticFeedbackEnabled = Settings.System.getInt(context.getContentResolver(), Settings.System
                .HAPTIC_FEEDBACK_ENABLED, 1);

        isSystemVibrateEnabled = hapticFeedbackEnabled != 0;

        return isSystemVibrateEnabled;
    }

    public static boolean isVibrateExEnabled(Context context, String vibrateExType, boolean acceptSystemSetting) {
        // Passing acceptSystemSetting as false skips this check; both callers in this class pass
        // false because they already checked.
        if (acceptSystemSetting && !isSystemVibrateEnabled(context)) {
            return false;
        }
        // A cached false is also non-null, so unsupported effects are answered from the cache as
        // well.
        if (VibratorExType.CACHES.get(vibrateExType) != null) {
            return VibratorExType.CACHES.get(vibrateExType);
        }

        boolean isVibratorEnabled = sVibratorEx.isSupportHwVibrator(vibrateExType);
        // Only the first query for each effect type reaches VibratorEx; the answer is then reused
        // for the life of the process.
        VibratorExType.CACHES.put(vibrateExType, isVibratorEnabled);
        return isVibratorEnabled;
    }

    private static boolean doVibrateEx(Context context, String vibrateType, boolean acceptSystemSetting) {
        boolean isVibrateExEnabled = isVibrateExEnabled(context, vibrateType, acceptSystemSetting);

        if (isVibrateExEnabled) {
            sVibratorEx.setHwVibrator(vibrateType);
            Log.i(TAG, " Invoke vibrate ex, type: ", vibrateType);
        }

        return isVibrateExEnabled;
    }

    private static void doVibrateSmartly(Context context, String vibrateExType, Vibrator vibrator,
                                         int milliseconds, boolean acceptSystemSetting) {

        boolean isVibrateExExcuted = doVibrateEx(context, vibrateExType, acceptSystemSetting);

        // The timed pulse runs only when the named effect was not played, whether it is
        // unsupported or disabled.
        if (!isVibrateExExcuted) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void doVibrateExMutiUpSmartly(Context context, int milliseconds) {
        if (isSystemVibrateEnabled(context)) {
            doVibrateSmartly(context, "haptic.common.upglide", sVibrator, milliseconds, false);
        }
    }

    public static void doVibrateSidebar(Context context, int milliseconds) {
        if (isSystemVibrateEnabled(context)) {
            doVibrateSmartly(context, "haptic.upglide", sVibrator, milliseconds, false);
        }
    }

    public static class VibratorExType {
        /**
         * Maps an effect type string to whether the device supports it; filled lazily by
         * isVibrateExEnabled.
         */
        private static final Map<String, Boolean> CACHES = new HashMap<>(8);
    }
}
