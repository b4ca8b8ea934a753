/*
 * Asks the view to undo showing the dock window; the operation object must be non-null, though its
 * value is not read.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * Dock Regret Show Operation
 *
 */
public class DockRegretShowOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        if (viewOperation == null || viewOperation.getView() == null || viewOperation.getObject() == null) {
            return;
        }
        viewOperation.getView().regretShowDockWindow();
    }
}
