/*
 * Refreshes the dock window outline for the task id carried as an Integer in the operation object.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * Dock OutlineRefresh Operation
 *
 */
public class DockOutlineRefreshOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        if (viewOperation == null) {
            return;
        }
        // A null object also fails instanceof, so no refresh happens.
        if (!(viewOperation.getObject() instanceof Integer)) {
            return;
        }
        int taskId = (int)viewOperation.getObject();
        viewOperation.getView().refreshDockWindowOutline(taskId);
    }
}
