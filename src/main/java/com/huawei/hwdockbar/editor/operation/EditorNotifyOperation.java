/*
 * Forwards an AlphaBean's package name and exists flag to the combination's alpha-change
 * notification. This runs while holding LOCK, so the checks and the notify run as one step against
 * other code using that lock. Objects of any other type are ignored.
 */
package com.huawei.hwdockbar.editor.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.bean.AlphaBean;

/**
 * editor notify alpha operation
 */
public class EditorNotifyOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation victim) {
        synchronized (LOCK) {
            if (victim == null || victim.getObject() == null || victim.getCombination() == null) {
                return;
            }
            if (victim.getObject() instanceof AlphaBean) {
                AlphaBean alphaBean = (AlphaBean) victim.getObject();
                victim.getCombination().notifyAlphaChanged(alphaBean.getPackageName(), alphaBean.getIsExist());
            }
        }

    }
}
