/*
 * Dismisses the dock window, passing the operation's Boolean object as the deleted-stack flag.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * Dock Dismiss Operation
 *
 */
public class DockDismissOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {

        if (viewOperation == null || viewOperation.getView() == null || viewOperation.getObject() == null) {
            return;
        }
        // A non-Boolean object is ignored and no dismiss happens.
        if (viewOperation.getObject() instanceof Boolean) {
            boolean isDeleteTask = (boolean)viewOperation.getObject();
            viewOperation.getView().dismissDockWindow(isDeleteTask);
        }
    }
}
