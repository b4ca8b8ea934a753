/*
 * Stand-in for the vendor framework's com.huawei.android.os.VibratorEx (named vendor haptic effects). The host has no
 * vendor haptics, so no effect type is supported and the app uses the stock Vibrator; setHwVibrator plays the stock
 * predefined tick.
 */
package com.huawei.android.os;

import android.app.ActivityThread;
import android.app.Application;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorEx {
    public VibratorEx() {
    }

    public boolean isSupportHwVibrator(String type) {
        return false;
    }

    public void setHwVibrator(String type) {
        Application app = ActivityThread.currentApplication();
        Vibrator vibrator = app == null ? null : app.getSystemService(Vibrator.class);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
        }
    }
}
