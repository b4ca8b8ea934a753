package com.huawei.hwdockbar.utils;

import com.huawei.android.os.SystemPropertiesEx;

/**
 * define constant for ro config.
 */
public class RoPropConstant {
    /**
     * Read once at class initialization, so later property changes are not seen; an unset property
     * gives "".
     */
    public static final String MAIN_SCREEN_RADIUS_SIZE =
        SystemPropertiesEx.get("hw_mc.launcher.main_screen_radius_size", "");

    // define radius property from ro config.
    public static final String FILLET_RADIUS_SIZE = SystemPropertiesEx.get("ro.config.fillet_radius_size", "");
}
