package com.huawei.hwdockbar.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    /**
     * Write to priority file.
     * @param name file name.
     * @param key key value.
     * @param value value.
     */
    public static void write(Context context, String name, String key, int value) {
        // A null context makes the write a no-op.
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread; its success result is not checked.
        editor.commit();
    }

    /**
     * Read priority file.
     * @param context Context
     * @param name file name
     * @param key key value
     * @param def default value
     * @return int value
     */
    public static int readInt(Context context, String name, String key, int def) {
        if (context == null) {
            return def;
        }
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getInt(key, def);
    }

    /**
     * Both shorthand methods use the "dock" preferences file; reads give 0 when the key is absent
     * or the context is null.
     */
    public static int getPreferInt(Context context, String key) {
        return readInt(context, "dock", key, 0);
    }

    public static void writeInt(Context context, String key, int value) {
        write(context, "dock", key, value);
    }
}
