/*
 * Stand-in for the vendor framework's huawei.android.widget.effect.engine.HwBlurEngine: a plain box blur done in Java on
 * a down-scaled copy of the bitmap, scaled back to the source size. It is not a renderer.
 */
package huawei.android.widget.effect.engine;

import android.graphics.Bitmap;

public final class HwBlurEngine {
    private HwBlurEngine() {
    }

    /**
     * Blurs a copy of the bitmap; the source is left unchanged.
     *
     * @param src bitmap to blur
     * @param radius blur radius in source pixels
     * @param downscale factor by which the bitmap is shrunk before blurring (values below 1 count as 1)
     * @return a new mutable ARGB_8888 bitmap of the source size, or null when src is null or empty
     */
    public static Bitmap blur(Bitmap src, int radius, int downscale) {
        if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return null;
        }
        int scale = Math.max(downscale, 1);
        int width = src.getWidth();
        int height = src.getHeight();
        int smallWidth = Math.max(width / scale, 1);
        int smallHeight = Math.max(height / scale, 1);
        Bitmap base = src.getConfig() == Bitmap.Config.ARGB_8888 ? src : src.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap small = Bitmap.createScaledBitmap(base, smallWidth, smallHeight, true);
        int[] pixels = new int[smallWidth * smallHeight];
        small.getPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
        int smallRadius = Math.max(radius / scale, 0);
        boxBlur(pixels, smallWidth, smallHeight, smallRadius, true);
        boxBlur(pixels, smallWidth, smallHeight, smallRadius, false);
        Bitmap blurred = Bitmap.createBitmap(smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
        Bitmap result = Bitmap.createScaledBitmap(blurred, width, height, true);
        if (!result.isMutable() || result.getConfig() != Bitmap.Config.ARGB_8888) {
            result = result.copy(Bitmap.Config.ARGB_8888, true);
        }
        return result;
    }

    // One pass of a moving-average blur along rows or columns; samples past the edges repeat the edge pixel.
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        if (radius <= 0) {
            return;
        }
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * radius + 1;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = horizontal ? l * width : l;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            int sumA = 0;
            int sumR = 0;
            int sumG = 0;
            int sumB = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = line[Math.max(0, Math.min(i, length - 1))];
                sumA += c >>> 24;
                sumR += (c >> 16) & 0xFF;
                sumG += (c >> 8) & 0xFF;
                sumB += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                pixels[start + i * step] = ((sumA / window) << 24) | ((sumR / window) << 16)
                    | ((sumG / window) << 8) | (sumB / window);
                int out = line[Math.max(i - radius, 0)];
                int in = line[Math.min(i + radius + 1, length - 1)];
                sumA += (in >>> 24) - (out >>> 24);
                sumR += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                sumG += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                sumB += (in & 0xFF) - (out & 0xFF);
            }
        }
    }
}
