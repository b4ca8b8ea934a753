package com.huawei.hwdockbar.multitask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * Function recyclerView
 *
 */
public class MultiTaskRecyclerView extends HwRecyclerView {
    private Interpolator interpolator;

    public MultiTaskRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        createInterpolator();
    }

    private void createInterpolator(){
        // This is an ease-out curve, 1-(1-t)^2. It starts at slope 2 and ends at 0, and t=0.5
        // gives 0.75.
        interpolator = input -> (float) (1.0 - (Math.pow(Math.abs(input - 1.0f), 2)));
    }

    /**
     * 重写滑动的方法，使用自定义插值器
     *
     * @param dx the number of pixels to scroll by on the X axis
     * @param dy the number of pixels to scroll by on the Y axis
     */
    @Override
    public void smoothScrollBy(int dx, int dy) {
        // Every two-argument smooth scroll uses this curve.
        super.smoothScrollBy(dx, dy, interpolator);
    }
}
