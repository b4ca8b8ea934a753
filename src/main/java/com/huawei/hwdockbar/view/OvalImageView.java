/*
 * Image view that draws a bitmap, scaled to cover the view, inside a rounded rectangle framed by a
 * solid border. setBitmap builds the clamp shader and setRadis sets the corner radius. onDraw
 * first fills the full-size rounded rectangle in the border color, then paints the bitmap shader
 * into a rectangle inset by the border width.
 */
package com.huawei.hwdockbar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwdockbar.R;

public class OvalImageView extends AppCompatImageView {
    private BitmapShader mShader;
    private Bitmap mBitmap;
    private Matrix mMatrix;
    private Paint mPaint;
    private float mRadis;
    private Paint mShotBoardPaint;
    private int mBordWidth;

    /**
     * custom constructor
     */
    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mShotBoardPaint = new Paint();
        mShotBoardPaint.setAntiAlias(true);
        mShotBoardPaint.setDither(true);
        mShotBoardPaint.setStyle(Paint.Style.FILL);
        mShotBoardPaint.setColor(context.getColor(R.color.float_shot_border_color));
        mBordWidth = context.getResources().getDimensionPixelSize(R.dimen.shot_board_width);

    }

    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, so the previous bitmap and shader stay in use.
        if (bitmap == null) {
            return;
        }
        mBitmap = bitmap;
        mShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制圆角边框和图片
        if (canvas == null || mBitmap == null || mShader == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        float widthSca = width * 1.0f / mBitmap.getWidth();
        float heightSca = height * 1.0f / mBitmap.getHeight();
        // Taking the larger ratio makes the bitmap cover the view. Example: a 200x100 view over a
        // 100x100 bitmap scales by 2, so the bitmap becomes 200x200 and its lower half falls
        // outside the view.
        float scale = Math.max(widthSca, heightSca);
        mMatrix.setScale(scale, scale);
        mShader.setLocalMatrix(mMatrix);
        mPaint.setShader(mShader);
        canvas.drawRoundRect(0, 0, width, height, mRadis, mRadis, mShotBoardPaint);
        // The same radius is used for both rectangles, so the border band is mBordWidth wide along
        // the straight edges.
        canvas.drawRoundRect(mBordWidth, mBordWidth, width - mBordWidth, height - mBordWidth, mRadis, mRadis, mPaint);

        // The parent draw runs afterwards, so any drawable set on the view paints on top.
        super.onDraw(canvas);
    }

    public void setRadis(float radis) {
        mRadis = radis;
    }
}
