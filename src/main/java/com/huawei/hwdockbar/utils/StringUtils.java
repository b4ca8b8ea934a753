package com.huawei.hwdockbar.utils;

/**
 * Number parsing that never throws: a bad or missing value gives 0.
 */
public final class StringUtils {
    private static final String TAG = "StringUtils";

    private StringUtils() {
    }

    /**
     * Parses a trimmed decimal int, for example " 10" gives 10. Null or a value that is not an
     * int gives 0.
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseInt failed");
            return 0;
        }
    }

    /**
     * A Number (for example an animated Integer value) gives its intValue. Anything else is parsed
     * from its string form; null gives 0.
     */
    public static int parseInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : parseInt(String.valueOf(value));
    }

    /**
     * A Number (for example an animated Float value) gives its floatValue. Anything else is parsed
     * from its trimmed string form; null or a value that is not a number gives 0.
     */
    public static float parseFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseFloat failed");
            return 0f;
        }
    }
}
