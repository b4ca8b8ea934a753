package com.huawei.hwdockbar.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.hwdockbar.R;

/**
 * utils for the window corner radius
 */
public class RoundCornerProcessUtil {
    /**
     * get the corner radius of window
     *
     * @param context the activity context
     * @return the corner radius of window
     */
    public static float getWindowCornerRadius(Context context) {
        if (context == null) {
            return 0;
        }
        return getWindowCornerRadius(context.getResources());
    }

    /**
     * get the corner radius of window
     *
     * @param resources the resources
     * @return the corner radius of window
     */
    public static float getWindowCornerRadius(Resources resources) {
        if (resources == null) {
            Log.w("RoundCornerProcessUtil", "getWindowCornerRadius resources is null");
            return 0;
        }
        // -1 marks "not found", so an unset or non-positive value falls through to the notch and
        // resource fallbacks.
        float cornerRadius = -1;
        String cornerRadiusValue;
        // The main-screen radius applies only to a foldable device in state 2; otherwise, or if
        // that property is empty, the fillet radius is used.
        if (HwFoldScreenManagerEx.isFoldable() && HwFoldScreenManagerEx.getFoldableState() == 2) {
            cornerRadiusValue = RoPropConstant.MAIN_SCREEN_RADIUS_SIZE;
        } else {
            cornerRadiusValue = "";
        }
        if (TextUtils.isEmpty(cornerRadiusValue)) {
            cornerRadiusValue = RoPropConstant.FILLET_RADIUS_SIZE;
        }
        if (!TextUtils.isEmpty(cornerRadiusValue)) {
            // The property value is in dp and is converted to whole pixels; for example 8 dp at
            // density 3.0 gives 24 px.
            cornerRadius = StringUtils.parseFloat(cornerRadiusValue);
            try {
                cornerRadius = pxFromDp(cornerRadius, resources.getDisplayMetrics());
            } catch (NumberFormatException cornerRadiusError) {
                Log.w("RoundCornerProcessUtil", "get ro.config.fillet_radius_size config error");
            }
        }
        // Fallback order: property, then notch corner, then the launcher_corner_radius dimension.
        if (Float.compare(cornerRadius, 0) <= 0) {
            // Fall back to the notch corner radius.
            cornerRadius = HwNotchSizeUtil.getNotchCorner();
            // If no notch corner radius either, use default value.
            if (Float.compare(cornerRadius, 0) <= 0) {
                cornerRadius = resources.getDimension(R.dimen.launcher_corner_radius);
            }
        }
        return cornerRadius;
    }

    /**
     * from dp to px
     *
     * @param dpValue the dp value
     * @param metrics the  display metrics
     * @return the return value
     */
    public static int pxFromDp(float dpValue, DisplayMetrics metrics) {
        // Rounded to the nearest pixel: 2.5 dp at density 1.5 is 3.75, giving 4.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics));
    }
}
