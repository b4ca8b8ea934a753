/*
 * Refreshes the support's exists state from the victim's object. This runs only when the object is
 * a Set, and GenericUtil.castSet views its elements as strings. It is skipped when the victim,
 * combination or support is null.
 */
package com.huawei.hwdockbar.editor.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.utils.GenericUtil;

import java.util.Set;

public class EditorRefreshExitsOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation victim) {
        if (victim == null || victim.getCombination() == null || victim.getCombination().getSupport() == null
                || !(victim.getObject() instanceof Set<?>)) {
            return;
        }
        Set<String> set = GenericUtil.castSet((Set<?>) victim.getObject(), String.class);
        victim.getCombination().getSupport().refreshEditorExist(set);
    }
}
