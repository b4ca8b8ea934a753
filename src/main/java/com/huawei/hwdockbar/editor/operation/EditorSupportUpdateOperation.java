package com.huawei.hwdockbar.editor.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.utils.Log;

public class EditorSupportUpdateOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation victim) {
        if (victim == null || victim.getCombination() == null || victim.getCombination().getSupport() == null) {
            return;
        }

        // The dock's view hides its progress bar first; the launcher editor has no such view.
        Log.d(TAG, "SupportUpdateOperation doOperation");
        if (victim.getView() != null) {
            victim.getView().hideHwProgressBar();
        }
        victim.getCombination().getSupport().refreshData(victim.getList());
        // Cleared only after refreshData returns. Clearing earlier would pass it an empty list.
        victim.getList().clear();
    }
}
