/*
 * Stand-in for the vendor framework's com.huawei.android.app.TaskInfoEx: reads the stock (hidden) fields of
 * android.app.TaskInfo. The window mode is the one ActivityManagerEx wrote for the task, else the task's stock mode in
 * vendor numbers (undefined: 1 fullscreen, freeform: 102).
 */
package com.huawei.android.app;

import android.app.TaskInfo;
import android.graphics.Rect;

public final class TaskInfoEx {
    private TaskInfoEx() {
    }

    public static int getWindowMode(TaskInfo info) {
        return ActivityManagerEx.windowModeOf(info.taskId, info.getWindowingMode());
    }

    public static int getUserId(TaskInfo info) {
        return info.userId;
    }

    public static Rect getBounds(TaskInfo info) {
        return new Rect(info.configuration.windowConfiguration.getBounds());
    }

    public static int getDisplayId(TaskInfo info) {
        return info.displayId;
    }
}
