/*
 * Tells the dock adapter its whole data set changed, unless the operation or its adapter is
 * missing.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * Dock Notify Operation
 *
 */
public class DockNotifyOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        if (viewOperation == null || viewOperation.getDockAdapter() == null) {
            return;
        }
        viewOperation.getDockAdapter().notifyDataSetChanged();
    }
}
