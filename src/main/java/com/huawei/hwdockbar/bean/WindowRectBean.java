/*
 * Reads the primary and secondary window bounds from a Bundle, stored under the keys
 * "primaryBounds" and "secondaryBounds", and returns each as a Rect.
 */
package com.huawei.hwdockbar.bean;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;

/**
 * The type Split screen rect bean.
 *
 */
public class WindowRectBean {
    private Bundle mBundle;

    public WindowRectBean(Bundle bundle) {
        mBundle = bundle;
    }

    public Rect getPrimaryWindowPosition() {
        return getWindowPosition("primaryBounds");
    }

    public Rect getSecondaryWindowPosition() {
        return getWindowPosition("secondaryBounds");
    }

    /**
     * Never returns null. If the bundle is null, or the stored value is missing or not a Rect, the
     * result is an empty Rect with all sides zero.
     */
    private Rect getWindowPosition(String key) {
        if (mBundle == null || null == key) {
            return new Rect();
        }

        Parcelable parcelable = IntentDataUtils.getBundleParcelable(mBundle, key);
        if (parcelable instanceof Rect) {
            return (Rect) parcelable;
        }

        Log.w("WindowRectBean", "getWindowPosition failed, default Rect");
        return new Rect();
    }

}
