/*
 * Carries one app's entry in the multi-task card list: package, user, name, icon, child card list
 * and start activity, plus card layout values such as size, diagonal, window mode, lock state,
 * color type and height-to-width ratio. Callers build it with a package name and user id and fill
 * in the rest through setters. Only six fields travel through a Parcel, written and read in the
 * same order, and the child list is parceled through MultiTaskRecyclerBean.CREATOR. Every other
 * field comes back at its default after unparceling.
 */
package com.huawei.hwdockbar.multitask.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Bean for the top layer of the multi-task card recycler view
 *
 */
public class MultiTaskAppBean implements Parcelable {
    /**
     * Rebuilds beans from a parcel through the protected constructor, and sizes arrays for
     * typed-array reads.
     */
    public static final Creator<MultiTaskAppBean> CREATOR = new Creator<MultiTaskAppBean>() {
        @Override
        public MultiTaskAppBean createFromParcel(Parcel parcel) {
            return new MultiTaskAppBean(parcel);
        }

        @Override
        public MultiTaskAppBean[] newArray(int size) {
            return new MultiTaskAppBean[size];
        }
    };

    /**
     * app package name
     */
    private String mPackageName;

    /**
     * user id
     */
    private int mUserId;

    /**
     * app name
     */
    private String mAppName;

    /**
     * app icon
     */
    private Drawable mAppIcon;

    /**
     * The multi-tasking term that represents the list of multi-tasking cards, referred to as the child layer list in this project
     */
    private List<MultiTaskRecyclerBean> mMultiTaskRecyclerBeans;

    /**
     * app start activity class name
     */
    private String mStartActivity;

    /**
     * Replace the taskId of the task
     */
    private int mReplaceTaskId = -1;

    /**
     * card size, determine card size and ratio
     * int[0] width
     * int[1] height
     */
    private int[] mCardSize;

    /**
     * Diagonal length
     */
    private double mWindowDiagonal;

    /**
     * window mode of the card
     */
    private int mWindowModel;

    /**
     * whether to lock this card
     */
    private boolean mIsLocked;

    /**
     * card color type
     */
    private int mColorType;

    /**
     * app height / app width for each card data
     */
    private double mCardHeightRadioWidth;

    /**
     * Reads package name, app name, user id, child list, start activity and replace task id in
     * exactly the order writeToParcel writes them; changing one side without the other shifts
     * every later value. A null parcel leaves all fields at their defaults, with mReplaceTaskId at
     * -1.
     */
    protected MultiTaskAppBean(Parcel parcel) {
        if (parcel != null) {
            mPackageName = parcel.readString();
            mAppName = parcel.readString();
            mUserId = parcel.readInt();
            // Builds the child list with the MultiTaskRecyclerBean creator, so each child comes
            // back without its snapshot and paved flag; a list written as null reads back as null.
            mMultiTaskRecyclerBeans = parcel.createTypedArrayList(MultiTaskRecyclerBean.CREATOR);
            mStartActivity = parcel.readString();
            mReplaceTaskId = parcel.readInt();
        }
    }

    /**
     * Package name and user id are set only here and have no setters; other fields start at their
     * defaults, with mReplaceTaskId at -1 and mCardSize null.
     */
    public MultiTaskAppBean(String packageName, int userId) {
        mPackageName = packageName;
        mUserId = userId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel writes nothing, and the order below must stay in step with the parcel
        // constructor.
        if (parcel != null) {
            parcel.writeString(mPackageName);
            parcel.writeString(mAppName);
            parcel.writeInt(mUserId);
            parcel.writeTypedList(mMultiTaskRecyclerBeans);
            parcel.writeString(mStartActivity);
            parcel.writeInt(mReplaceTaskId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getUserId() {
        return mUserId;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

    /**
     * A null icon is ignored, so once an icon is set this setter cannot clear it.
     */
    public void setAppIcon(Drawable appIcon) {
        if (appIcon != null) {
            mAppIcon = appIcon;
        }
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public List<MultiTaskRecyclerBean> getMultiTaskRecyclerBeans() {
        return mMultiTaskRecyclerBeans;
    }

    /**
     * Null is ignored; a non-null list is stored by reference, so later changes to the caller's
     * list show up here.
     */
    public void setMultiTaskRecyclerBeans(List<MultiTaskRecyclerBean> multiTaskRecyclerBeans) {
        if (multiTaskRecyclerBeans != null) {
            mMultiTaskRecyclerBeans = multiTaskRecyclerBeans;
        }
    }

    public String getStartActivity() {
        return mStartActivity;
    }

    public void setStartActivity(String startActivity) {
        mStartActivity = startActivity;
    }

    public int getReplaceTaskId() {
        return mReplaceTaskId;
    }

    public void setReplaceTaskId(int replaceTaskId) {
        mReplaceTaskId = replaceTaskId;
    }

    /**
     * Returns a copy, so callers cannot change the stored array; before any size is set it returns
     * a new {0, 0}.
     */
    public int[] getCardSize() {
        if (mCardSize != null) {
            return mCardSize.clone();
        } else {
            return new int[2];
        }
    }

    /**
     * Stores a copy of the array, and null becomes {0, 0}; the length is not checked, so index 0
     * as width and index 1 as height hold only if the caller passes two values.
     */
    public void setCardSize(int[] cardSize) {
        if (cardSize == null) {
            mCardSize = new int[2];
        } else {
            mCardSize = cardSize.clone();
        }
    }

    public double getWindowDiagonal() {
        return mWindowDiagonal;
    }

    public void setWindowDiagonal(double windowDiagonal) {
        mWindowDiagonal = windowDiagonal;
    }

    public int getWindowModel() {
        return mWindowModel;
    }

    public void setWindowModel(int windowModel) {
        mWindowModel = windowModel;
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    public void setLocked(boolean locked) {
        mIsLocked = locked;
    }

    public int getColorType() {
        return mColorType;
    }

    public void setColorType(int colorType) {
        mColorType = colorType;
    }

    public double getCardHeightRadioWidth() {
        return mCardHeightRadioWidth;
    }

    public void setCardHeightRadioWidth(double cardHeightRadioWidth) {
        this.mCardHeightRadioWidth = cardHeightRadioWidth;
    }
}
