/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout: a FrameLayout that draws a
 * rounded bubble with a small triangular arrow behind its children, in the theme's floating background colour.
 * Arrow position 0 puts the arrow on the bottom edge (pointing down), any other value on the top edge. Arrow start
 * location 1 puts it near the start corner, 2 near the end corner (by layout direction); its near side sits
 * round((2 - sqrt 2) * 2 * radius) from that corner.
 */
package com.huawei.uikit.hwbubblelayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HwBubbleLayout extends FrameLayout {
    private static final int ARROW_POSITION_BOTTOM = 0;
    private static final int ARROW_START = 1;
    private static final int RADIUS_DP = 16;
    private static final int ARROW_WIDTH_DP = 16;
    private static final int ARROW_HEIGHT_DP = 8;

    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mBubbleRadius;
    private final int mArrowWidth;
    private final int mArrowHeight;
    private final int mBasePaddingTop;
    private final int mBasePaddingBottom;
    private int mArrowPosition = ARROW_POSITION_BOTTOM;
    private int mArrowStartLocation = ARROW_START;

    public HwBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBubbleRadius = Math.round(RADIUS_DP * density);
        mArrowWidth = Math.round(ARROW_WIDTH_DP * density);
        mArrowHeight = Math.round(ARROW_HEIGHT_DP * density);
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorBackgroundFloating});
        mBubblePaint.setColor(array.getColor(0, Color.WHITE));
        array.recycle();
        mBasePaddingTop = getPaddingTop();
        mBasePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
        applyArrowPadding();
    }

    public void setArrowPosition(int position) {
        mArrowPosition = position;
        applyArrowPadding();
        invalidate();
    }

    public void setArrowStartLocation(int location) {
        mArrowStartLocation = location;
        invalidate();
    }

    public int getBubbleRadius() {
        return mBubbleRadius;
    }

    // Keeps the children off the strip that the arrow takes.
    private void applyArrowPadding() {
        boolean isBottom = mArrowPosition == ARROW_POSITION_BOTTOM;
        setPaddingRelative(getPaddingStart(), mBasePaddingTop + (isBottom ? 0 : mArrowHeight), getPaddingEnd(),
            mBasePaddingBottom + (isBottom ? mArrowHeight : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        boolean isBottom = mArrowPosition == ARROW_POSITION_BOTTOM;
        float bodyTop = isBottom ? 0 : mArrowHeight;
        float bodyBottom = isBottom ? height - mArrowHeight : height;
        float radius = Math.min(mBubbleRadius, Math.min(width, bodyBottom - bodyTop) / 2.0f);
        mPath.reset();
        mPath.addRoundRect(0, bodyTop, width, bodyBottom, radius, radius, Path.Direction.CW);
        int gap = (int) Math.round((2.0 - Math.sqrt(2.0)) * 2.0 * mBubbleRadius);
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        boolean isLeft = (mArrowStartLocation == ARROW_START) != isRtl;
        float arrowLeft = isLeft ? gap : width - gap - mArrowWidth;
        float baseY = isBottom ? bodyBottom : bodyTop;
        float tipY = isBottom ? height : 0;
        mPath.moveTo(arrowLeft, baseY);
        mPath.lineTo(arrowLeft + mArrowWidth / 2.0f, tipY);
        mPath.lineTo(arrowLeft + mArrowWidth, baseY);
        mPath.close();
        canvas.drawPath(mPath, mBubblePaint);
        super.onDraw(canvas);
    }
}
