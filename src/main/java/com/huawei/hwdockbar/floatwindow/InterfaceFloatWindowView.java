package com.huawei.hwdockbar.floatwindow;

/**
 * float window view interface
 */
public interface InterfaceFloatWindowView {
    /**
     * init the float window params
     */
    void initFloatWindowParams();

    /**
     * refresh the float window params
     */
    void refreshWindowParams();

    /**
     * create float window
     */
    void createFloatWindow();
}
