/*
 * Renders dynamic calendar icons in two ways. createBitmap stacks drawables, looked up by name
 * from a package, onto a canvas sized by the first one. drawIconWithText instead writes the date
 * and weekday as text. Its paints take their colors from the launcher's dynamic icon provider when
 * it answers, and from local resources otherwise. All sizes are scaled by the icon width relative
 * to 64, each string is shrunk until it fits the padded width, and the two lines are centered as
 * one vertical block.
 */
package com.huawei.hwdockbar.dynamicicon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.GlobalContext;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.StringUtils;

import java.util.Optional;

/**
 * 动态图标绘制.
 */
public class DynamicIconDrawer {

    /**
     * 创建带有动态变更信息的icon bitmap.
     *
     * @param context 全局context
     * @param packageName 包名
     * @param dynamicConfig 动态变更的前景对象
     * @return 带有动态变更信息的Icon
     */
    public static Optional<Bitmap> createBitmap(Context context, String packageName,
        DynamicIconData[] dynamicConfig) {
        if (dynamicConfig == null || dynamicConfig.length <= 0 || context == null
            || packageName == null) {
            return Optional.empty();
        }
        Resources resources = context.getResources();
        DynamicIconData background = dynamicConfig[0];
        if (background == null) {
            return Optional.empty();
        }
        Drawable bgDrawable = DynamicIconData.getDrawable(resources, packageName,
                background.getDrawableName());
        if (bgDrawable == null) {
            return Optional.empty();
        }

        Bitmap bitmap = Bitmap.createBitmap(bgDrawable.getIntrinsicWidth(),
            bgDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Every entry, the first included, is drawn as a layer; only the first also fixes the
        // bitmap size, so anything larger is clipped to it.
        for (DynamicIconData data : dynamicConfig) {
           drawLayer(resources, canvas, packageName, data);
        }

        return Optional.of(bitmap);
    }

    private static void drawLayer(Resources resources, Canvas iconCanvas, String packageName,
            DynamicIconData dynamicIconData) {
        // A layer whose drawable cannot be found is skipped, and the remaining layers still draw.
        Drawable layer = DynamicIconData.getDrawable(resources, packageName, dynamicIconData.getDrawableName());
        if (layer == null) {
            return;
        }

        int width = layer.getIntrinsicWidth();
        int height = layer.getIntrinsicHeight();

        int left = dynamicIconData.getLeft();
        int top = dynamicIconData.getTop();

        // Each layer keeps its intrinsic size and is placed with its top-left corner at the
        // entry's left and top.
        layer.setBounds(left, top, left + width, top + height);
        layer.draw(iconCanvas);
    }

    /**
     * 绘制icon图标上的变更.
     *
     * @param dynamicConfig 动态配置
     * @param width         icon 原始宽度
     * @param height        icon 原始高度
     * @param context       context
     * @return 最后的带有日期和星期的图标
     */
    public static Optional<Drawable> drawIconWithText(DynamicIconData[] dynamicConfig,
                                                   int width, int height, Context context) {
        // Exactly two entries are needed: index 0 holds the day of month and index 1 the day of
        // week. A day of month below 1 yields empty.
        if (dynamicConfig == null || dynamicConfig.length != 2 || dynamicConfig[0] == null
                || dynamicConfig[1] == null) {
            return Optional.empty();
        }
        if (dynamicConfig[0].getContent() < 1 || context == null) {
            return Optional.empty();
        }
        Bitmap iconOnMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas iconCanvas = new Canvas(iconOnMask);
        drawIconForeground(dynamicConfig, width, height, context, iconCanvas);
        return Optional.of(new BitmapDrawable(context.getResources(), iconOnMask));
    }

    private static void drawIconForeground(DynamicIconData[] dynamicConfig,
                                           int width, int height, Context context, Canvas iconCanvas) {
        // Resource sizes assume a 64 pixel wide icon; e.g. a width of 128 gives a ratio of 2,
        // doubling every text size, padding and shadow value.
        float widthZoomRatio = width / 64F; // original date width 64
        Paint[] textPaint = new Paint[2];
        float dateTextSize = GlobalContext.getContext().getResources().
                getDimensionPixelSize(R.dimen.calendar_date_text_size) * widthZoomRatio;
        float dayTextSize = GlobalContext.getContext().getResources().
                getDimensionPixelSize(R.dimen.calendar_week_text_size) * widthZoomRatio;
        initResource(context, textPaint, dateTextSize, dayTextSize, widthZoomRatio);
        // Each date label is parsed as an int and rewritten in locale digits by LocaleUtil.
        String[] dates = GlobalContext.getContext().getResources().
                getStringArray(R.array.calendar_date);
        for (int i = 0; i < dates.length; i++) {
            dates[i] = LocaleUtil.getLocaleNumber(StringUtils.parseInt(dates[i]));
        }
        // The usable text width is the icon width minus the scaled padding on both sides.
        float maxTextWidth = width - GlobalContext.getContext().getResources().
                getDimensionPixelSize(R.dimen.calendar_text_left_right_padding)
                * widthZoomRatio * 2;
        float minTextSize = GlobalContext.getContext().getResources().
                getDimensionPixelSize(R.dimen.calendar_text_min_size) * widthZoomRatio;
        // 准备好所有文字尺寸信息
        String dateStr = dates[dynamicConfig[0].getContent() - 1];
        // The date label is picked by day of month minus 1, so the 15th reads entry 14. It is
        // shrunk only when it overflows the usable width.
        if (textPaint[0].measureText(dateStr) > maxTextWidth) {
            setSuitableTextSize(dateTextSize, minTextSize, maxTextWidth, textPaint[0], dateStr);
        }
        Rect dateTextRect = new Rect();
        textPaint[0].getTextBounds(dateStr, 0, dateStr.length(), dateTextRect);
        // A day of week below 1 draws the date alone and centered: the baseline is half the height
        // minus the midpoint of the text bounds, so the glyphs sit in the middle rather than the
        // baseline.
        if (dynamicConfig[1].getContent() < 1) {
            iconCanvas.drawText(dateStr, width >> 1, (height >> 1) - (dateTextRect.top >> 1)
                    - (dateTextRect.bottom >> 1), textPaint[0]);
        } else {
            String[] weeks = GlobalContext.getContext().getResources().
                    getStringArray(R.array.calendar_week);
            // Calendar DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, mapped to array
            // entries 0 to 6.
            String weekStr = weeks[dynamicConfig[1].getContent() - 1];
            if (textPaint[1].measureText(weekStr) > maxTextWidth) {
                setSuitableTextSize(dayTextSize, minTextSize, maxTextWidth, textPaint[1], weekStr);
            }
            Rect weekTextRect = new Rect();
            textPaint[1].getTextBounds(weekStr, 0, weekStr.length(), weekTextRect);
            float textPadding =  GlobalContext.getContext().getResources().
                    getDimensionPixelSize(R.dimen.calendar_text_padding) * widthZoomRatio;
            // Centers the weekday, the padding and the date as one block; e.g. height 128, weekday
            // 20, date 50 and padding 8 give (128 - 78) / 2 = 25 above and below.
            int leftPadding = (int) (height - weekTextRect.height() -
                    dateTextRect.height() - textPadding) >> 1;
            // Text bounds top is negative relative to the baseline, so subtracting it puts the
            // weekday glyph tops at the padding; the date baseline puts its glyph bottoms the same
            // distance above the bottom edge.
            int weekTextY = leftPadding - weekTextRect.top;
            int dateTextY = height - leftPadding - dateTextRect.bottom;
            //绘制前景图
            float centerPointX = width >> 1;
            iconCanvas.drawText(dateStr, centerPointX, dateTextY, textPaint[0]);
            iconCanvas.drawText(weekStr, centerPointX, weekTextY, textPaint[1]);
        }
        // Returns both paints to their scaled default sizes after any shrinking for the current
        // strings.
        restDefaultTextSize(textPaint, dayTextSize, dateTextSize);
    }

    /**
     * 初始化资源.
     *
     * @param context 上下文对象
     * @param paints 字体画笔
     * @param dateTextSize 日期字符大小
     * @param weekTextSize 星期字符大小
     * @param widthZoomRatio 宽度缩放比
     */
    private static void initResource(Context context, Paint[] paints, float dateTextSize,
                                     float weekTextSize, float widthZoomRatio) {
        Bundle resBundle = null;
        try {
            // Any failure of the provider call is only logged; the bundle then stays null and the
            // local colors are used.
            resBundle = context.getContentResolver().call(
                    Uri.parse("content://com.huawei.launcher.provider.DynamicIconProvider/"),
                    "getDynamicIconRes", null, null);
        } catch (IllegalArgumentException e) {
            Log.e("DynamicIconDrawer ", "initResource illegalArgumentException");
        } catch (Exception e) {
            Log.e("DynamicIconDrawer ", "Get launcher dynamicIconProvider error");
        }
        int shadowColor = context.getResources().getColor(R.color.calendar_dynamic_shadow);
        int dayShadowColor = context.getResources().getColor(R.color.calendar_dynamic);
        int dateShadowColor = context.getResources().getColor(R.color.calendar_dynamic_date);
        // When the provider answers, all three colors come from its bundle, under the same names
        // as the local color resources.
        if (resBundle != null) {
            shadowColor = IntentDataUtils.getInt(resBundle, "calendar_dynamic_shadow");
            dayShadowColor = IntentDataUtils.getInt(resBundle, "calendar_dynamic");
            dateShadowColor = IntentDataUtils.getInt(resBundle, "calendar_dynamic_date");
        }
        // 文字阴影dx
        float shadowOffset = GlobalContext.getContext().getResources().
                getDimension(R.dimen.calendar_text_shadow_dx) * widthZoomRatio;
        // The x offset is read with getDimension and keeps fractions, while the y offset and
        // radius use getDimensionPixelSize and are whole pixels before scaling.
        float shadowOffsetY = GlobalContext.getContext().getResources().
                getDimensionPixelSize(R.dimen.calendar_text_shadow_dy) * widthZoomRatio;
        float shadowRadius = GlobalContext.getContext().getResources().
                getDimensionPixelSize(R.dimen.calendar_text_shadow_radius) * widthZoomRatio;
        // The date uses a light face and the weekday a condensed face. Both share one shadow, and
        // createPaint centers the text horizontally on the x passed to drawText.
        Paint date = createPaint(dateShadowColor, dateTextSize,
                        Typeface.create("sans-serif-light", Typeface.NORMAL));
        setPaintShadowLayer(date, shadowRadius,
                        shadowOffset, shadowOffsetY, shadowColor);
        paints[0] = date;
        Paint day = createPaint(dayShadowColor, weekTextSize,
                        Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        setPaintShadowLayer(day, shadowRadius, shadowOffset,
                        shadowOffsetY, shadowColor);
        paints[1] = day;
    }

    private static Paint createPaint(int color, float textSize, Typeface typeface) {
        Paint temp = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        temp.setColor(color);
        temp.setTextAlign(Paint.Align.CENTER);
        temp.setTypeface(typeface);
        temp.setTextSize(textSize);
        return temp;
    }

    /**
     * Steps the size down by 1 from textSize and stops at the first size where the text fits, or
     * at minTextSize if none fits. Example: start 40, minimum 20; text that first fits at 35 ends
     * at 35, and text that never fits ends at 20.
     */
    private static void setSuitableTextSize(float textSize, float minTextSize, float maxTextWidth, Paint paint,
                                            String textStr) {
        paint.setTextSize(textSize);
        while (true) {
            // text fits at the current size: keep it instead of the minimum
            if (!(textSize >= minTextSize) || !(paint.measureText(textStr) > maxTextWidth)) {
                minTextSize = textSize;
                break;
            }
            textSize -= 1f;
            // Reaching the minimum ends the loop with minTextSize unchanged, so the final call
            // sets the floor size.
            if (textSize <= minTextSize) {
                break;
            }
            paint.setTextSize(textSize);
        }
        paint.setTextSize(minTextSize);
    }

    private static void restDefaultTextSize(Paint[] paints, float dayTextSize,
                                            float dateTextSize) {
        paints[0].setTextSize(dateTextSize);
        paints[1].setTextSize(dayTextSize);
    }

    private static void setPaintShadowLayer(Paint paint, float radius, float dx, float dy,
        int shadowColor) {
        paint.setShadowLayer(radius, dx, dy, shadowColor);
    }
}
