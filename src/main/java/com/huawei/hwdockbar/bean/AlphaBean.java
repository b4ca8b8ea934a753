package com.huawei.hwdockbar.bean;

/**
 * Used to save data when starting an app
 */
public class AlphaBean {
    /**
     * Both values are fixed at construction, since there are no setters.
     */
    private String mPackageName;
    private boolean mIsExist;

    /**
     * Instantiates a new Alpha bean.
     *
     */
    public AlphaBean(String packageName, boolean isExist) {
        this.mPackageName = packageName;
        this.mIsExist = isExist;
    }

    /**
     * Gets package name.
     *
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Gets is exist.
     *
     */
    public boolean getIsExist() {
        return mIsExist;
    }
}
