/*
 * Preparation step for the hotarea view: logs, then asks the given operation's view to show the
 * pre-hotarea view. A null operation or null view ends the call with no effect.
 */
package com.huawei.hwdockbar.hotarea.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.utils.Log;

/**
 * Manage prepare operation in hotarea view.<br/>
 *
 */
public class HotAreaPrepareOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation viewOperation) {
        Log.i(TAG, "HotAreaPrepareOperation");
        if (viewOperation == null || viewOperation.getView() == null) {
            return;
        }
        viewOperation.getView().showPreHotAreaView();
    }
}
