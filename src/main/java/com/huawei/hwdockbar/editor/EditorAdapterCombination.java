/*
 * Wraps a single EditorAdapterRecyclerViewImpl built from the given context and host class. It
 * forwards item alpha changes and the DockMainService to that adapter, and getSupport exposes the
 * adapter itself.
 */
package com.huawei.hwdockbar.editor;

import android.content.Context;

import com.huawei.hwdockbar.DockMainService;

/**
 * 编辑适配器组合,组装编辑适配器
 */
public class EditorAdapterCombination {
    private EditorAdapterRecyclerViewImpl mSupport;

    public EditorAdapterCombination(Context context, Class<?> service) {
        mSupport = new EditorAdapterRecyclerViewImpl(context, service);
    }

    public EditorAdapterRecyclerViewImpl getSupport() {
        return mSupport;
    }

    /**
     * 改变所有子项的透明度
     * @param pkgName 列表中子项对应的包名
     * @param isExist 列表中该apk是否存在
     */
    public void notifyAlphaChanged(String pkgName, boolean isExist) {
        // Sets the exist flag on every item with this package name; that flag decides the icon's
        // dimming at the next bind.
        mSupport.onItemChange(pkgName, isExist);
    }

    public void setDockMainService(DockMainService dockMainService) {
        mSupport.setDockMainService(dockMainService);
    }
}
