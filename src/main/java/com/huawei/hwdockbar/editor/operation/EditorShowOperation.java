/*
 * Shows the editor window through the victim's view. It then records stat event 991330013 with
 * JSON params holding the current time in milliseconds and type "2". Both steps are skipped when
 * the victim or its view is null.
 */
package com.huawei.hwdockbar.editor.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.dockstat.common.StatConst;

public class EditorShowOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation victim) {
        if (victim == null || victim.getView() == null) {
            return;
        }
        victim.getView().showEditorWindow();
        DockStat.statE(991330013, StatConst
                .constructJsonParams("time", "\"" + System.currentTimeMillis() + "\"",
                        "type", "\"2\""));
    }
}
