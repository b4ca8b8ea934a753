/*
 * Holds one task card in an app's multi-task list: task id, snapshot bitmap, window mode, display
 * id, paved flag, background color, and task height and width. The task id is fixed at
 * construction and the rest are set afterwards. Parceling carries the six int fields in one fixed
 * order and leaves out the snapshot and the paved flag, which come back as null and false.
 */
package com.huawei.hwdockbar.multitask.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bean for the subordinate card of the multi-task card Recycler View
 *
 */
public class MultiTaskRecyclerBean implements Parcelable {
    /**
     * Used by MultiTaskAppBean to rebuild its child list from a parcel.
     */
    public static final Creator<MultiTaskRecyclerBean> CREATOR = new Creator<MultiTaskRecyclerBean>() {
        @Override
        public MultiTaskRecyclerBean createFromParcel(Parcel parcel) {
            return new MultiTaskRecyclerBean(parcel);
        }

        @Override
        public MultiTaskRecyclerBean[] newArray(int size) {
            return new MultiTaskRecyclerBean[size];
        }
    };

    /**
     * task id of the card
     */
    private int mTaskId;

    /**
     * snapshot image
     */
    private Bitmap mSnapShot;

    /**
     * window model
     */
    private int mWindowModel;

    /**
     * Display Device id
     */
    private int mDisplayId;

    /**
     * whether the snapshot is paved
     */
    private boolean mIsPaved;

    /**
     * The background color of the snapshot
     */
    private int mBackGroundColor;

    /**
     * actual task height
     */
    private int mTaskHeight;

    /**
     * actual task width
     */
    private int mTaskWidth;

    /**
     * Only the task id is set here and it has no setter; the snapshot starts null and the other
     * fields start at 0 or false.
     */
    public MultiTaskRecyclerBean(int taskId) {
        this.mTaskId = taskId;
    }

    /**
     * Reads task id, window model, background color, height, width and display id in the order
     * writeToParcel writes them; a null parcel leaves the defaults.
     */
    protected MultiTaskRecyclerBean(Parcel parcel) {
        if (parcel != null) {
            mTaskId = parcel.readInt();
            mWindowModel = parcel.readInt();
            mBackGroundColor = parcel.readInt();
            mTaskHeight = parcel.readInt();
            mTaskWidth = parcel.readInt();
            mDisplayId = parcel.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeInt(mTaskId);
            parcel.writeInt(mWindowModel);
            parcel.writeInt(mBackGroundColor);
            parcel.writeInt(mTaskHeight);
            parcel.writeInt(mTaskWidth);
            parcel.writeInt(mDisplayId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Bitmap getSnapShot() {
        return mSnapShot;
    }

    /**
     * A null bitmap is ignored, so this setter never clears an existing snapshot.
     */
    public void setSnapShot(Bitmap snapShot) {
        if (snapShot != null) {
            mSnapShot = snapShot;
        }
    }

    public int getTaskId() {
        return mTaskId;
    }

    public int getWindowModel() {
        return mWindowModel;
    }

    public void setWindowModel(int windowModel) {
        this.mWindowModel = windowModel;
    }

    public int getBackGroundColor() {
        return mBackGroundColor;
    }

    public void setBackGroundColor(int backGroundColor) {
        mBackGroundColor = backGroundColor;
    }

    public int getTaskHeight() {
        return mTaskHeight;
    }

    public void setTaskHeight(int taskHeight) {
        this.mTaskHeight = taskHeight;
    }

    public int getTaskWidth() {
        return mTaskWidth;
    }

    public void setTaskWidth(int taskWidth) {
        mTaskWidth = taskWidth;
    }

    public int getDisplayId() {
        return mDisplayId;
    }

    public void setDisplayId(int displayId) {
        mDisplayId = displayId;
    }

    public boolean isPaved() {
        return mIsPaved;
    }

    public void setPaved(boolean paved) {
        mIsPaved = paved;
    }
}
