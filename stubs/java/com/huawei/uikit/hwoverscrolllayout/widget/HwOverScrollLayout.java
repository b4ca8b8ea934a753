/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.hwoverscrolllayout.widget.HwOverScrollLayout: a plain
 * android.widget.FrameLayout. It draws no over-scroll effect, so the over-fling switches are only recorded; the
 * intercept switch stops this layout from intercepting its children's touch events.
 */
package com.huawei.uikit.hwoverscrolllayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class HwOverScrollLayout extends FrameLayout {
    private boolean mTopOverFlingEnable = true;
    private boolean mBottomOverFlingEnable = true;
    private boolean mDisallowInterceptTouchEvent = false;

    public HwOverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopOverFlingEnable(boolean enable) {
        mTopOverFlingEnable = enable;
    }

    public void setBottomOverFlingEnable(boolean enable) {
        mBottomOverFlingEnable = enable;
    }

    /**
     * While set, this layout leaves every touch event to its children.
     *
     * @param disallow true to stop intercepting
     */
    public void setDisallowInterceptTouchEvent(boolean disallow) {
        mDisallowInterceptTouchEvent = disallow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mDisallowInterceptTouchEvent) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
