/*
 * Stand-in for the vendor framework's com.huawei.android.app.ActivityManagerEx: task queries over the stock
 * ActivityManager (in tests, Robolectric's ShadowActivityManager.setTasks/setRecentTasks feed them), the current user,
 * launch windowing modes through the stock hidden ActivityOptions.setLaunchWindowingMode, and windowing modes per task.
 * Vendor window modes: 1 fullscreen, 100/101 split primary/secondary, 102 floating window.
 * A phone's start of tasks from recents cannot happen in the host: startActivitiesFromRecents records the task ids
 * (getStartedFromRecentsTaskIds) and takes the launch windowing mode of the options as the task's mode.
 * Task modes written by setTaskWindowingMode are read back by getTaskWindowingMode and TaskInfoEx.getWindowMode.
 * Registered activity notifiers are kept by reason (getHwActivityNotifiers) so that a caller can fire them.
 * getSplitStacksPos gives the bounds of the visible tasks in modes 100 and 101 while the display is split, else the
 * halves of the display the two stacks would take (side by side in landscape, stacked in portrait).
 */
package com.huawei.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.ActivityTaskManager;
import android.app.ActivityThread;
import android.app.Application;
import android.app.TaskInfo;
import android.app.WindowConfiguration;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;
import android.view.Display;
import android.window.TaskSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityManagerEx {
    private static final String TAG = "ActivityManagerEx";

    private static final Map<Integer, Integer> TASK_WINDOWING_MODES = new ConcurrentHashMap<>();

    private static final List<Integer> STARTED_FROM_RECENTS = new CopyOnWriteArrayList<>();

    private static final Map<String, List<IHwActivityNotifierEx>> NOTIFIERS = new LinkedHashMap<>();

    private ActivityManagerEx() {
    }

    public static int getCurrentUser() {
        return ActivityManager.getCurrentUser();
    }

    public static List<ActivityManager.RunningTaskInfo> getVisibleTasks() {
        List<ActivityManager.RunningTaskInfo> visible = new ArrayList<>();
        ActivityManager am = activityManager();
        if (am != null) {
            for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(Integer.MAX_VALUE)) {
                if (task.isVisible()) {
                    visible.add(task);
                }
            }
        }
        return visible;
    }

    public static void setLaunchWindowingMode(ActivityOptions options, int windowingMode, Context context) {
        if (options != null) {
            options.setLaunchWindowingMode(windowingMode);
        }
    }

    public static int getActivityWindowMode(Activity activity) {
        return windowModeOf(activity.getTaskId(),
                activity.getResources().getConfiguration().windowConfiguration.getWindowingMode());
    }

    public static Bitmap getThumbnail(int taskId, boolean reducedResolution) {
        try {
            TaskSnapshot snapshot = ActivityTaskManager.getService().getTaskSnapshot(taskId, reducedResolution);
            if (snapshot == null || snapshot.getHardwareBuffer() == null) {
                return null;
            }
            return Bitmap.wrapHardwareBuffer(snapshot.getHardwareBuffer(), snapshot.getColorSpace());
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * Records the task ids as started from recents; the options bundle at the same index (or the last one) gives the
     * task its launch windowing mode. The flag and the display id are not used in the host.
     */
    public static void startActivitiesFromRecents(int[] taskIds, List<Bundle> options, boolean flag, int displayId) {
        for (int i = 0; i < taskIds.length; i++) {
            Bundle bundle = (options == null || options.isEmpty()) ? null : options.get(Math.min(i, options.size() - 1));
            int mode = bundle == null ? 0 : ActivityOptions.fromBundle(bundle).getLaunchWindowingMode();
            if (mode != WindowConfiguration.WINDOWING_MODE_UNDEFINED) {
                TASK_WINDOWING_MODES.put(taskIds[i], mode);
            }
            STARTED_FROM_RECENTS.add(taskIds[i]);
            Log.i(TAG, "startActivitiesFromRecents task " + taskIds[i] + " mode " + mode);
        }
    }

    /** Task ids passed to startActivitiesFromRecents, oldest first; the live list (a test may clear it). */
    public static List<Integer> getStartedFromRecentsTaskIds() {
        return STARTED_FROM_RECENTS;
    }

    /** No vendor multi-window control lists on this device: an empty bundle. */
    public static Bundle getHwMultiWindowAppControlLists() {
        return new Bundle();
    }

    public static boolean isResizeable(ActivityInfo info) {
        return info != null && ActivityInfo.isResizeableMode(info.resizeMode);
    }

    public static synchronized void registerHwActivityNotifier(IHwActivityNotifierEx notifier, String reason) {
        NOTIFIERS.computeIfAbsent(reason, key -> new ArrayList<>()).add(notifier);
    }

    public static synchronized void unregisterHwActivityNotifier(IHwActivityNotifierEx notifier) {
        for (List<IHwActivityNotifierEx> notifiers : NOTIFIERS.values()) {
            notifiers.remove(notifier);
        }
    }

    /** Notifiers registered for the reason (e.g. "activityLifeState"), for a caller to fire with call(Bundle). */
    public static synchronized List<IHwActivityNotifierEx> getHwActivityNotifiers(String reason) {
        List<IHwActivityNotifierEx> notifiers = NOTIFIERS.get(reason);
        return notifiers == null ? new ArrayList<>() : new ArrayList<>(notifiers);
    }

    public static List<ActivityManager.RecentTaskInfo> getRecentTasksForUser(ActivityManager am, int maxNum,
            int flags, int userId) {
        return filterTasks(am == null ? null : am.getRecentTasks(maxNum, flags), userId, -1, null, maxNum);
    }

    /** Recent tasks of the user, display (-1: any) and package; the filter and the flag are not used in the host. */
    public static List<ActivityManager.RecentTaskInfo> getFilteredTasks(int userId, int displayId, String packageName,
            Object filter, boolean flag, int maxNum) {
        ActivityManager am = activityManager();
        return filterTasks(am == null ? null : am.getRecentTasks(Integer.MAX_VALUE, 0), userId, displayId,
                packageName, maxNum);
    }

    public static int getUserId(ActivityManager.RecentTaskInfo task) {
        return task.userId;
    }

    /** The top activity of the topmost running task; package "" when there is none. */
    public static ActivityInfo getLastResumedActivity() {
        ActivityInfo info = new ActivityInfo();
        info.packageName = "";
        ActivityManager am = activityManager();
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? Collections.emptyList() : am.getRunningTasks(1);
        if (!tasks.isEmpty() && tasks.get(0).topActivity != null) {
            info.packageName = tasks.get(0).topActivity.getPackageName();
            info.name = tasks.get(0).topActivity.getClassName();
        }
        return info;
    }

    /**
     * The split-screen stacks of the display ("primaryBounds", "secondaryBounds") and "primaryPosition" 1 when they
     * sit side by side, else 0. While the display is split: the bounds of its first visible tasks in modes 100 and
     * 101. Otherwise the positions the stacks would take: the left and right halves of the display's real size in
     * landscape (wider than high), the top and bottom halves in portrait. Null when there is no such display.
     */
    public static Bundle getSplitStacksPos(Context context, int displayId) {
        Rect primary = null;
        Rect secondary = null;
        for (ActivityManager.RunningTaskInfo task : getVisibleTasks()) {
            int mode = task.displayId == displayId ? TaskInfoEx.getWindowMode(task) : 0;
            if (mode == 100 && primary == null) {
                primary = TaskInfoEx.getBounds(task);
            } else if (mode == 101 && secondary == null) {
                secondary = TaskInfoEx.getBounds(task);
            }
        }
        if (primary == null || secondary == null) {
            DisplayManager displayManager = context == null ? null : context.getSystemService(DisplayManager.class);
            Display display = displayManager == null ? null : displayManager.getDisplay(displayId);
            if (display == null) {
                return null;
            }
            Point size = new Point();
            display.getRealSize(size);
            if (size.x > size.y) {
                primary = new Rect(0, 0, size.x / 2, size.y);
                secondary = new Rect(size.x / 2, 0, size.x, size.y);
            } else {
                primary = new Rect(0, 0, size.x, size.y / 2);
                secondary = new Rect(0, size.y / 2, size.x, size.y);
            }
        }
        Bundle stacks = new Bundle();
        boolean sideBySide = primary.right <= secondary.left || secondary.right <= primary.left;
        stacks.putInt("primaryPosition", sideBySide ? 1 : 0);
        stacks.putParcelable("primaryBounds", primary);
        stacks.putParcelable("secondaryBounds", secondary);
        return stacks;
    }

    /** No vendor freeform stacks on this device: nothing to show or hide. */
    public static void setFreeformStackVisibility(int displayId, int[] taskIds, boolean visible) {
        Log.i(TAG, "setFreeformStackVisibility " + visible);
    }

    public static void setTaskWindowingMode(int taskId, int windowingMode, boolean toTop) {
        TASK_WINDOWING_MODES.put(taskId, windowingMode);
    }

    /** Mode last written for the task by setTaskWindowingMode or a start from recents; 0 (undefined) if none. */
    public static int getTaskWindowingMode(int taskId) {
        Integer mode = TASK_WINDOWING_MODES.get(taskId);
        return mode == null ? WindowConfiguration.WINDOWING_MODE_UNDEFINED : mode;
    }

    /** Vendor mode of a task: the mode written for it, else its stock mode (undefined: fullscreen, freeform: 102). */
    static int windowModeOf(int taskId, int stockMode) {
        Integer mode = TASK_WINDOWING_MODES.get(taskId);
        if (mode != null) {
            return mode;
        }
        if (stockMode == WindowConfiguration.WINDOWING_MODE_UNDEFINED) {
            return WindowConfiguration.WINDOWING_MODE_FULLSCREEN;
        }
        return stockMode == WindowConfiguration.WINDOWING_MODE_FREEFORM ? 102 : stockMode;
    }

    private static List<ActivityManager.RecentTaskInfo> filterTasks(List<ActivityManager.RecentTaskInfo> tasks,
            int userId, int displayId, String packageName, int maxNum) {
        List<ActivityManager.RecentTaskInfo> result = new ArrayList<>();
        int user = userId == UserHandle.USER_CURRENT ? getCurrentUser() : userId;
        if (tasks == null) {
            return result;
        }
        for (ActivityManager.RecentTaskInfo task : tasks) {
            if (result.size() >= maxNum) {
                break;
            }
            if (task.userId == user && (displayId == -1 || task.displayId == displayId)
                    && (packageName == null || packageName.equals(packageOf(task)))) {
                result.add(task);
            }
        }
        return result;
    }

    private static String packageOf(TaskInfo task) {
        ComponentName component = task.baseActivity != null ? task.baseActivity
                : (task.baseIntent != null ? task.baseIntent.getComponent() : null);
        return component == null ? null : component.getPackageName();
    }

    private static ActivityManager activityManager() {
        Application app = ActivityThread.currentApplication();
        return app == null ? null : app.getSystemService(ActivityManager.class);
    }
}
