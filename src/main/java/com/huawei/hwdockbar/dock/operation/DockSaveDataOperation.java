/*
 * Asks the view to save the dock data, unless the operation or its view is missing.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * Dock Save Data Operation
 *
 */
public class DockSaveDataOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        if (viewOperation == null || viewOperation.getView() == null) {
            return;
        }
        viewOperation.getView().saveDockData();
    }
}
