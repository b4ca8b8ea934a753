package com.huawei.hwdockbar.hotarea;

/**
 * call view to manage the hotarea.<br/>
 *
 */
public interface InterfaceHotAreaView {

    /**
    * call view to show the hotarea.<br/>
    */
    void showHotAreaWindow();

    /**
    * call view to create hotarea.<br/>
    */
    void createHotAreaWindow();

    /**
    * call view to dismiss hotarea.<br/>
    */
    void dismissHotAreaWindow();

    /**
    * call view to create transparent style hotarea.<br/>
    */
    void createTransparentHotAreaWindow();

    /**
    * call view to dismiss transparent style hotarea.<br/>
    */
    void dismissTransparentHotAreaWindow();

    /**
    * call view to create unsupport hotarea.<br/>
    */
    void createUnSupportHotAreaWindow(boolean isLeftRightHandMode);

    /**
    * call view to dismiss unsupport hotarea.<br/>
    */
    void dismissUnSupportHotAreaWindow();

    /**
    * call view to create launcher style hotarea.<br/>
    */
    void createLauncherHotAreaWindow();

    /**
    * call view to dismiss launcher style hotarea.<br/>
    */
    void dismissLauncherHotAreaWindow();

}
