/*
 * Draws the image, then a rounded outline around a rectangle, then clears the rectangle's inside
 * with a DST_OUT paint, leaving an outlined window. The rectangle comes from setEraseRect and is
 * redrawn on each change. centralScaleAnimator moves its left and right edges in place, so the
 * caller, the draw pass and the animators all share one RectF. The corner radius uses the same
 * resource id as RoundCornerImageView.
 */
package com.huawei.hwdockbar.floatwindowboots.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.floatwindowboots.animate.ViewAnimate;
import com.huawei.hwdockbar.utils.ResourceUtils;

public class FloatWindowSearchlights extends AppCompatImageView {
    private Paint mErasePaint;
    private Paint mBordPaint;
    private RectF mEraseRect = new RectF();
    /**
     * Pixel width of the outline stroke; it also sets how far onDraw pushes the outline path
     * outward.
     */
    private int mBorderWidth = getResources().getDimensionPixelSize(R.dimen.float_searchlights_border);
    private float mRadius = ResourceUtils.getHwDimen(33620211);
    private ViewAnimate mSearchlightsViewAnimate = new ViewAnimate(this);

    public FloatWindowSearchlights(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     *
     * setEraseRect
     *
     * @param eraseRect  eraseRect
     */
    public void setEraseRect(RectF eraseRect) {
        // The reference is kept, not copied, so the edge animators also write into the caller's
        // RectF.
        this.mEraseRect = eraseRect;
        invalidate();
    }

    private void initPaint() {
        mErasePaint = new Paint();
        mErasePaint.reset();
        mErasePaint.setAntiAlias(true);
        mErasePaint.setDither(true);
        mErasePaint.setStrokeWidth(1f);
        // DST_OUT removes existing pixels wherever this paint draws, so the filled rounded rect
        // cuts a hole instead of adding colour.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        BlurMaskFilter maskFilter = new BlurMaskFilter(0.5f, BlurMaskFilter.Blur.SOLID);
        mErasePaint.setMaskFilter(maskFilter);
        mErasePaint.setStyle(Paint.Style.FILL);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);

        mBordPaint = new Paint();
        mBordPaint.setAntiAlias(true);
        mBordPaint.setDither(true);
        mBordPaint.setColor(getContext().getColor(R.color.float_searchlights_border_color));
        mBordPaint.setStyle(Paint.Style.STROKE);
        mBordPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        super.onDraw(canvas);
        // The offset is half the stroke minus one. For a width of 6 it is 2: the stroke spans 3 px
        // each side of a path 2 px outside the rect. It therefore reaches 1 px inside, and the
        // erase drawn next cuts that part away.
        int offset = (mBorderWidth >> 1) - 1;
        canvas.drawRoundRect(mEraseRect.left - offset, mEraseRect.top - offset, mEraseRect.right + offset,
            mEraseRect.bottom + offset, mRadius, mRadius, mBordPaint);
        // Drawn after the outline so the erase also clears the part of the stroke that falls
        // inside the rect.
        canvas.drawRoundRect(mEraseRect, mRadius, mRadius, mErasePaint);

    }

    /**
     *
     * alphaAnimate
     *
     * @param fromAlpha  fromAlpha
     * @param toAlpha  toAlpha
     * @return ObjectAnimator
     */
    public ObjectAnimator alphaAnimate(float fromAlpha, float toAlpha) {
        return mSearchlightsViewAnimate.alphaAnimate(fromAlpha, toAlpha);
    }

    /**
     *
     * centralScaleAnimator
     *
     * @param dstLeft  dstLeft
     * @param dstRight  dstRight
     * @return AnimatorSet
     */
    public AnimatorSet centralScaleAnimator(float dstLeft, float dstRight) {
        // The start values are the rect's edges when this method runs, so set the rect before
        // building the animation.
        ValueAnimator leftValueAnimator = ValueAnimator.ofFloat(mEraseRect.left, dstLeft);
        leftValueAnimator.addUpdateListener(animation -> {
            if (animation != null) {
                mEraseRect.left = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator rightValueAnimator = ValueAnimator.ofFloat(mEraseRect.right, dstRight);
        // This listener only updates the field. The left animator in the same set calls
        // invalidate, and that redraw shows both edges.
        rightValueAnimator.addUpdateListener(animation -> {
            if (animation != null) {
                mEraseRect.right = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftValueAnimator, rightValueAnimator);
        animatorSet.setInterpolator(
            AnimationUtils.loadInterpolator(getContext(), 34078726));
        animatorSet.setDuration(350);
        return animatorSet;
    }
}
