/*
 * Hands the DragAnimationAdapter carried in the operation object to the view for its hot area.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.base.ViewOperation;

/**
 * Dock Icon Drag Operation
 *
 */
public class DockIconDragOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        if (viewOperation == null || viewOperation.getObject() == null || viewOperation.getView() == null) {
            return;
        }
        // Objects of any other type are ignored, leaving the view's hot-area adapter as it was.
        if (viewOperation.getObject() instanceof DragAnimationAdapter) {
            DragAnimationAdapter dragAdapter = (DragAnimationAdapter)viewOperation.getObject();
            viewOperation.getView().setDragAnimationAdapterForHotArea(dragAdapter);
        }
    }
}
