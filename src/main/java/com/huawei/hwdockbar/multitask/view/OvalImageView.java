/*
 * An ImageView that clips its image to a rounded rectangle the size of the view, using one radius
 * for all corners. A radius of 0 draws square corners.
 */
package com.huawei.hwdockbar.multitask.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Snapshot ImageView.
 *
 */
public class OvalImageView extends AppCompatImageView {
    /**
     * Corner radius of snapshot image view
     **/
    private float mRadis;

    public OvalImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The clip is applied before super.onDraw, so it rounds only the image content; View draws the
     * background before onDraw.
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        if (canvas == null) {
            return;
        }
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        path.addRoundRect(new RectF(0, 0, width, height),
                new float[] {mRadis,mRadis,mRadis,mRadis,mRadis,mRadis,mRadis,mRadis},
                Path.Direction.CW);
        canvas.clipPath(path);

        super.onDraw(canvas);
    }

    /**
     * The new radius takes effect at the next onDraw.
     */
    public void setRadis(int radis) {
        mRadis = radis;
    }
}
