package com.huawei.hwdockbar.bean;

import android.graphics.Rect;

/**
 * Information bean about whether the dockbar is displayed
 *
 */
public class DockShowBean {
    /**
     * Only the drag flag can change after construction, and it starts false.
     */
    private boolean mIsDragAction = false;
    private boolean mIsShowDock;
    private Rect mRect;

    /**
     * Instantiates a new Dock show bean.
     *
     */
    public DockShowBean(boolean isShowDock, Rect rect) {
        this.mIsShowDock = isShowDock;
        // The rect is stored as given, so later changes by the caller show through getRect().
        this.mRect = rect;
    }

    /**
     * Gets dock show statue.
     *
     */
    public boolean getDockShowStatue() {
        return mIsShowDock;
    }

    /**
     * Gets rect.
     *
     */
    public Rect getRect() {
        return mRect;
    }

    /**
     * Gets action.
     *
     */
    public boolean getAction() {
        return mIsDragAction;
    }

    /**
     * Sets action.
     *
     */
    public void setAction(boolean action) {
        mIsDragAction = action;
    }
}
