package com.huawei.hwdockbar.callback;

/**
 * The interface Broadlistener.
 *
 */
public interface BroadListener {
    /**
     * add background
     */
    void addBackground();

    /**
     * remove background
     */
    void removeBackground();
}
