/*
 * Custom image view that fills either a circle or a rounded rectangle in a theme color, used as
 * the board behind the save button. Callers choose the shape with setBoarded and supply geometry
 * through the setters. onDraw reads that state directly, so a circle draw needs setCenteredPoint
 * first, and a boarded draw needs setBoardedRect and setBoardRadiuses.
 * bezierTranslationValueAnimate moves the circle's center along a curve from BootUtils and redraws
 * on each frame, while the alpha helpers fade the whole view.
 */
package com.huawei.hwdockbar.floatwindowboots.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwdockbar.floatwindowboots.animate.ViewAnimate;
import com.huawei.hwdockbar.floatwindowboots.utils.BootUtils;
import com.huawei.hwdockbar.utils.ResourceUtils;

/**
 * 保存按钮的板子     用来做板子滑动效果
 */

public class BallBoardView extends AppCompatImageView {
    /**
     * Circle center in view coordinates; it is replaced on every frame of the Bezier animation.
     */
    private PointF mCenteredPoint;
    private float mRadius;
    /**
     * Outer bounds of the boarded shape; setBoardedRect stores the caller's object itself, so
     * later changes to it show on the next draw.
     */
    private RectF mBoardedRect = new RectF();
    /**
     * Reused on each draw, so onDraw allocates nothing.
     */
    private RectF mBoardedInnerRect = new RectF();
    private boolean mIsBoarded;
    private float[] mBoardRadiuses;
    private ViewAnimate mBallBoardViewAnimate = new ViewAnimate(this);
    private Paint mPaint;

    public BallBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        // The fill color comes from a theme attribute that is looked up by name in the
        // "androidhwext" package when the view is built.
        mPaint.setColor(ResourceUtils.getHwColor(
                context.getResources().getIdentifier(
                        "colorDialogBg", "attr", "androidhwext")));
    }

    public void setCenteredPoint(PointF centeredPoint) {
        this.mCenteredPoint = centeredPoint;
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        super.onDraw(canvas);
        if (!mIsBoarded) {
            canvas.drawCircle(mCenteredPoint.x, mCenteredPoint.y, mRadius, mPaint);
        }
        if (mIsBoarded) {
            // The inner rect gets zero width at the outer rect's right edge, so
            // drawDoubleRoundRect fills the whole outer rounded rect and cuts nothing out.
            mBoardedInnerRect.left = mBoardedRect.right;
            mBoardedInnerRect.top = mBoardedRect.top;
            mBoardedInnerRect.right = mBoardedRect.right;
            mBoardedInnerRect.bottom = mBoardedRect.bottom;
            // Canvas expects each radii array to hold eight values, so setBoardRadiuses must
            // supply eight before a boarded draw.
            canvas.drawDoubleRoundRect(mBoardedRect, mBoardRadiuses,
                    mBoardedInnerRect, mBoardRadiuses, mPaint);
        }
    }

    public ValueAnimator bezierTranslationValueAnimate(PointF startPoint, PointF endPoint) {
        ValueAnimator valueAnimator = new ValueAnimator();
        // One placeholder value satisfies ValueAnimator; the evaluator below ignores its start and
        // end values and uses the captured points.
        valueAnimator.setObjectValues(new PointF(0, 0));
        valueAnimator.addUpdateListener(animation -> {
            Object value = animation.getAnimatedValue();
            if (value instanceof PointF) {
                this.mCenteredPoint = (PointF) value;
                this.invalidate();
            }
        });
        // Each frame maps the fraction through the curve with the one-third/two-thirds control
        // point, so fraction 0 gives startPoint and fraction 1 gives endPoint.
        valueAnimator.setEvaluator((fraction, startValue, endValue) -> BootUtils
                .calculateBezierPointForQuadratic(fraction, startPoint,
                        BootUtils.calculateControlPoint(startPoint, endPoint), endPoint));
        return valueAnimator;
    }

    public ObjectAnimator alphaAnimate(float startAlpha, float endAlpha, long duration) {
        ObjectAnimator objectAnimator = mBallBoardViewAnimate.alphaAnimate(startAlpha, endAlpha);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    public ObjectAnimator alphaAnimate(float startAlpha, float endAlpha) {
        return mBallBoardViewAnimate.alphaAnimate(startAlpha, endAlpha);
    }

    public void setBoardedRect(RectF boardedRect) {
        this.mBoardedRect = boardedRect;
    }

    public void setBoarded(boolean boarded) {
        this.mIsBoarded = boarded;
    }

    public void setBoardRadiuses(float[] boardRadius) {
        if (boardRadius == null) {
            return;
        }
        // The array is cloned, so later edits to the caller's array do not change what is drawn; a
        // null argument keeps the previous radii.
        this.mBoardRadiuses = boardRadius.clone();
    }
}
