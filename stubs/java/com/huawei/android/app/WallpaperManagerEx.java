/*
 * Stand-in for the vendor framework's com.huawei.android.app.WallpaperManagerEx: the stock wallpaper (peekDrawable)
 * cropped to the rect and blurred by shrinking and enlarging it again with filtering; null when there is no bitmap
 * wallpaper or the rect misses it.
 */
package com.huawei.android.app;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class WallpaperManagerEx {
    private static final int BLUR_SCALE = 16;

    private WallpaperManagerEx() {
    }

    public static Bitmap getBlurBitmap(WallpaperManager wm, Rect rect) {
        Drawable drawable = wm == null ? null : wm.peekDrawable();
        if (!(drawable instanceof BitmapDrawable) || rect == null) {
            return null;
        }
        Bitmap wallpaper = ((BitmapDrawable) drawable).getBitmap();
        Rect crop = new Rect(rect);
        if (wallpaper == null || !crop.intersect(0, 0, wallpaper.getWidth(), wallpaper.getHeight())) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(wallpaper, crop.left, crop.top, crop.width(), crop.height());
        Bitmap small = Bitmap.createScaledBitmap(cropped, Math.max(1, crop.width() / BLUR_SCALE),
                Math.max(1, crop.height() / BLUR_SCALE), true);
        return Bitmap.createScaledBitmap(small, crop.width(), crop.height(), true);
    }
}
