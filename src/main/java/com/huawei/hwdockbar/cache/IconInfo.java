package com.huawei.hwdockbar.cache;

import android.graphics.drawable.Drawable;

/**
 * The label and icon of one IconCache entry. The key of the entry is a package name or
 * "packageName,userId". The icon can be replaced later (dynamic calendar icon) outside the cache
 * lock, so both fields are volatile.
 */
public class IconInfo {
    private volatile String mLabel;

    private volatile Drawable mIcon;

    public IconInfo() {
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }
}
