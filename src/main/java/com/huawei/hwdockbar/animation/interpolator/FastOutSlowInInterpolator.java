package com.huawei.hwdockbar.animation.interpolator;

import android.view.animation.PathInterpolator;

/**
 * Cubic bezier curve with control points (0.4, 0.0) and (0.2, 1.0).
 */
public class FastOutSlowInInterpolator extends PathInterpolator
{
    /**
     * Steep start and flat end, so most of the motion happens early and then settles.
     */
    public FastOutSlowInInterpolator()
    {
        super(0.4f, 0.0f, 0.2f, 1.0f);
    }
}
