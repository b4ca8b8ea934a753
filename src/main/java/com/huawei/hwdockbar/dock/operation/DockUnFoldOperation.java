/*
 * Unfolds the dock window through the view, unless the operation or its view is missing.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * Dock UnFold Operation
 *
 */
public class DockUnFoldOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        if (viewOperation == null || viewOperation.getView() == null) {
            return;
        }
        viewOperation.getView().unFoldDockWindow();
    }
}
