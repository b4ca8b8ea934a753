/*
 * When the given operation and its view are present, asks that view to set up its float window
 * parameters; otherwise nothing happens.
 */
package com.huawei.hwdockbar.floatwindow.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * float window init params operation
 */
public class FloatWindowInitParamsOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation operation) {
        if (operation != null && operation.getView() != null) {
            operation.getView().initFloatWindowParams();
        }
    }
}
