/*
 * Shows the dock window, then records usage statistics. The show time is stored in the
 * dock_usage_time preferences under beginTime. The visible task list is sent in a DockStat event
 * as a quoted JSON parameter named apps. Nothing is shown or recorded when the operation or its
 * view is missing.
 */
package com.huawei.hwdockbar.dock.operation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.dockstat.common.StatConst;
import com.huawei.hwdockbar.utils.GlobalContext;

import java.util.List;

/**
 * Dock Show Operation
 *
 */
public class DockShowOperation extends ViewOperation {
    @Override
    protected void doOperation(ViewOperation viewOperation) {
        if (viewOperation == null || viewOperation.getView() == null) {
            return;
        }
        viewOperation.getView().showDockWindow();

        // Record the dock bar usage time (start)
        final String DOCK_USAGE_TIME_KEY_NAME = "dock_usage_time";
        final String DOCK_USAGE_BEGIN_TIME_KEY_NAME = "beginTime";
        SharedPreferences sharedPreferences = GlobalContext.getContext()
                .getSharedPreferences(DOCK_USAGE_TIME_KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so later readings
        // can be subtracted from it regardless of wall-clock changes.
        editor.putLong(DOCK_USAGE_BEGIN_TIME_KEY_NAME, SystemClock.elapsedRealtime());
        // commit writes synchronously on the calling thread, so beginTime is stored before the
        // stat event is sent.
        editor.commit();

        // Record the application list details of the dock bar.
        String  paramName = "apps";
        StringBuilder stringBuilder = new StringBuilder();
        // The spliced list is wrapped in literal double quotes, e.g. abc becomes "abc".
        stringBuilder.append("\"");
        List<String> appList = StatConst.getVisibleTasks(true);
        stringBuilder.append(StatConst.splicingJsonParams(appList));
        stringBuilder.append("\"");
        String paramValue = stringBuilder.toString();
        DockStat.statE(991330019,
                StatConst.constructJsonParams(paramName, paramValue));
    }
}
