/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView: a view that draws a
 * vertical scroll thumb for the scrollable view bound to it through HwScrollbarHelper.
 */
package com.huawei.uikit.hwscrollbarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HwScrollbarView extends View {
    private static final int THUMB_COLOR = 0x4D000000;

    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mScrollOffset;
    private int mScrollRange;
    private int mScrollExtent;

    public HwScrollbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbPaint.setColor(THUMB_COLOR);
    }

    // Called by HwScrollbarHelper with the bound view's vertical scroll offset, range and extent.
    void updateScrollState(int offset, int range, int extent) {
        mScrollOffset = offset;
        mScrollRange = range;
        mScrollExtent = extent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mScrollRange <= mScrollExtent || mScrollRange <= 0) {
            return;
        }
        int top = getPaddingTop();
        int trackHeight = getHeight() - top - getPaddingBottom();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        if (trackHeight <= 0 || right <= left) {
            return;
        }
        float thumbHeight = Math.max((float) trackHeight * mScrollExtent / mScrollRange, right - left);
        float maxOffset = mScrollRange - mScrollExtent;
        float thumbTop = top + (trackHeight - thumbHeight) * Math.min(mScrollOffset / maxOffset, 1.0f);
        float corner = (right - left) / 2.0f;
        canvas.drawRoundRect(left, thumbTop, right, thumbTop + thumbHeight, corner, corner, mThumbPaint);
    }
}
