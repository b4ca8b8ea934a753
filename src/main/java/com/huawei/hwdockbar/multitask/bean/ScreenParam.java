package com.huawei.hwdockbar.multitask.bean;

/**
 * Screen parameters required by the multitasking card,
 * which contain various height or width data.
 *
 */
public class ScreenParam {
    /**
     * status bar height
     */
    private int mStatusBarHeight;

    /**
     * navigation height
     */
    private int mNavigationHeight;

    /**
     * scale height
     */
    private int mScaleHeight;

    /**
     * focus dialog box
     */
    private int mFocusDialogBox;

    /**
     * Status bar and navigation heights are fixed at construction. Scale height and focus dialog
     * box stay 0 until their setters run.
     */
    public ScreenParam(int statusBarHeight, int navigationHeight) {
        mStatusBarHeight = statusBarHeight;
        mNavigationHeight = navigationHeight;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    public int getNavigationHeight() {
        return mNavigationHeight;
    }

    public int getFocusDialogBox() {
        return mFocusDialogBox;
    }

    public void setFocusDialogBox(int focusDialogBox) {
        mFocusDialogBox = focusDialogBox;
    }

    public int getScaleHeight() {
        return mScaleHeight;
    }

    public void setScaleHeight(int scaleHeight) {
        mScaleHeight = scaleHeight;
    }

    /**
     * Snapshot scale is not stored; this does nothing.
     *
     * @param scale snapshot scale
     */
    public void setSnapshotScale(double scale) {
    }
}
