/*
 * Click listener whose onClick and setDockMainService do nothing; it is the declared type for the
 * editor adapter's icon click listeners.
 */
package com.huawei.hwdockbar.editor;

import android.view.View;

import com.huawei.hwdockbar.DockMainService;

/**
 * 基类编辑界面 列表项 点击事件的接口
 */
public class EditorAreaOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {}

    public void setDockMainService(DockMainService dockMainService) {}
}
