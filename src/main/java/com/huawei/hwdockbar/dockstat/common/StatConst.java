/*
 * Builds the brace-wrapped key:value strings used as stat payloads, and collects one such entry
 * per visible task from the activity manager, optionally followed by the fold screen display mode.
 */
package com.huawei.hwdockbar.dockstat.common;

import android.app.ActivityManager;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.TaskInfoEx;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.hwdockbar.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class StatConst {
    /**
     * Arguments alternate key, value; null or an odd count returns "". Example: ("pkg", "a",
     * "state", "1") gives {pkg:a,state:1}, and no quoting is added.
     */
    public static String constructJsonParams(String... param) {
        if (param == null) {
            return "";
        }
        int length = param.length;
        if (length % 2 != 0) {
            return  "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        for (int i = 0; i < length; i++) {
            builder.append(param[i]);
            if (i % 2 == 0) {
                builder.append(":");
            } else if (i < length -1) {
                builder.append(",");
            } else {
                builder.append("");
            }
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * A single entry is returned unwrapped; several entries are joined by commas inside braces,
     * e.g. {pkg:a,state:1} and {pkg:b,state:2} give {{pkg:a,state:1},{pkg:b,state:2}}.
     */
    public static String splicingJsonParams(List<String> params) {
        if (params == null || params.size() == 0) {
            return "";
        } else if (params.size() == 1) {
            // 当只有一个应用是可见的时候，只传Apps里面携带着应用包名和string的信息
            return params.get(0);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        int size = params.size();
        for (int i = 0; i < size; i++) {
            builder.append(params.get(i));
            if (i < size -1) {
                builder.append(",");
            }
        }
        builder.append("}");
        return builder.toString();
    }

    public static List<String> getVisibleTasks(boolean isNeedDisplayMode) {
        List<String> msgList = new ArrayList<>();
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = ActivityManagerEx.getVisibleTasks();
        // A null task list yields an empty list, and in that case no displaymode entry is added
        // either.
        if (runningTaskInfoList != null) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
                // 如果有软件在前台运行，就把其携带的信息添加到列表中
                int status = TaskInfoEx.getWindowMode(runningTaskInfo);
                Log.i("StatConst", status);
                String packageName = runningTaskInfo.baseActivity.getPackageName();
                Log.i("StatConst", packageName);
                String msg = StatConst.constructJsonParams(
                        "pkg", packageName, "state", String.valueOf(status));
                msgList.add(msg);
            }
            if (isNeedDisplayMode) {
                int displayMode = HwFoldScreenManagerEx.getDisplayMode();
                // Appended last, so it follows all task entries in the list.
                msgList.add(StatConst.constructJsonParams("displaymode", String.valueOf(displayMode)));
            }
        }
        return msgList;
    }
}
