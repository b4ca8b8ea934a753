package com.huawei.hwdockbar.multitask.bean;

/**
 * Bean which holds the data of a clicked multi-task window card
 *
 */
public class MultiTaskSelectBean {

    /**
     * package name
     */
    private String mPackageName;

    /**
     * user id
     */
    private int mAppUserId;

    /**
     * task Id
     */
    private int mTaskId;

    /**
     * There are no setters, so values are fixed here and stored unchecked.
     */
    public MultiTaskSelectBean(String packageName, int appUserId, int mTaskId) {
        mPackageName = packageName;
        mAppUserId = appUserId;
        // The parameter has the same name as the field, so "this." is required.
        this.mTaskId = mTaskId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getAppUserId() {
        return mAppUserId;
    }

    public int getTaskId() {
        return mTaskId;
    }
}
