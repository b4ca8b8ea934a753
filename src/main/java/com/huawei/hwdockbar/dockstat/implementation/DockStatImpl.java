package com.huawei.hwdockbar.dockstat.implementation;

import android.content.Context;

import com.huawei.android.app.HiViewEx;
import com.huawei.hwdockbar.dockstat.base.DockStatIntf;

/**
 * <派生类>
 * 生成e事件并上报成功
 */
public class DockStatImpl implements DockStatIntf {

    /**
     * <e埋点接口>
     * @param context 上下文
     * @param id 事件id
     * @param content 携带的内容
     * @return boolean 是否成功生成事件并上报成功
     */
    @Override
    public boolean isEstat(Context context, int id, String content) {
        // id正确且上下文存在，生成e事件上报
        if (id > 0 && context != null) {
            // Only a positive id with a non-null context is reported. True means report was
            // called; its outcome is not checked.
            HiViewEx.report(HiViewEx.byJson(id, content).putAppInfo(context));
            return true;
        }
        return false;
    }
}
