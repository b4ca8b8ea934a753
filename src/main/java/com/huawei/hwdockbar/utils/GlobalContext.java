/*
 * Holds one process-wide Context. setContext ignores null, so a stored value is never cleared.
 * getContext passes the stored value, null until first set, through Utils.getEmuiContext on every
 * call.
 */
package com.huawei.hwdockbar.utils;

import android.content.Context;

/**
 * 全局Context对象
 */
public class GlobalContext {
    private static Context sContext;

    /**
     * 设置Dock平台上下文
     *
     * @param context context
     */
    public static void setContext(Context context) {
        if (context != null) {
            sContext = context;
        }
    }

    /**
     * (获取Dock的平台上下文)
     *
     * @return context
     */
    public static Context getContext() {

        return Utils.getEmuiContext(sContext);
    }
}
