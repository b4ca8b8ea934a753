/*
 * Empties the dock by clearing the adapter's data and then the operation's own list, doing nothing
 * when the operation or its adapter is missing.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.utils.Log;

/**
 * Dock Clear Data Operation
 *
 */
public class DockClearDataOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        if (viewOperation == null || viewOperation.getDockAdapter() == null) {
            return;
        }

        Log.d(TAG, "DockClearDataOperation doOperation");
        viewOperation.getDockAdapter().clearData();
        // The adapter is cleared before the list.
        viewOperation.getList().clear();
    }
}
