// Stand-in for the vendor framework's SurfaceControlEx.screenshot: a capture of the screen. An app process cannot read
// other apps' surfaces through the stock API, so this draws what the host can give, the windows of this process (in
// the order they were added, each at its place on the screen), over a black screen; with no windows it is a plain
// black bitmap. Minimum/maximum layer and identity transform have no counterpart here and are not used.
package com.huawei.screenrecorder.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.util.List;

public final class SurfaceControlEx {
    private static final int DEGREES_PER_ROTATION = 90;

    private SurfaceControlEx() {
    }

    /**
     * Captures the part sourceCrop of the screen (the whole screen if it is empty) into a width x height bitmap.
     * A rotation of Surface.ROTATION_90/270 asks for the picture in the display's natural orientation, i.e. the
     * current picture turned back by that rotation. Returns null if the size is not positive.
     */
    public static Bitmap screenshot(Rect sourceCrop, int width, int height, int minLayer, int maxLayer,
            boolean useIdentityTransform, int rotation) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        Matrix matrix = null;
        int[] location = new int[2];
        for (View window : windows) {
            Display display = window.getDisplay();
            if (display == null || window.getVisibility() != View.VISIBLE || window.getWidth() <= 0
                    || window.getHeight() <= 0) {
                continue;
            }
            if (matrix == null) {
                matrix = screenToBitmap(sourceCrop, display, width, height, rotation);
                canvas.concat(matrix);
            }
            window.getLocationOnScreen(location);
            int saved = canvas.save();
            canvas.translate(location[0], location[1]);
            window.draw(canvas);
            canvas.restoreToCount(saved);
        }
        return bitmap;
    }

    private static Matrix screenToBitmap(Rect sourceCrop, Display display, int width, int height, int rotation) {
        RectF source;
        if (sourceCrop == null || sourceCrop.isEmpty()) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            source = new RectF(0, 0, metrics.widthPixels, metrics.heightPixels);
        } else {
            source = new RectF(sourceCrop);
        }
        Matrix matrix = new Matrix();
        matrix.setTranslate(-source.left, -source.top);
        matrix.postRotate(-DEGREES_PER_ROTATION * rotation);
        RectF turned = new RectF(source);
        matrix.mapRect(turned);
        matrix.postTranslate(-turned.left, -turned.top);
        matrix.postScale(width / turned.width(), height / turned.height());
        return matrix;
    }
}
