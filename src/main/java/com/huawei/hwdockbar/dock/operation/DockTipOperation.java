/*
 * Shows the tips dialog, ignoring the operation passed in.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.utils.TipsUtils;

/**
 * Dock Tips Operation
 *
 */
public class DockTipOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        TipsUtils.showTipsDialog();
    }
}
