package com.huawei.hwdockbar.callback;

/**
 * The interface Screen shot call back.
 *
 */
public interface ScreenShotCallBack {
    /**
     * Screen shot with the given progress
     */
    void screenShot(float progress);
}
