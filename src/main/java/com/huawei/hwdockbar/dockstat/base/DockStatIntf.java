package com.huawei.hwdockbar.dockstat.base;

import android.content.Context;

/**
 * <基类>
 * 定义e埋点采集接口
 */
public interface DockStatIntf {
    /**
     * <e埋点采集接口>
     * @param context 上下文对象
     * @param id 事件id
     * @param content 携带的内容
     * @return boolean 埋点采集结果信息
     */
    boolean isEstat(Context context,int id, String content);
}
