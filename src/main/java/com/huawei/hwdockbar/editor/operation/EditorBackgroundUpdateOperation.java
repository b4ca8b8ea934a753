/*
 * Asks the victim's view to update the editor background, and does nothing when the victim or its
 * view is null.
 */
package com.huawei.hwdockbar.editor.operation;

import com.huawei.hwdockbar.base.ViewOperation;

public class EditorBackgroundUpdateOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation victim) {
        if (victim == null || victim.getView() == null) {
            return;
        }
        victim.getView().updateEditorBackground();
    }
}
