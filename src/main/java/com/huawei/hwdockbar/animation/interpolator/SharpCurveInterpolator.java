package com.huawei.hwdockbar.animation.interpolator;

import android.view.animation.PathInterpolator;

/**
 * Cubic bezier curve with control points (0.33, 0.0) and (0.67, 1.0).
 */
public class SharpCurveInterpolator extends PathInterpolator
{
    public SharpCurveInterpolator()
    {
        // The curve is symmetric about its midpoint, so it eases in and out equally.
        super(0.33f, 0.0f, 0.67f, 1.0f);
    }
}
