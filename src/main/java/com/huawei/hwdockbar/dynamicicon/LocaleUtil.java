/*
 * Formats an int with the default locale's NumberFormat, so digits and grouping follow the device
 * locale.
 */
package com.huawei.hwdockbar.dynamicicon;

import java.text.NumberFormat;

public class LocaleUtil {
    public static String getLocaleNumber(int messageCount) {
        final NumberFormat formatter = NumberFormat.getInstance();
        return formatter.format(messageCount);
    }
}
