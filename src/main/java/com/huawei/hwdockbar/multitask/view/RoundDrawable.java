/*
 * A BitmapDrawable that paints its bitmap through a clamped BitmapShader inside a rounded
 * rectangle. The bitmap sits at its natural size from the canvas origin, and the clamp repeats its
 * edge pixels outward. mRadius defaults to 0 until setRadius is called.
 */
package com.huawei.hwdockbar.multitask.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * 功能：图片圆角
 *
 */
public class RoundDrawable extends BitmapDrawable {
    private final Paint mPaint;
    private RectF mRectF;
    private float mRadius;

    public RoundDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        BitmapShader bitmapShader = new BitmapShader(bitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(bitmapShader);
    }

    /**
     * Canvas to paint image round corner
     *
     * @param canvas provide canvas to paint
     */
    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // mRectF starts out null, so setBounds must run before draw. View.setBackground arranges
        // this when it lays out the drawable.
        canvas.drawRoundRect(mRectF, mRadius, mRadius, mPaint);
    }

    public void setRadius(float radis) {
        mRadius = radis;

    }

    /**
     * Only the rounded rectangle's bounds are recorded here; the shader keeps the bitmap unscaled.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        mRectF = new RectF(left, top, right, bottom);
    }
}
