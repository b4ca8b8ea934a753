/*
 * Refreshes the view's search window, then asks the support to refresh search results with null
 * and true. Only the victim and its view are checked first.
 */
package com.huawei.hwdockbar.editor.operation;

import com.huawei.hwdockbar.base.ViewOperation;

public class EditorRefreshSearchOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation victim) {
        if (victim == null || victim.getView() == null) {
            return;
        }
        victim.getView().refreshSearchWindow();
        victim.getCombination().getSupport().refreshSearchResults(null, true);
    }
}
