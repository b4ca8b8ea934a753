/*
 * Asks the victim's view to fold the editor window, and is skipped when the victim or its view is
 * null.
 */
package com.huawei.hwdockbar.editor.operation;

import com.huawei.hwdockbar.base.ViewOperation;

public class EditorFoldOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation victim) {
        if (victim == null || victim.getView() == null) {
            return;
        }
        victim.getView().foldEditorWindow();
    }
}
