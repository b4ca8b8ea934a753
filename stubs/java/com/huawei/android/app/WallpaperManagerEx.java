/*
 * Stand-in for the vendor framework's com.huawei.android.app.WallpaperManagerEx: the stock system wallpaper, read
 * from WallpaperManager.getWallpaperFile(FLAG_SYSTEM) and decoded, cropped to the rect and blurred by shrinking and
 * enlarging it again with filtering; null when there is no wallpaper or the rect misses it.
 */
package com.huawei.android.app;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class WallpaperManagerEx {
    private static final int BLUR_SCALE = 16;

    private WallpaperManagerEx() {
    }

    public static Bitmap getBlurBitmap(WallpaperManager wm, Rect rect) {
        if (wm == null || rect == null) {
            return null;
        }
        Bitmap wallpaper = readWallpaper(wm);
        Rect crop = new Rect(rect);
        if (wallpaper == null || !crop.intersect(0, 0, wallpaper.getWidth(), wallpaper.getHeight())) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(wallpaper, crop.left, crop.top, crop.width(), crop.height());
        Bitmap small = Bitmap.createScaledBitmap(cropped, Math.max(1, crop.width() / BLUR_SCALE),
                Math.max(1, crop.height() / BLUR_SCALE), true);
        return Bitmap.createScaledBitmap(small, crop.width(), crop.height(), true);
    }

    private static Bitmap readWallpaper(WallpaperManager wm) {
        ParcelFileDescriptor fd = wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        if (fd == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
        } finally {
            try {
                fd.close();
            } catch (IOException e) {
                // the bitmap is already decoded
            }
        }
    }
}
