/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator: a view that draws
 * one dot per page of the HwViewPager given to setViewPager, the current page's dot in the theme's accent colour.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

public class HwDotsPageIndicator extends View {
    private static final int DOT_DIAMETER_DP = 6;
    private static final int DOT_GAP_DP = 8;
    private static final int UNSELECTED_ALPHA = 0x61;

    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDotDiameter;
    private final int mDotGap;
    private int mPageCount;
    private int mCurrentPage;

    public HwDotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDotDiameter = Math.round(DOT_DIAMETER_DP * density);
        mDotGap = Math.round(DOT_GAP_DP * density);
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        int accent = array.getColor(0, Color.DKGRAY);
        array.recycle();
        mSelectedPaint.setColor(accent);
        mUnselectedPaint.setColor(accent);
        mUnselectedPaint.setAlpha(UNSELECTED_ALPHA);
    }

    /**
     * Shows one dot per page of the pager's current adapter and follows its selected page.
     *
     * @param viewPager pager whose adapter must be set before this call
     */
    public void setViewPager(HwViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        mPageCount = adapter == null ? 0 : adapter.getCount();
        mCurrentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dotsWidth = mPageCount == 0 ? 0 : mPageCount * mDotDiameter + (mPageCount - 1) * mDotGap;
        int width = resolveSize(dotsWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mDotDiameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount == 0) {
            return;
        }
        int dotsWidth = mPageCount * mDotDiameter + (mPageCount - 1) * mDotGap;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float startX = getPaddingLeft() + (contentWidth - dotsWidth) / 2.0f + mDotDiameter / 2.0f;
        float centerY = getPaddingTop() + contentHeight / 2.0f;
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < mPageCount; i++) {
            int slot = isRtl ? mPageCount - 1 - i : i;
            float centerX = startX + slot * (mDotDiameter + mDotGap);
            canvas.drawCircle(centerX, centerY, mDotDiameter / 2.0f, i == mCurrentPage ? mSelectedPaint : mUnselectedPaint);
        }
    }
}
