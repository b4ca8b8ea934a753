/*
 * Image view that draws a bitmap clipped to a circle inside a thin translucent ring, used as the
 * float ball. setBitmap builds a clamped shader, and onDraw scales that shader to cover the view
 * before drawing the ring and the filled circle. Movement, scale and fade animators come from a
 * ViewAnimate bound to this view, and the curve's control point comes from BootUtils.
 */
package com.huawei.hwdockbar.floatwindowboots.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.floatwindowboots.animate.ViewAnimate;
import com.huawei.hwdockbar.floatwindowboots.utils.BootUtils;
import com.huawei.hwdockbar.utils.ResourceUtils;

import java.util.List;

/**
 * 浮球
 */

public class FloatBallView extends AppCompatImageView {
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private Matrix mMatrix = new Matrix();
    /**
     * Receives the bitmap shader in onDraw.
     */
    private Paint mPaint = new Paint();
    // mBallBoardPaint:画边框的paint,mPaint:画bitmap的paint
    private Paint mBallBoardPaint;
    /**
     * Bound to this view at construction, so every animator it builds targets this ball.
     */
    private ViewAnimate mFloatBallAnimate;

    public FloatBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mFloatBallAnimate = new ViewAnimate(this);

        mBallBoardPaint = new Paint();
        mBallBoardPaint.setAntiAlias(true);
        mBallBoardPaint.setDither(true);
        mBallBoardPaint.setStyle(Paint.Style.STROKE);
        mBallBoardPaint.setStrokeWidth(1.0f);
        mBallBoardPaint.setColor(ResourceUtils.getHwColor(android.R.attr.colorForeground));
        // 51 of 255 makes the ring about 20 percent opaque.
        mBallBoardPaint.setAlpha(51);
    }

    /**
     * 显示浮球的开始位置
     *
     * @param marginStart Start
     * @param topMargin   Top
     */
    public void initPosition(int marginStart, int topMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Margins are applied only when the layout params are FrameLayout params; with any other
        // parent the position is left as it was.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams floatWindowLayoutParams = (FrameLayout.LayoutParams) params;
            floatWindowLayoutParams.setMarginStart(marginStart);
            floatWindowLayoutParams.topMargin = topMargin;
            setLayoutParams(floatWindowLayoutParams);
        }
    }

    /**
     * 设置浮球背景图
     *
     * @param bitmap bitmap
     */
    public void setBitmap(final Bitmap bitmap) {
        // A null bitmap is ignored, which keeps any earlier bitmap and shader.
        if (bitmap == null) {
            return;
        }
        this.mBitmap = bitmap;
        // CLAMP repeats the edge pixels, so any area past the scaled bitmap shows edge colors
        // instead of a tiled copy.
        this.mBitmapShader = new BitmapShader(this.mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap nothing is drawn, not even the ImageView's own content, because
        // super.onDraw is called only inside this branch.
        if ((mBitmap != null) && (mBitmapShader != null)) {
            int width = getWidth();
            int height = getHeight();
            // The larger ratio is taken so the bitmap covers both dimensions. Example: a 100x100
            // view and a 50x80 bitmap give max(2, 1.25) = 2, so the bitmap is drawn at 100x160
            // from the top-left, with no offset.
            float scale = Math
                    .max((width * 1.0f) / mBitmap.getWidth(), (height * 1.0f) / mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            mBitmapShader.setLocalMatrix(mMatrix);
            mPaint.setShader(mBitmapShader);
            // The ring is stroked at radius - 1 and the image filled at radius - 2, which keeps
            // both inside the view; a 100 px view gives 49 and 48.
            int radius = Math.min(width, height) >> 1;
            canvas.drawCircle(width >> 1, height >> 1, radius - 1, mBallBoardPaint);
            canvas.drawCircle(width >> 1, height >> 1, radius - 2, mPaint);
            super.onDraw(canvas);
        }
    }

    /**
     * 贝塞尔曲线移动点
     *
     * @param startPoint 开始点
     * @param endPoint   结束点
     * @return ValueAnimator
     */
    public ValueAnimator bezierTranslationValueAnimate(PointF startPoint, PointF endPoint) {
        return mFloatBallAnimate
                .bezierTranslationValueAnimate(startPoint, BootUtils.calculateControlPoint(startPoint, endPoint),
                        endPoint);
    }

    /**
     * 缩放动画
     *
     * @param scale 缩放比例
     * @return List<Animator>
     */
    public List<Animator> scaleAnimate(float scale) {
        AnimationBean animationBean = new AnimationBean();
        animationBean.setScaleX(scale);
        animationBean.setScaleY(scale);
        // The same factor goes to both axes, and the interpolator is loaded by its fixed id with
        // the view's context.
        animationBean.setInterpolator(AnimationUtils
                .loadInterpolator(getContext(), 34078726));
        return mFloatBallAnimate.scaleAnimate(animationBean);
    }

    /**
     * 渐变
     *
     * @param from     开始透明度
     * @param to       结束透明度
     * @param duration 持续时间
     * @return ObjectAnimator
     */
    public ObjectAnimator alphaAnimate(float from, float to, long duration) {
        // The duration is set on the returned animator only; the two-argument form keeps whatever
        // duration ViewAnimate gave it.
        ObjectAnimator alphaAnimate = mFloatBallAnimate.alphaAnimate(from, to);
        alphaAnimate.setDuration(duration);
        return alphaAnimate;
    }

    /**
     * 渐变
     *
     * @param from 开始透明度
     * @param to   结束透明度
     * @return ObjectAnimator
     */
    public ObjectAnimator alphaAnimate(float from, float to) {
        return mFloatBallAnimate.alphaAnimate(from, to);
    }
}
