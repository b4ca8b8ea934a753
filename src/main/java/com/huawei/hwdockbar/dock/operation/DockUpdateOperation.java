/*
 * Replaces the dock adapter's data with the DockAppBean list carried in the operation object,
 * holding the shared LOCK for the whole step.
 */
package com.huawei.hwdockbar.dock.operation;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.utils.GenericUtil;
import com.huawei.hwdockbar.utils.Log;

import java.util.List;

/**
 * Dock Update Operation
 *
 */
public class DockUpdateOperation extends ViewOperation {

    @Override
    protected void doOperation(ViewOperation viewOperation) {
        // LOCK comes from ViewOperation; holding it keeps this refresh from interleaving with
        // other code that locks on it.
        synchronized (LOCK) {
            Log.d(TAG, "DockUpdateOperation doOperation");
            if (viewOperation == null || viewOperation.getDockAdapter() == null) {
                return;
            }
            Object object = viewOperation.getObject();

            if (object instanceof List) {
                List list = (List)object;
                // Only the first element's type is checked; an empty list, a non-list object or a
                // list headed by another type leaves the adapter unchanged.
                if (!list.isEmpty() && list.get(0) instanceof DockAppBean) {
                    List<DockAppBean> appList = GenericUtil.castList(list, DockAppBean.class);
                    viewOperation.getDockAdapter().refreshData(appList);
                }
            }
        }
    }
}
