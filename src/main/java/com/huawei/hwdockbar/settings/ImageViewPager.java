package com.huawei.hwdockbar.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

/**
 * Image (animation) pager of the multi-window settings page, linked to the text pager by
 * NavigationViewPager. In the portrait layout its height wraps the tallest page; in the landscape
 * layout, where it sits beside the text, it fills the height it is given. While the user touches
 * the text pager, this pager takes no touches of its own (setReceiveTouchEvent(false)).
 */
public class ImageViewPager extends HwViewPager {
    private boolean mIsReceiveTouchEvent = true;

    private boolean mIsLandScape = false;

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * False while the linked pager is being touched, true again when that touch ends.
     */
    public void setReceiveTouchEvent(boolean isReceiveTouchEvent) {
        mIsReceiveTouchEvent = isReceiveTouchEvent;
    }

    /**
     * Whether the page uses the horizontal (landscape) layout.
     */
    public void setIsLandScape(boolean isLandScape) {
        if (mIsLandScape != isLandScape) {
            mIsLandScape = isLandScape;
            requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsReceiveTouchEvent && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsReceiveTouchEvent && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass adds the pages, which the pager does only while measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mIsLandScape) {
            return;
        }
        int wrappedHeightSpec = TextViewPager.wrapTallestChild(this, heightMeasureSpec);
        if (wrappedHeightSpec != heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, wrappedHeightSpec);
        }
    }
}
