package com.huawei.hwdockbar.editor.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.utils.Log;

public class EditorSupportUpdateOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation victim) {
        if (victim == null || victim.getCombination() == null || victim.getCombination().getSupport() == null) {
            return;
        }

        // A view is also required, since the progress bar is hidden before data is refreshed.
        if (victim.getView() == null) {
            Log.e("DockViewOperation", "operation.getView() is null");
            return;
        }
        Log.d("DockViewOperation", "SupportUpdateOperation doOperation");
        victim.getView().hideHwProgressBar();
        victim.getCombination().getSupport().refreshData(victim.getList());
        // Cleared only after refreshData returns. Clearing earlier would pass it an empty list.
        victim.getList().clear();
    }
}
