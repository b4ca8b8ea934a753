/*
 * Picks the layout data for the device: a fold phone gets the fold variant unless
 * Utils.IS_BAL_DEVICE is set, tablets get the pad variant, and any other device gets the phone
 * variant.
 */
package com.huawei.hwdockbar.floatwindowboots.layout;

import android.content.Context;

import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.Utils;

/**
 * bootviews data factory
 */
public class BootViewsDataFactory {
    /**
     * get boot views data
     *
     * @param context context
     * @return BootViewsData
     */
    public static BootViewsData getBootViewsData(Context context) {
        if (ScreenStatus.isFoldPhone() && !Utils.IS_BAL_DEVICE) {
            return new BootViewsFold(context);
        } else if (ScreenStatus.isTablet()) {
            return new BootViewsPad(context);
        } else {
            return new BootViewsPhone(context);
        }
    }
}
