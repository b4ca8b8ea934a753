/*
 * Converts between Bitmap and Drawable and takes a scaled screenshot through SurfaceControlEx. It
 * blurs bitmaps with HwBlurEngine and builds rectangle and circle GradientDrawables. It also
 * suggests a color type for a bitmap: the bitmap is scaled down to a tenth, cut into a band as
 * tall as the action bar and the rest below, and each band's brightness and spread are measured.
 * getColorType passes one SparseIntArray through both calls to getSuggestColorInfo, and each call
 * overwrites one key of it.
 */
package com.huawei.hwdockbar.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.hwdockbar.R;
import com.huawei.screenrecorder.activities.SurfaceControlEx;

import huawei.android.widget.effect.engine.HwBlurEngine;

/**
 * BitmapUtils
 */
public final class BitmapUtils {
    /**
     * Read once when the class loads, so GlobalContext must hold a context before BitmapUtils is
     * first used.
     */
    private static final int CIRCLE_SIZE = (int) GlobalContext.getContext().getResources().getDimension
            (R.dimen.circle_size);
    private static final String TAG = "BitmapUtils";

    /**
     * Drawable转换成Bitmap
     *
     * @param drawable 仅BitmapDrawable可转换
     * @return Bitmap
     */
    public static Bitmap drawable2Bitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Only a BitmapDrawable yields a bitmap; other drawable types return null.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Bitmap转换成Drawable
     *
     * @param bitmap Bitmap对象
     * @return Drawable
     */
    public static Drawable bitmap2Drawable(final Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * 截屏操作
     *
     * @param scale 截屏比例
     * @return Bitmap
     */
    public static Bitmap screenShotBitmap(final float scale) {
        Log.i(TAG, "Begin screenshot time:" + System.currentTimeMillis());
        // Captures every layer from 0 to Integer.MAX_VALUE with a new Rect as crop.
        return screenShotBitmap(0, Integer.MAX_VALUE, scale, new Rect());
    }

    private static Bitmap screenShotBitmap(final int minLayer, final int maxLayer, final float scale, final Rect crop) {
        Bitmap bitmap;
        Rect rect = new Rect();
        // A null crop is replaced by a new Rect before the screenshot call.
        if (crop != null) {
            rect = crop;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager winManager = GlobalContext.getContext().getSystemService(WindowManager.class);
        final Display defaultDisplay = winManager.getDefaultDisplay();
        defaultDisplay.getRealMetrics(metrics);
        // Size is scaled and then rounded down to an even number: 1083 × 0.5 = 541.5, cast to 541,
        // then 541 / 2 * 2 = 540.
        final int width = (int) (metrics.widthPixels * scale) / 2 * 2;
        final int height = (int) (metrics.heightPixels * scale) / 2 * 2;
        int rotation = defaultDisplay.getRotation();
        // In 90 and 270 degree rotations, width and height are passed swapped to the screenshot
        // call.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            bitmap = SurfaceControlEx.screenshot(rect, width, height, minLayer, maxLayer, false, rotation);
        } else {
            bitmap = SurfaceControlEx.screenshot(rect, height, width, minLayer, maxLayer, false, rotation);
        }
        if (bitmap == null) {
            Log.e(TAG, "screenShotBitmap error bitmap is null");
            return null;
        }
        // The captured bitmap is copied into a mutable ARGB_8888 bitmap, and prepareToDraw is
        // called before it is returned.
        Bitmap temp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        temp.prepareToDraw();
        return temp;
    }

    /**
     * 获得模糊图片
     *
     * @param bitmap 模糊对应的图
     * @param context 上下文对象
     * @return drawable
     */
    public static Drawable getBlurDrawable(final Bitmap bitmap, final Context context) {
        // Without a bitmap, a blurred wallpaper covering the whole screen is returned instead.
        if (bitmap == null) {
            return Utils.getBlurWallpaperDrawableByRect(new Rect(0, 0, Utils.getWidthPixels(context),
                    Utils.getHeightPixels(context)), context);
        }
        // The thumbnail size equals the source size, so the blurred result keeps the input's
        // dimensions.
        return bitmap2Drawable(doBlur(bitmap, bitmap.getWidth(), bitmap.getHeight()));
    }

    /**
     * 获得模糊bitmap
     *
     * @param sentBitmap 待模糊的bitmap
     * @param width 缩略图宽度
     * @param height 缩略图高度
     * @return 最后的bitmap
     */
    private static Bitmap doBlur(final Bitmap sentBitmap, final int width, final int height) {
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(sentBitmap, width, height);
        Bitmap bitmap = HwBlurEngine.blur(thumbnail, 20, 2);
        // If blurring returns null, the unblurred input is returned instead.
        if (bitmap == null) {
            return sentBitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.save();
        // A black layer with alpha 51 of 255 is painted over the blurred bitmap to darken it.
        canvas.drawARGB(51, 0, 0, 0);
        canvas.restore();
        Log.i(TAG, "End blur image time:" + System.currentTimeMillis());
        return bitmap;
    }

    /**
     * 创建一个矩形
     *
     * @param radius 半径
     * @return drawable
     */
    public static GradientDrawable getRectangleDrawable(final float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    /**
     * 创建一个矩形
     *
     * @param radius 半径
     * @param color 颜色
     * @return drawable
     */
    public static GradientDrawable getRectangleDrawable(final float radius, final int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * 创建一个圆形
     *
     * @param color 颜色
     * @return drawable
     */
    public static GradientDrawable getCircleDrawable(final int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);
        // Size comes from the circle_size dimension read when the class loaded.
        gradientDrawable.setSize(CIRCLE_SIZE, CIRCLE_SIZE);
        return gradientDrawable;
    }

    /**
     * 获取建议的色调 使用分割色方案 即上下各取一部分决定
     *
     * @param context 上下文对象
     * @param bitmap 待分析的图
     * @return 色调类型 1 或 2
     */
    public static int getColorType(final Context context, final Bitmap bitmap) {
        if (bitmap == null || context == null) {
            // Missing input gives type 1 without analysis.
            return 1;
        }
        SparseIntArray topAndBottomColor = new SparseIntArray();
        // 这边需要1 2分别代表上下的Color
        topAndBottomColor.put(1, 2);
        topAndBottomColor.put(2, 2);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        TypedArray typedArray = context.obtainStyledAttributes(new int[] {android.R.attr.actionBarSize});
        float actionBarSize = typedArray.getDimension(0, 0);
        typedArray.recycle();
        // Works on a one-tenth copy: for example a 1080×2340 bitmap becomes 108×234.
        int scaleWidth = width / 10;
        int scaleHeight = height / 10;
        final Bitmap bit = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
        int[] pixels = new int[scaleWidth * scaleHeight];
        try {
            bit.getPixels(pixels, 0, scaleWidth, 0, 0, scaleWidth, scaleHeight);
        } catch (IllegalStateException | IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
            // If reading the pixels fails, type 1 is returned and the scaled copy is not recycled.
            return 1;
        }
        int deviceOrientation = context.getResources().getConfiguration().orientation;
        boolean isLand = (deviceOrientation == Configuration.ORIENTATION_LANDSCAPE);
        // In landscape the band width and height are taken from the scaled height and width
        // swapped.
        int rectFWidth = isLand ? scaleHeight : scaleWidth;
        int rectFHeight = isLand ? scaleWidth : scaleHeight;
        // Band height in scaled rows: an action bar of 168 px gives 16 rows, so the bands are rows
        // 0–15 and rows 16 to the end.
        int keyMultiSize = (int) actionBarSize / 10;
        topAndBottomColor = getSuggestColorInfo(rectFWidth, 0, keyMultiSize, pixels, topAndBottomColor);
        topAndBottomColor = getSuggestColorInfo(rectFWidth, keyMultiSize, rectFHeight, pixels, topAndBottomColor);
        bit.recycle();
        int topBestColor = topAndBottomColor.get(1);
        int bottomBestColor = topAndBottomColor.get(2);
        // Type 1 is returned only when both keys end at 1; any other combination gives 2.
        return topBestColor == 1 && bottomBestColor == 1 ? 1 : 2;
    }

    /**
     * 获取色调信息
     *
     * @param pixelWidth 像素宽度
     * @param startHeightPosition 起始高度
     * @param endHeightPosition 结束高度
     * @param pixels 像素点
     * @param resultColors 结果颜色
     * @return 根据建议写入到当前的map里面
     */
    private static SparseIntArray getSuggestColorInfo(final int pixelWidth, final int startHeightPosition, final int
            endHeightPosition, final int[] pixels, final SparseIntArray resultColors) {
        int numOfPixels = 0;
        int colorOfRgbAvg = 0;
        float avgRedFloat = 0.0f;
        float avgGreen = 0.0f;
        float avgBlue = 0.0f;
        // Sums the red, green and blue channels over every pixel of rows [startHeightPosition,
        // endHeightPosition).
        for (int row = startHeightPosition; row < endHeightPosition; row++) {
            for (int col = 0; col < pixelWidth; col++) {
                int pixel = pixels[row * pixelWidth + col];
                avgRedFloat += Color.red(pixel);
                avgGreen += Color.green(pixel);
                avgBlue += Color.blue(pixel);
                numOfPixels++;
            }
        }
        // With no pixels, colorOfRgbAvg stays 0, which suggests 2.
        if (numOfPixels != 0) {
            //颜色亮度公式 0.299 * avgRedFloat+ 0.587 * avgGreen + 0.114 * avgBlue/ numOfPixels
            colorOfRgbAvg = (int) ((0.299f * avgRedFloat + 0.587f * avgGreen + 0.114f * avgBlue)
                    / numOfPixels);
        }
        float avgRed = 0.0f;
        if (numOfPixels != 0) {
            // The channel sums are turned into averages here, after the brightness above has
            // already been computed from the sums.
            avgRed = avgRedFloat / numOfPixels;
            avgGreen = avgGreen / numOfPixels;
            avgBlue = avgBlue / numOfPixels;
        }
        int colorMsd = 0;
        float[] rgbArray = new float[3];
        rgbArray[0] = avgRed;
        rgbArray[1] = avgGreen;
        rgbArray[2] = avgBlue;
        colorMsd = getRgbColorMsd(pixelWidth, startHeightPosition, endHeightPosition, rgbArray, pixels);
        // 157 为黑白的分界线
        int suggestColor = colorOfRgbAvg < 0X9D ? 2 : 1;
        // The band that starts at row 0 writes key 2; any other band writes key 1.
        boolean statusBarHeightBiggerScreenScale = startHeightPosition == 0;
        if (!statusBarHeightBiggerScreenScale) {
            // 当前是错切部分
            resultColors.put(1, colorMsd > 5000 ? 1 : suggestColor);
        } else {
            // 如果当前不平均的部分的方差 1000范围内可以忽略不计
            resultColors.put(2, colorMsd <= 1000 ? suggestColor : 1);
        }
        return resultColors;
    }

    private static int getRgbColorMsd(final int width, final int startHeight, final int endHeight, final float[] rgbAvg,
            int[] pixels) {
        int numOfPixels = 0;
        float msdTemp = 0.0f;
        for (int row = startHeight; row < endHeight; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = pixels[row * width + col];
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                // Adds the squared distance of each pixel from the average color across all three
                // channels.
                msdTemp += Math.pow(red - rgbAvg[0], 2) +
                        Math.pow(green - rgbAvg[1], 2) + Math.pow(blue - rgbAvg[2], 2);
                numOfPixels++;
            }
        }
        int msd = 0;
        if (numOfPixels != 0) {
            // The sum is cast to int before dividing, so the result uses integer division. For
            // example, a sum of 2500.7 over 2 pixels gives 1250. A band with no pixels gives 0.
            msd = (int) msdTemp / numOfPixels;
        }
        return msd;
    }
}
