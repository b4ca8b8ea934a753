/*
 * Turns the view's over-scroll event interception on or off from the Boolean carried in the
 * operation object.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;

/**
 * Dock Intercept Event Operation
 *
 */
public class DockInterceptEventOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        if (viewOperation == null || viewOperation.getView() == null) {
            return;
        }
        // A null or non-Boolean object fails this check, so the interception state stays
        // unchanged.
        if (viewOperation.getObject() instanceof Boolean) {
            boolean intercept = (boolean)viewOperation.getObject();
            viewOperation.getView().setOverScrollInterceptEvent(intercept);
        }
    }
}
