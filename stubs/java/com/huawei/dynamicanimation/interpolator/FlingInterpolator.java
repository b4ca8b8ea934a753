// Stand-in for the vendor framework's FlingInterpolator: the deceleration curve of a fling that starts at a velocity
// and slows down by friction, with the physics of androidx.dynamicanimation's FlingAnimation: the velocity decays as
// v(t) = v0 * e^(-4.2 * friction * t) and the fling stops once it is slower than 62.5 px/s (1 px per 16 ms frame).
package com.huawei.dynamicanimation.interpolator;

import android.view.animation.Interpolator;

public class FlingInterpolator implements Interpolator {
    private static final float FRICTION_SCALE = 4.2f;

    private static final float STOP_VELOCITY = 62.5f;

    private static final float MS_PER_SECOND = 1000f;

    private final float mDecay;

    private final float mEndOffset;

    private final float mDuration;

    /**
     * @param initVelocity start velocity in px/s, signed
     * @param friction friction, &gt; 0; larger values stop sooner
     */
    public FlingInterpolator(float initVelocity, float friction) {
        mDecay = FRICTION_SCALE * friction;
        float speed = Math.abs(initVelocity);
        if (speed <= STOP_VELOCITY || mDecay <= 0f) {
            mDuration = 0f;
            mEndOffset = 0f;
            return;
        }
        // time (s) until the velocity has decayed to the stop velocity, and the distance covered until then
        float seconds = (float) Math.log(speed / STOP_VELOCITY) / mDecay;
        mDuration = seconds * MS_PER_SECOND;
        mEndOffset = Math.signum(initVelocity) * (speed - STOP_VELOCITY) / mDecay;
    }

    /**
     * Distance in px the fling travels until it stops, signed like the start velocity.
     */
    public float getEndOffset() {
        return mEndOffset;
    }

    /**
     * Time in ms the fling takes until it stops.
     */
    public float getDuration() {
        return mDuration;
    }

    /**
     * Fraction of the total distance covered after the given fraction of the duration.
     */
    @Override
    public float getInterpolation(float input) {
        if (mDuration <= 0f) {
            return input;
        }
        float total = mDuration / MS_PER_SECOND * mDecay;
        return (float) ((1 - Math.exp(-total * input)) / (1 - Math.exp(-total)));
    }
}
