/*
 * When the given operation and its view are present, asks that view to refresh its float window
 * parameters; otherwise nothing happens.
 */
package com.huawei.hwdockbar.floatwindow.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * float window refresh params operation
 */
public class FloatWindowRefreshParamsOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation operation) {
        if (operation != null && operation.getView() != null) {
            operation.getView().refreshWindowParams();
        }
    }
}
