/*
 * When the given operation and its view are present, asks that view to create its float window;
 * otherwise nothing happens.
 */
package com.huawei.hwdockbar.floatwindow.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * float window create operation
 */
public class FloatWindowCreateOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation operation) {
        if (operation != null && operation.getView() != null) {
            operation.getView().createFloatWindow();
        }
    }
}
