/*
 * Callbacks for reporting loaded dock app counts and lists, and for delivering loaded app icons.
 */
package com.huawei.hwdockbar.callback;

import com.huawei.hwdockbar.bean.DockAppBean;

import java.util.List;

public interface LoadCallBack {

    void onSuccess(int count, List<DockAppBean> appInfos);

    void onSuccess(int count);

    void onLoadAppIcon(List<DockAppBean> appInfos);
}
