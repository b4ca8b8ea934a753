/*
 * Turns a Drawable into a Bitmap, with drawableToBitmap as the entry point. It returns empty for
 * null and hands back a BitmapDrawable's own bitmap. An AdaptiveIconDrawable that has both a
 * background and a foreground goes to adaptiveIconToBitmap. Any other drawable is drawn onto a new
 * ARGB_8888 bitmap of its intrinsic size. isValidAdaptiveIcon is the test both methods use to
 * choose the layered path.
 */
package com.huawei.hwdockbar.dynamicicon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.huawei.hwdockbar.utils.Log;

import java.util.Optional;

/**
 * IconBitmapUtils 图标位图工具类
 *
 * 提供Drawable转换为Bitmap的全过程。自适应的drawable和非自适应的drawable转换为Bitmap过程是不一样的。
 * 1.如果Drawable不是AdaptiveIconDrawable或者不是含有背景、前景两部分，直接绘制到
 *   与其固有尺寸相同的Bitmap上。
 * 2.如果Drawable是AdaptiveIconDrawable且既有图标的背景，也有图标的前景，
 *   此Drawable通过LayerDrawable来转换为Bitmap。
 */
public class IconBitmapUtils {
    /**
     * Flattens a two-layer adaptive icon by stacking its background and foreground in a
     * LayerDrawable and drawing that onto a bitmap of the layer drawable's intrinsic size.
     */
    private static Bitmap adaptiveIconToBitmap(Drawable icon) {
        // Input that is not a two-layer adaptive icon is sent back through drawableToBitmap; a
        // present result is returned as is.
        if (!isValidAdaptiveIcon(icon)) {
            Optional<Bitmap> bitmap = drawableToBitmap(icon);
            if (bitmap.isPresent()) {
                return bitmap.get();
            }
        }

        final AdaptiveIconDrawable drawable = (AdaptiveIconDrawable) icon;
        // LayerDrawable draws layers in array order, so the background must come first for the
        // foreground to appear on top.
        final Drawable[] layers = new Drawable[]{drawable.getBackground(), drawable.getForeground()};
        final LayerDrawable layerDrawable = new LayerDrawable(layers);

        Bitmap result = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(),
                layerDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A drawable's bounds start empty, so without setting them to the canvas size nothing
        // would be drawn.
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);

        return result;
    }

    /**
     * True only for an AdaptiveIconDrawable whose background and foreground are both non-null; any
     * other type, or a missing layer, gives false.
     */
    public static boolean isValidAdaptiveIcon(Drawable drawable) {
        if (!(drawable instanceof AdaptiveIconDrawable)) {
            return false;
        }

        final AdaptiveIconDrawable adaptiveIconDrawable = (AdaptiveIconDrawable) drawable;
        final Drawable back = adaptiveIconDrawable.getBackground();
        final Drawable front = adaptiveIconDrawable.getForeground();

        boolean isValidAdaptiveIcon = false;
        if (back != null && front != null) {
            isValidAdaptiveIcon = true;
        }

        return isValidAdaptiveIcon;
    }

    /**
     * drawableToBitmap drawable转bitmap
     *
     * @param drawable drawable
     * @return bitmap
     */
    public static Optional<Bitmap> drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return Optional.empty();
        }

        // The bitmap already held by the drawable is returned, with no drawing and no new
        // allocation.
        if (drawable instanceof BitmapDrawable) {
            return Optional.of(((BitmapDrawable) drawable).getBitmap());
        }

        if (isValidAdaptiveIcon(drawable)) {
            return Optional.of(adaptiveIconToBitmap(drawable));
        }

        // Bitmap.createBitmap throws IllegalArgumentException when the intrinsic width or height
        // is 0 or negative (a drawable with no intrinsic size reports -1), so such drawables end
        // in the catch and yield an empty result.
        try {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return Optional.of(bitmap);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.w("IconBitmapUtils", "drawableToBitmap IllegalArgumentException or"
                + " IllegalStateException.");
        } catch (Exception e) {
            Log.w("IconBitmapUtils", "drawableToBitmap Exception.");
        }

        return Optional.empty();
    }
}
