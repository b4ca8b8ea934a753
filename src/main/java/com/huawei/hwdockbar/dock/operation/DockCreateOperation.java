/*
 * Asks the view to create the dock window, unless the operation or its view is missing.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * Dock Create Operation
 *
 */
public class DockCreateOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {

        if (viewOperation == null || viewOperation.getView() == null) {
            return;
        }
        viewOperation.getView().createDockWindow();
    }
}
