/*
 * ContentProvider whose only working entry point is call(); query, getType, insert, delete and
 * update just log and return null or 0. Calling "checkMenuIsSupportToShow" with a non-empty
 * argument returns a Bundle with an IS_SUPPORT boolean. That value comes from a system property
 * and is forced to false when isComputerMode reports true. isComputerMode combines a reflective
 * HwPCUtils.enabledInPad lookup with HwPCUtilsEx.isPcCastMode.
 */
package com.huawei.hwdockbar.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.HwPCUtilsEx;
import com.huawei.hwdockbar.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class MultiWinForSettingProvider extends ContentProvider {
    private static final String TAG = "MultiWinForSettingProvider";

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.i(TAG, "invalid query");
        return null;
    }

    @Override
    public String getType(Uri uri) {
        Log.i(TAG, "invalid getType");
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.i(TAG, "invalid insert");
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.i(TAG, "invalid delete");
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.i(TAG, "invalid update");
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (method == null) {
            return null;
        }
        Log.i(TAG, "call method = ", method);
        // Any other method name, or a null or empty arg, yields a null Bundle.
        if ("checkMenuIsSupportToShow".equals(method) && !TextUtils.isEmpty(arg)) {
            return checkMenuIsSupportToShow(arg, extras);
        }
        return null;
    }

    private boolean isComputerMode() {
        boolean enabledInPad = false;
        try {
            // Every reflection failure caught below is logged and leaves enabledInPad false, which
            // makes the method return false.
            Class<?> hwPCUtilsClass = Class.forName("android.util.HwPCUtils");
            if (hwPCUtilsClass != null) {
                Method method = hwPCUtilsClass.getMethod("enabledInPad");
                // enabledInPad is invoked with the class object as the receiver; for a static
                // method Java ignores that receiver.
                enabledInPad = (boolean) method.invoke(hwPCUtilsClass);
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "fail to getIsInPCScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "fail to getIsInPCScreen NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "fail to getIsInPCScreen IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "fail to getIsInPCScreen InvocationTargetException");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "fail to getIsInPCScreen IllegalArgumentException");
        }
        boolean isPCscreen = HwPCUtilsEx.isPcCastMode();
        Log.i(TAG, String.format(Locale.ENGLISH, "enabledInPad=%b isPcCastMode=%b", enabledInPad, isPCscreen));
        // Both conditions must hold. For example, enabledInPad=true with isPcCastMode=false gives
        // false.
        return enabledInPad && isPCscreen;
    }

    private Bundle checkMenuIsSupportToShow(String menuName, Bundle targetBundle) {
        Bundle bundle = new Bundle();
        // The property defaults to false when it is unset, and then IS_SUPPORT is false without
        // any further check.
        boolean isSupportToShow = SystemPropertiesEx.getBoolean("ro.config.hw_multiwindow_optimization", false);
        // Because of short-circuit evaluation, isComputerMode and its reflection run only when the
        // property is true.
        if (isSupportToShow && isComputerMode()) {
            isSupportToShow = false;
        }
        Log.i(TAG, "isSupportToShow = ", isSupportToShow);
        bundle.putBoolean("IS_SUPPORT", isSupportToShow);
        return bundle;
    }
}
