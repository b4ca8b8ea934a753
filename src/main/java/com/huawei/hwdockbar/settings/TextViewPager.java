package com.huawei.hwdockbar.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

/**
 * Text pager of the multi-window settings page, linked to the image pager by NavigationViewPager.
 * Its height wraps the tallest page. While the user touches the image pager, this pager takes no
 * touches of its own (setReceiveTouchEvent(false)); it follows the image pager's scroll instead.
 */
public class TextViewPager extends HwViewPager {
    private boolean mIsReceiveTouchEvent = true;

    public TextViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * False while the linked pager is being touched, true again when that touch ends.
     */
    public void setReceiveTouchEvent(boolean isReceiveTouchEvent) {
        mIsReceiveTouchEvent = isReceiveTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsReceiveTouchEvent && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsReceiveTouchEvent && super.onTouchEvent(ev);
    }

    /**
     * Whether the height wraps the tallest page; always for the text pager.
     */
    protected boolean isWrappingHeight() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass adds the pages, which the pager does only while measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isWrappingHeight()) {
            return;
        }
        int wrappedHeightSpec = wrapTallestChild(this, heightMeasureSpec);
        if (wrappedHeightSpec != heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, wrappedHeightSpec);
        }
    }

    /**
     * For a height that is not exact, returns an exact spec of the tallest page measured at the
     * pager's measured width, capped by an AT_MOST limit. An exact height is returned unchanged.
     */
    private static int wrapTallestChild(HwViewPager pager, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            return heightMeasureSpec;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight()),
                MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        height += pager.getPaddingTop() + pager.getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }
}
