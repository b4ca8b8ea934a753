/*
 * Final step of a hotarea view operation: asks the given operation's view to show the final
 * hotarea view, and does nothing when the operation or its view is null.
 */
package com.huawei.hwdockbar.hotarea.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.utils.Log;

/**
 * Manage final operation in hotarea view.<br/>
 *
 */
public class HotAreaFinalOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation viewOperation) {
        Log.i(TAG, "HotAreaFinalOperation");
        if (viewOperation == null || viewOperation.getView() == null) {
            return;
        }
        viewOperation.getView().showFinalHotAreaView();
    }
}
