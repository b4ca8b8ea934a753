/*
 * Routes all app logging through android.util.Log under the single platform tag "HwDockBar",
 * putting the caller's tag in front of each message. Debug and info output are gated by two flags
 * computed once in the static initializer from reflected android.util.Log fields. Warning and
 * error output is never gated. Variadic content is joined in a per-thread reusable buffer, and
 * line separators are replaced so each entry stays on one line.
 */
package com.huawei.hwdockbar.utils;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Common utils for log.
 */

public class Log {
    /**
     * Each thread owns one builder, which is reused across calls and cleared before each use, so
     * concurrent loggers never share a buffer. The capacity of 10 only sets the starting size.
     */
    private static final ThreadLocal<StringBuilder> BUILDER_BUFFER = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder(10);
        }
    };
    /**
     * Stays false if the reflection in the static block throws, which turns off debug output.
     */
    private static boolean sIsHwDebug;
    /**
     * Stays true if the reflection fails, so info output is on by default.
     */
    private static boolean sIsHwInfo = true;
    private static boolean sIsHwModuleDebug = true;
    private static boolean sIsDevelop = true;

    static {
        try {
            Field fieldHWLog = android.util.Log.class.getField("HWLog");
            Field fieldHWModuleLog = android.util.Log.class.getField("HWModuleLog");
            Field fieldHWINFO = android.util.Log.class.getField("HWINFO");
            sIsHwModuleDebug = fieldHWModuleLog.getBoolean(null);
            boolean isHwLog = fieldHWLog.getBoolean(null);
            boolean isHwInfo = fieldHWINFO.getBoolean(null);
            // sIsDevelop is true, so whenever all three fields are found this evaluates to true
            // regardless of the other terms.
            sIsHwDebug = (sIsDevelop || isHwLog)
                    || (sIsHwModuleDebug && android.util.Log.isLoggable("HwDockBar", android.util.Log.DEBUG));
            // Info is on when the reflected info flag is set, or when module debug is on and the
            // platform reports INFO as loggable for "HwDockBar".
            sIsHwInfo = isHwInfo
                    || (sIsHwModuleDebug && android.util.Log.isLoggable("HwDockBar", android.util.Log.INFO));
        } catch (IllegalArgumentException illegalArgumentExOnCreate) {
            android.util.Log.e("HwDockBar", "error:getLogField--" + "IllegalArgumentException");
        } catch (IllegalAccessException illegalAccessExOnCreate) {
            android.util.Log.e("HwDockBar", "error:getLogField--" + "IllegalAccessException");
        } catch (NoSuchFieldException noSuchFieldExOnCreate) {
            android.util.Log.e("HwDockBar", "error:getLogField--" + "NoSuchFieldException");
        }
    }

    /**
     * print the debug log.
     *
     * @param tag String
     * @param contents Object...
     */
    public static void d(String tag, Object... contents) {
        if (!sIsHwDebug) {
            return;
        }
        String content = buildLogContents(contents);
        android.util.Log.d("HwDockBar", tag + " " + content);
    }

    /**
     * print the info log.
     *
     * @param tag String
     * @param contents Object...
     */
    public static void i(String tag, Object... contents) {
        if (!sIsHwInfo) {
            return;
        }
        String content = buildLogContents(contents);
        android.util.Log.i("HwDockBar", tag + " " + content);
    }

    /**
     * print the warning log.
     */
    public static void w(String TAG, String msg) {
        android.util.Log.w("HwDockBar", TAG + " " + msg);
    }

    /**
     * print the error log.
     */
    public static void e(String TAG, String msg) {
        android.util.Log.e("HwDockBar", TAG + " " + msg);
    }

    /**
     * print the error log.
     */
    public static void e(String TAG, String msg, Throwable tr) {
        android.util.Log.e("HwDockBar", TAG + " " + msg, tr);
    }

    private static String buildLogContents(Object... contents) {
        // A varargs call with no arguments arrives as a zero-length array and is logged as the
        // literal "NULL".
        if (contents == null || contents.length == 0) {
            return "NULL";
        }
        StringBuilder buffer = getClearedBuffer();
        for (Object content : contents) {
            buffer.append(content);
        }
        String separator = System.lineSeparator();
        String content = buffer.toString();
        // The separator is wrapped in a regex character class, so each separator character becomes
        // "-". With "\n" the input "a\nb" yields "a-b"; with "\r\n" it yields "a--b".
        return content.replaceAll(String.format(Locale.ROOT, "[%s]", separator), "-");
    }

    private static StringBuilder getClearedBuffer() {
        StringBuilder buffer = BUILDER_BUFFER.get();
        buffer.setLength(0);
        return buffer;
    }

    /**
     * check if is debuggable.
     *
     * @return true if is debuggable, false otherwise.
     */
    public static boolean isDebuggable() {
        // Reflects the flag fixed at class initialization; later changes to logging properties are
        // not picked up.
        return sIsHwDebug;
    }
}
