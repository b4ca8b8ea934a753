/*
 * An image view that draws a rounded rectangle with a plain Paint over its image after the normal
 * image draw. Its corner radius comes from the same resource id as FloatWindowSearchlights, so
 * both views share one corner shape.
 */
package com.huawei.hwdockbar.floatwindowboots.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwdockbar.utils.ResourceUtils;

/**
 * round corner imageview
 *
 */
public class RoundCornerImageView extends AppCompatImageView {
    private Paint mPaint;
    private RectF mRect;
    private float mRadius;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mRadius = ResourceUtils.getHwDimen(33620211);
        mRect = new RectF(0, 0, this.getWidth(), this.getHeight());
        mPaint = new Paint();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        super.onDraw(canvas);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }
}
