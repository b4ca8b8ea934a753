/*
 * Folds the dock window through the view, unless the operation or its view is missing.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * Dock Fold Operation
 *
 */
public class DockFoldOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        if (viewOperation == null || viewOperation.getView() == null) {
            return;
        }
        viewOperation.getView().foldDockWindow();
    }
}
