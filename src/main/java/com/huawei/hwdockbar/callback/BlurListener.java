package com.huawei.hwdockbar.callback;

/**
 * The interface Blur listener.
 *
 */
public interface BlurListener {

    /**
     * On blur done.
     */
    void onBlurDone();
}
