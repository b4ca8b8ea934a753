/*
 * Asks the victim's view to show the editor window with its scale effect, and is skipped if the
 * victim or its view is null.
 */
package com.huawei.hwdockbar.editor.operation;

import com.huawei.hwdockbar.base.ViewOperation;

public class EditorScaleShowOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation victim) {
        if (victim == null || victim.getView() == null) {
            return;
        }
        victim.getView().scaleShowEditorWindow();
    }
}
