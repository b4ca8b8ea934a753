package com.huawei.hwdockbar.editor;

/**
 * Lets the editor launcher be closed through this single callback.
 */
public interface InterfaceEditorLauncher {

    /**
     * Dismiss the editor launcher.
     */
    void dismissEditorLauncher();
}
