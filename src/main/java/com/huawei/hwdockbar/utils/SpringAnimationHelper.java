package com.huawei.hwdockbar.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Spring-like press feedback for dock icons, and the flag that tells whether a long click has
 * started a drag. Used on the main thread only.
 */
public final class SpringAnimationHelper {
    /**
     * Time the default spring needs to settle within 0.2% of its end value.
     */
    private static final long DEFAULT_SPRING_DURATION = 450L;

    private static final TimeInterpolator SPRING_INTERPOLATOR = new SpringInterpolator(DEFAULT_SPRING_DURATION);

    private static boolean sIsDragViewAnimStart = false;

    private SpringAnimationHelper() {
    }

    /**
     * Starts a scale of the view from fromScale to toScale on both axes, with the spring curve
     * played within durationMs, and returns the running animator so it can be cancelled. A null
     * view gives null.
     */
    public static Animator clickForScaleAnim(View view, float fromScale, float toScale, int durationMs) {
        if (view == null) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, fromScale, toScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScale, toScale));
        animator.setDuration(durationMs);
        animator.setInterpolator(SPRING_INTERPOLATOR);
        animator.start();
        return animator;
    }

    public static void setIsDragViewAnimStart(boolean isDragViewAnimStart) {
        sIsDragViewAnimStart = isDragViewAnimStart;
    }

    public static boolean getIsDragViewAnimStart() {
        return sIsDragViewAnimStart;
    }

    public static long getDefaultSpringDuration() {
        return DEFAULT_SPRING_DURATION;
    }

    public static TimeInterpolator getSpringInterpolator() {
        return SPRING_INTERPOLATOR;
    }

    /**
     * A mass on a damped spring released at rest: it runs from 0 to 1, overshoots by about 3%
     * and settles. The input 0..1 is mapped onto the given time span.
     */
    private static final class SpringInterpolator implements TimeInterpolator {
        /**
         * Natural angular frequency in rad/s (stiffness 400 with mass 1).
         */
        private static final double NATURAL_FREQUENCY = 20.0d;

        private static final double DAMPING_RATIO = 0.75d;

        private final double mSpanSeconds;

        SpringInterpolator(long spanMs) {
            mSpanSeconds = spanMs / 1000.0d;
        }

        @Override
        public float getInterpolation(float input) {
            if (input >= 1.0f) {
                return 1.0f;
            }
            if (input <= 0.0f) {
                return 0.0f;
            }
            double time = input * mSpanSeconds;
            double decay = DAMPING_RATIO * NATURAL_FREQUENCY;
            double dampedFrequency = NATURAL_FREQUENCY * Math.sqrt(1.0d - DAMPING_RATIO * DAMPING_RATIO);
            double offset = Math.exp(-decay * time) * (Math.cos(dampedFrequency * time)
                    + decay / dampedFrequency * Math.sin(dampedFrequency * time));
            return (float) (1.0d - offset);
        }
    }
}
