/*
 * Clears the support's data and then empties the victim's list. Nothing happens when the victim,
 * its combination or its support is null, so in that case the list is left untouched.
 */
package com.huawei.hwdockbar.editor.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.utils.Log;

public class EditorClearDataOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation victim) {
        if (victim == null || victim.getCombination() == null || victim.getCombination().getSupport() == null) {
            return;
        }
        Log.d(TAG, "EditorClearDataOperation doOperation");
        victim.getCombination().getSupport().clearData();
        victim.getList().clear();
    }
}
