package com.huawei.hwdockbar.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.TaskInfoEx;
import com.huawei.android.app.WallpaperManagerEx;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwaps.HwApsManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.base.DockAndEditorUxFactory;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.bean.DockShowBean;
import com.huawei.hwdockbar.cache.IconCache;
import com.huawei.hwdockbar.callback.BlurListener;
import com.huawei.hwdockbar.cloneapp.CloneAppManager;
import com.huawei.hwdockbar.constants.ConstantValues;
import com.huawei.hwdockbar.dock.DockViewModel;
import com.huawei.hwdockbar.multitask.bean.MultiTaskSelectBean;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.view.ClipImageView;
import com.huawei.screenrecorder.activities.SurfaceControlEx;

import huawei.android.widget.effect.engine.HwBlurEngine;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to store global utility information for other class uses.
 */
public class Utils {
    /**
     * The true value of IS_TABLET is tablet.
     */
    public static final boolean IS_TABLET = "tablet".equals(
            com.huawei.android.os.SystemPropertiesEx.get(
                    "ro.build.characteristics", "default"));

    /**
     * Read once at class load from the fold display property; see isBalDeviceFromProp.
     */
    public static final boolean IS_BAL_DEVICE = isBalDeviceFromProp();

    /**
     * True when either fold display property is set, except on FoldDevice2 devices. Those are
     * excluded here and again in IS_PHONE.
     */
    public static final boolean IS_MATE_X =
        Utils.isMateX() && !FoldableDeviceUtils.isFoldDevice2();

    /**
     * The expression is used to get whether is mobile phone.
     */
    public static final boolean IS_PHONE = !IS_TABLET && !IS_MATE_X
        && !FoldableDeviceUtils.isFoldDevice2();

    private static final Uri APP_CAST_BASE_URI = Uri
            .parse("content://com.huawei.desktop.explorer.AppCastProvider");
    private static final Uri APP_CAST_URI = Uri.withAppendedPath(APP_CAST_BASE_URI, "AppCast");

    private static volatile ThreadPoolExecutor sPoolExecutor;

    private static int flagDualChooser;

    private static boolean sIsQuickDrag = false;

    private static boolean sIsFinishEditAnimation = true;

    private static boolean sDragStatus = false;

    private static boolean sHoleScreen = false;

    // Whether the launcher editor is open.
    private static boolean sIsOpenLauncherEditor = false;

    /**
     * Shared by all callers: getAddList returns this list itself, and entries stay until
     * removeAddList clears them. 10 is only the initial capacity.
     */
    private static List<DockAppBean> addList = new ArrayList<>(10);

    /**
     * Starts at 100 until setWindowModel changes it.
     */
    private static int sWindowModel = 100;

    /**
     * Chosen once at class load; setDockAndEditorUx replaces it.
     */
    private static DockAndEditorUx sDockAndEditorUx = DockAndEditorUxFactory.getDockAndEidtorUxByModel();
    private static boolean sIsRightCallOut = false;
    private static final String DOCK_THEME_KEY = "hwt:";

    private static final Pattern THEME_PATTERN = Pattern.compile(DOCK_THEME_KEY + "\\d+");

    public static boolean isFinishEditAnimation() {
        return sIsFinishEditAnimation;
    }

    public static void setIsFinishEditAnimation(boolean isFinishEditAnimation) {
        Utils.sIsFinishEditAnimation = isFinishEditAnimation;
    }

    public static boolean isQuickDrag() {
        return sIsQuickDrag;
    }

    public static void setQuickDrag(boolean isQuickDrag) {
        Utils.sIsQuickDrag = isQuickDrag;
    }

    public static boolean isDragStatus() {
        return sDragStatus;
    }

    public static void setDragStatus(boolean dragStatus) {
        Utils.sDragStatus = dragStatus;
    }

    public static void setHoleScreen(boolean isHoleScreen) {
        sHoleScreen = isHoleScreen;
    }

    public static boolean isHoleScreen() {
        return sHoleScreen;
    }

    /**
     * Retrieve the scaled icon size (icon size * icon scale).
     *
     * @return the icon size scaled.
     */
    public static float getSystemIconSize() {
        final Context context = GlobalContext.getContext();

        final float invalindIconSize = -1.0F;
        float obtainIconSize = SystemPropertiesEx.getInt("ro.config.app_big_icon_size", -1);
        float insideFoldIconSize = invalindIconSize;
        // The fold-inside size is read only when the device is foldable and its foldable state is
        // 1. Otherwise it stays at -1.
        boolean isFoldInside = HwFoldScreenManagerEx.isFoldable()
                && HwFoldScreenManagerEx.getFoldableState() == 1;
        if (isFoldInside) {
            insideFoldIconSize = SystemPropertiesEx.getInt(
                    "hw_mc.launcher.fold_inside_icon_size", -1);
        }

        // A property value of -1 means "unset". If the base property is unset, the fold-inside
        // size wins when present; otherwise the resource dimension is used as is, without scaling.
        // If the base property is set, the fold-inside size still overrides it, and only this
        // branch is multiplied by the rog scale.
        if (obtainIconSize == invalindIconSize) {
            if (insideFoldIconSize != invalindIconSize) {
                obtainIconSize = insideFoldIconSize;
            } else {
                obtainIconSize = context.getResources()
                        .getDimensionPixelSize(R.dimen.app_big_icon_size);
            }
        } else {
            if (insideFoldIconSize != invalindIconSize) {
                obtainIconSize = insideFoldIconSize;
            }
            obtainIconSize *= getRogModeScale(context, obtainIconSize);
        }
        return obtainIconSize;
    }

    /**
     * Gets the value of the field(FLAG_HW_ACTIVITY_FOR_DUAL_CHOOSER) of the intent.
     *
     * @param intent intent.
     * @return the value of the FLAG_HW_ACTIVITY_FOR_DUAL_CHOOSER.
     */
    public static int getFlagDualChooser(Intent intent) {
        // The flag is cached in a static field, with 0 meaning "not read yet". A null intent
        // returns the cached value, which is 0 before the first successful read. If the field is
        // missing or holds 0, every call repeats the reflective lookup.
        if (flagDualChooser != 0 || intent == null) {
            return flagDualChooser;
        }

        String fieldName = "FLAG_HW_ACTIVITY_FOR_DUAL_CHOOSER";

        try {
            Field flagField = intent.getClass().getField(fieldName);
            flagDualChooser = flagField.getInt(intent);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("DockUtils", "getFlagDualChooser noSuchFieldException or "
                    + "illegalAccessException");
        }

        return flagDualChooser;
    }

    /**
     * Converts the dip value to pixel value.
     *
     * @param context Context
     * @param dip     dip value
     * @return px value.
     */
    public static int dipToPx(Context context, float dip) {
        if (context == null) {
            Log.e("DockUtils", "dipToPx context is null.");
        } else {
            // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 10 dip at
            // density 2.75 gives 27.5 + 0.5 = 28 px. With a null context the input is only
            // truncated.
            dip = dip * context.getResources().getDisplayMetrics().density + 0.5F;
        }
        return (int) dip;
    }

    /**
     * Converts the pixel value to dip value. You can use the dip
     * to set the width and height of the view to make the view
     * the same size on different density screens.
     *
     * @param context
     * @param px
     * @return dip value.
     */
    public static int px2dip(Context context, float px) {
        if (context == null) {
            Log.e("DockUtils", "px2dip context is null.");
        } else {
            // Example: 100 px at density 2.75 gives 36.36 + 0.5, truncated to 36. With a null
            // context the input is only truncated.
            px = px / context.getResources().getDisplayMetrics().density + 0.5F;
        }
        return (int) px;
    }

    /**
     * Converts SP to DP (Density Pixel), which is a unit
     * of measurement for text size in Android.
     *
     * @param context the context.
     * @param sp      the SP unit.
     * @return the converted DP unit.
     */
    public static int sp2dp(Context context, float sp) {
        if (context == null) {
            Log.e("DockUtils", "sp2dp context is null.");
        } else {
            final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
            final float convertValue = 0.5f;
            // The value is scaled by the font scale, then divided by density, rounding at both
            // steps. Example: 14 sp with scaledDensity 3.0 and density 2.75 gives (42 + 0.5) /
            // 2.75 + 0.5 = 15.95, truncated to 15.
            sp = (sp * fontScale + convertValue)
                    / context.getResources().getDisplayMetrics().density + convertValue;
        }
        return (int) sp;
    }

    /**
     * Gets the width of the screen (pixel value).
     *
     * @param context
     * @return The width of the screen (pixel value).
     */
    public static int getWidthPixels(Context context) {
        // getScreenSize leaves the array untouched when it cannot read the display. The {1, 1}
        // default therefore makes a failed lookup return 1, never 0.
        int[] size = {1, 1};
        getScreenSize(context, size);
        return size[0];
    }

    /**
     * Gets the height of the screen (pixel value).
     *
     * @param context
     * @return The height of the screen (pixel value).
     */
    public static int getHeightPixels(Context context) {
        int[] size = {1, 1};
        getScreenSize(context, size);
        return size[1];
    }

    /**
     * Gets the height of the status bar.
     *
     * @param context the context.
     * @return The height of the status bar.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context == null) {
            return 0;
        }
        final Resources resources = context.getResources();
        final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // resourceId 0 means the dimension is not defined, which leaves the height at 0.
        if (resourceId > 0) {
            Log.e("DockUtils", "getStatusBarHeight again ");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    /**
     * Checks whether current task support landscape split multi window.
     *
     * @param taskInfo The information of task
     * @return true if landscape split is supported, otherwise false.
     */
    public static boolean isSupportsLandscapeHwSplitScreen(
            ActivityManager.RunningTaskInfo taskInfo) {
        if (taskInfo == null) {
            Log.e("DockUtils", "taskInfo is null.");
            return false;
        }
        boolean hwDivide = false;
        Class<?> taskInfoClass;
        try {
            taskInfoClass = Class.forName("android.app.TaskInfo");
            Field hwDivideFiled = taskInfoClass
                    .getField("supportsLandscapeHwSplitScreen");
            hwDivide = hwDivideFiled.getBoolean(taskInfo);
        } catch (ClassNotFoundException e) {
            Log.e("DockUtils", "TaskInfo not found.");
        } catch (NoSuchFieldException e) {
            Log.e("DockUtils", "no such field supportsLandscapeHwSplitScreen");
        } catch (IllegalAccessException e) {
            Log.e("DockUtils", "illegal access exception.");
        }
        return hwDivide;
    }

    /**
     * Checks whether the current task supports portrait split multi window
     *
     * @param taskInfo the information of task.
     * @return true if portrait split is supported, otherwise false.
     */
    public static boolean isSupportsPortraitHwSplitScreen(ActivityManager.RunningTaskInfo taskInfo) {
        if (taskInfo == null) {
            Log.e("DockUtils", "taskInfo is null.");
            return false;
        }
        boolean hwDivide = false;
        Class<?> taskInfoClass;
        try {
            taskInfoClass = Class.forName("android.app.TaskInfo");
            Field hwDivideFiled = taskInfoClass.getField("supportsPortraitHwSplitScreen");
            hwDivide = hwDivideFiled.getBoolean(taskInfo);
        } catch (ClassNotFoundException e) {
            Log.e("DockUtils", "TaskInfo not found.");
        } catch (NoSuchFieldException e) {
            Log.e("DockUtils", "no such field supportsPortraitHwSplitScreen");
        } catch (IllegalAccessException e) {
            Log.e("DockUtils", "illegal access exception.");
        }
        Log.d("DockUtils", "isSupportsPortraitHwSplitScreen:" + hwDivide);
        return hwDivide;
    }

    /**
     * Gets the ID for obtaining the Top Task.
     *
     * @return the top task id.
     */
    public static int getTopActivityTaskId() {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            Log.d("DockUtils", "have no permission!");
            return -1;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            try {
                int windowModeValue = TaskInfoEx.getWindowMode(runningTaskInfo);
                // Only the first visible task in mode 1 or 103, or in split mode 100 or 101,
                // decides the result. Later tasks are not looked at. The result is the task id, or
                // -1 when that task cannot split or its package is on the unsupported list, or -2
                // for an existing split. It is also -1 when no task matches or tasks are
                // unavailable.
                if (windowModeValue == 1 || windowModeValue == 103) {
                    return getTopTaskIdWhenNormal(runningTaskInfo);
                } else if (windowModeValue == 100 || windowModeValue == 101) {
                    Log.e("DockUtils", "already split window");
                    return -2; // -2 is split window.
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("DockUtils", "getTopActivityTaskId get Exception ");
            }
        }
        return -1;
    }

    /**
     * check if to show HotArea in system global
     *
     * @return true if the hot area should be shown.
     */
    public static boolean isShowHotArea() {
        int taskId = getTopActivityTaskId();
        Log.i("DockUtils",
                String.format(Locale.ENGLISH, "checkNeedShowHotArea, topTaskId:%d", taskId));
        // The split-window result -2 is not -1, so an existing split still shows the hot area.
        return taskId != -1;
    }

    /**
     * Requires a non-null topActivity. Reflection failures propagate to the caller, which logs
     * them and moves on to the next task.
     */
    private static int getTopTaskIdWhenNormal(
            ActivityManager.RunningTaskInfo runningTaskInfo) throws NoSuchFieldException,
            IllegalAccessException {
        Class<?> runningTaskInfoClass = ActivityManager.RunningTaskInfo.class;

        Field field = runningTaskInfoClass.getField(
                "supportsMultiWindow");
        // Determines whether multiple split screens are supported.
        boolean isSupportSplit = field.getBoolean(runningTaskInfo);
        if (!isSupportSplit) {
            Log.i("DockUtils", "Current activity don't support split");
            return -1;
        }
        // Check Top Activity whether support Split.
        if (ConstantValues.getUnsupportMulWindow()
                .contains(runningTaskInfo.topActivity.getPackageName())) {
            Log.i("DockUtils", "Top activity don't support split");
            return -1;
        }
        return runningTaskInfo.id;
    }

    /**
     * This is the inverse of getTopTaskIdWhenNormal. It returns the id of the first visible task,
     * in any window mode, that cannot split or whose top package is on the unsupported list. It
     * returns -1 when every task supports split.
     */
    public static int getTopActivityTaskIdForScreenShot() {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            Log.d("DockUtils", "have no permission!");
            return -1;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            try {
                Class<?> runningTaskInfoClass = ActivityManager.RunningTaskInfo.class;
                Field field = runningTaskInfoClass.getField(
                        "supportsMultiWindow");
                // Determines whether multiple split screens are supported.
                boolean isSupportSplit = field.getBoolean(runningTaskInfo);
                if (!isSupportSplit) {
                    return runningTaskInfo.id;
                }
                // Check Top Activity whether support Split.
                if (ConstantValues.getUnsupportMulWindow().contains(
                        runningTaskInfo.topActivity.getPackageName())) {
                    return runningTaskInfo.id;
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("DockUtils", "getTopActivityTaskId get Exception ");
            }
        }
        return -1;
    }

    /**
     * Checking whether only the top window can be displayed.
     */
    private static boolean isSupportTopOnly() {
        // With no task in mode 1 the task info is null, both checks return false, and the result
        // is false.
        ActivityManager.RunningTaskInfo runningTaskInfo = getTaskInfoByWindowMode(1);
        boolean isSupportPortraitSplit = isSupportsPortraitHwSplitScreen(
                runningTaskInfo);
        // True only for a task that supports landscape split but not portrait split.
        return !isSupportPortraitSplit
                && isSupportsLandscapeHwSplitScreen(runningTaskInfo);
    }

    /**
     * Get whether currently in full-screen mode.
     *
     * @return Gets whether currently in full-screen mode.
     */
    public static boolean isWindowModeFullScreen() {
        int topActivityTaskId = getTopActivityTaskId();
        // The lookup falls back to mode 1 when no visible task has the id, so a top task id of -1
        // or -2 also reads as full screen.
        return getVisibleTaskWindowModelByTaskId(topActivityTaskId) == 1;
    }

    /**
     * Check whether the foldable device is expanded.
     * @return true if the foldable device is expanded, false otherwise.
     */
    public static boolean isFoldStateExpand() {
        int foldStatus = HwFoldScreenManagerEx.getFoldableState();
        boolean isFoldExpand = HwFoldScreenManagerEx.isFoldable()
                && foldStatus == 1;
        return isFoldExpand;
    }

    /**
     * Foldable device: Expand the full screen and support multiple windows at the top.
     * @return true: Expand the full screen and support multiple windows at the top.
     */
    public static boolean isFoldExpandAndSupportTopOnly() {
        return isFoldStateExpand() && isWindowModeFullScreen()
                && isSupportTopOnly();
    }

    /**
     * To determine whether a visible task exists in the system
     * from the recent list by taskId.
     *
     * @param taskId Task ID.
     * @return true if a visible task has this id.
     */
    public static boolean isVisibleTaskById(int taskId) {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo.taskId == taskId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Obtains the top task user id.
     *
     * @return returns the user id of the top task.
     */
    public static int getTopTaskUserId() {
        // Returns 0 when tasks are unavailable or none is in mode 1 or 103.
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            return 0;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            int windowModeValue = TaskInfoEx.getWindowMode(runningTaskInfo);
            if (windowModeValue == 1 || windowModeValue == 103) {
                return TaskInfoEx.getUserId(runningTaskInfo);
            }
        }
        return 0;
    }

    /**
     * Obtains visible Task Names.
     *
     * @return The names of the visible tasks in the system.
     */
    public static Set<String> getVisibleTasksPkgName() {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            Log.e("DockUtils", "have no permission!");
            // Without task access an empty set is returned, never null.
            return new ArraySet<>();
        }
        Set<String> visibleTaskPkgs = new HashSet<>();
        String formatTaskName;
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            getVisibleTaskNames(runningTaskInfo, visibleTaskPkgs);
        }
        List<MultiTaskSelectBean> multiTasks = MultiUtils.getCurrentMultiSelects();
        if (multiTasks != null) {
            for (MultiTaskSelectBean multiTask : multiTasks) {
                // Multi-window selections use the same "package,userId" form, and the set drops
                // duplicates shared with visible tasks.
                formatTaskName = multiTask.getPackageName() + "," + multiTask.getAppUserId();
                visibleTaskPkgs.add(formatTaskName);
            }
        }
        Log.d("DockUtils", "visibleTaskPkgs :", visibleTaskPkgs);
        return visibleTaskPkgs;
    }

    private static void getVisibleTaskNames(ActivityManager.RunningTaskInfo runningTaskInfo,
            Set<String> visibleTaskPkgs) {
        // topActivity must be non-null here. Its short form is matched against the app-lock and
        // quick note activities.
        String topActivityShortString = runningTaskInfo.topActivity.toShortString();
        ComponentName componentName = getRealActivityComponent(runningTaskInfo);
        if (componentName == null) {
            return;
        }
        String formatTaskName = componentName.getPackageName();
        // need handle sysmgr lock app.
        boolean isLockApp = false;
        boolean isLockQuickNote = false;
        if ("{com.huawei.systemmanager/com.huawei.securitycenter.applock.password.AuthLaunchLockedAppActivity}"
                .equals(topActivityShortString)
                || "{com.huawei.systemmanager/com.huawei.securitycenter.applock.password.LockScreenLaunchLockedAppActivity}"
                .equals(topActivityShortString)) {
            // When the app-lock screen fronts the task and the real activity belongs to the system
            // manager package, the locked app's package comes from the base intent's
            // EXTRA_PACKAGE_NAME. It defaults to an empty string.
            if ("com.huawei.systemmanager".equals(formatTaskName) && runningTaskInfo.baseIntent != null) {
                formatTaskName = IntentDataUtils.getIntentStringExtra(runningTaskInfo.baseIntent,
                        Intent.EXTRA_PACKAGE_NAME, "");
                isLockQuickNote = isLockQuickNoteByBaseIntent(runningTaskInfo.baseIntent);
            } else {
                isLockQuickNote = isLockQuickNoteByRealComponent(componentName);
            }
            isLockApp = true;
        }
        boolean isQuickNote = "{com.huawei.notepad/com.example.android.notepad.QuickNoteActivity}"
                .equals(topActivityShortString)
                || "{com.example.android.notepad/com.example.android.notepad.QuickNoteActivity}"
                .equals(topActivityShortString)
                || isLockQuickNote;
        // Plain tasks with multi task ability are left out.
        if (!isLockApp && !isQuickNote && MultiUtils.checkMultiTaskAbility(formatTaskName)) {
            return;
        }
        // Entries take the form "package,userId", for example "com.example.app,0". Quick note
        // tasks are stored under the fixed name "com.huawei.quicknote" with no user suffix.
        formatTaskName += "," + TaskInfoEx.getUserId(runningTaskInfo);
        visibleTaskPkgs.add(isQuickNote ? "com.huawei.quicknote" : formatTaskName);
    }

    // intent extra has the full component name for quick note lock
    private static boolean isLockQuickNoteByBaseIntent(Intent baseIntent) {
        // Only the class name of the COMPONENT_NAME extra is compared. A missing extra, or one
        // that is not a ComponentName, reads as "".
        Parcelable extraObject = IntentDataUtils
                .getIntentParcelableExtra(baseIntent, "android.intent.extra.COMPONENT_NAME");
        String lockedPkgName = (extraObject instanceof ComponentName)
                ? ((ComponentName) extraObject).getClassName() : "";
        return "com.example.android.notepad.QuickNoteActivity".equals(lockedPkgName);
    }

    private static boolean isLockQuickNoteByRealComponent(ComponentName realActivityComponent) {
        // realActivity has the full component name for quick note lock
        return "com.example.android.notepad.QuickNoteActivity".equals(realActivityComponent.getClassName());
    }

    /**
     * Obtains the id of the visible task in the specified window mode.
     *
     * @param windowModelType The values of the task window model.
     * @return the task id, or -1 if none is found.
     */
    public static int getTaskIdByWindowMode(int windowModelType) {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            Log.d("DockUtils", "have no permission!");
            return -1;
        }
        int ret = -1;
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            boolean isWindowMode = TaskInfoEx.getWindowMode(runningTaskInfo) == windowModelType;
            // The first visible task in the requested mode wins; none gives -1.
            if (isWindowMode) {
                return runningTaskInfo.id;
            }
        }
        return ret;
    }

    /**
     * Obtains the task information of a window based on the specified window mode.
     *
     * @param windowModelType The values of the task window model.
     * @return the task information, or null if none is found.
     */
    public static ActivityManager.RunningTaskInfo getTaskInfoByWindowMode(int windowModelType) {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            Log.d("DockUtils", "have no permission!");
            return null;
        }
        ActivityManager.RunningTaskInfo ret = null;
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            boolean isWindowMode = TaskInfoEx.getWindowMode(runningTaskInfo) == windowModelType;
            // The first visible task in the requested mode wins; none gives null.
            if (isWindowMode) {
                return runningTaskInfo;
            }
        }
        return ret;
    }

    /**
     * Obtains the thumbnail of a task.
     *
     * @param taskId Task ID.
     * @return The bitmap drawable.
     */
    public static Drawable getTaskShot(int taskId) {
        Bitmap bitmap = null;
        try {
            Log.d("DockUtils", "getTaskShot start ", System.currentTimeMillis());
            bitmap = ActivityManagerEx.getThumbnail(taskId, false);
            Log.d("DockUtils", "getTaskShot end ", System.currentTimeMillis());
            return BitmapUtils.bitmap2Drawable(bitmap);
        } catch (SecurityException e) {
            Log.d("DockUtils", "GetTaskShot SecurityException end ");
        }
        return null;
    }

    /**
     * Obtains the thumbnail of a task.
     *
     * @param taskId Task ID.
     * @return A mutable copy of the thumbnail bitmap.
     */
    public static Bitmap getTaskShotBitmap(int taskId) {
        Bitmap thumbnailBitmap = null;
        try {
            Log.d("DockUtils", "getTaskShot start ", System.currentTimeMillis());
            thumbnailBitmap = ActivityManagerEx.getThumbnail(taskId, false);
            Log.d("DockUtils", "getTaskShot end ", System.currentTimeMillis());
            // The thumbnail is returned as a mutable ARGB_8888 copy. A null thumbnail or a
            // SecurityException gives null.
            return (thumbnailBitmap != null) ? thumbnailBitmap
                    .copy(Bitmap.Config.ARGB_8888, true) : thumbnailBitmap;
        } catch (SecurityException e) {
            Log.d("DockUtils", "getTaskShotBitmap SecurityException end ");
        }
        return null;
    }

    /**
     * Obtains a thumbnail and displays it (with blurred effects).
     *
     * @param clipImageView   The clip imageview.
     * @param blurSourceImage Blur the image.
     * @param callback        The callback of blur.
     */
    public static void startToBlur(final ClipImageView clipImageView, final ClipImageView blurSourceImage,
                                   final BlurListener callback) {
        // The executor is created lazily on first use and then reused for every later blur.
        // Because its work queue is unbounded, the pool never grows past its single core thread
        // and the discard policy does not drop queued work, so blur jobs run one at a time in
        // submission order.
        if (sPoolExecutor == null) {
            sPoolExecutor = new ThreadPoolExecutor(
                    1, 5,
                    60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    r -> new Thread(r, "Dock - BlurScreenShotThread"),
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        sPoolExecutor.execute(() -> {
            final Bitmap bitmap = BitmapUtils.drawable2Bitmap(clipImageView.getDrawable());
            if (bitmap == null) {
                return;
            }
            // The blur runs on a mutable ARGB_8888 copy, so the bitmap behind clipImageView's
            // drawable is left untouched.
            final Bitmap blurBitmap = HwBlurEngine.blur(bitmap.copy(Bitmap.Config.ARGB_8888, true), 200, 20);
            // The result is applied on blurSourceImage's UI thread, and the callback fires only
            // after the new drawable is set. When the source has no bitmap, neither happens.
            blurSourceImage.post(() -> {
                blurSourceImage.setImageDrawable(BitmapUtils.bitmap2Drawable(blurBitmap));
                if (callback != null) {
                    callback.onBlurDone();
                }
            });
        });
    }

    /**
     * start to blur the bitmap.
     *
     * @param sourceBitmap the source bitmap.
     * @return the blurred bitmap.
     */
    public static Bitmap startToBlur(Bitmap sourceBitmap) {
        // The bitmap is passed to the blur engine as is, with no copy; a null source gives null.
        if (sourceBitmap == null) {
            return null;
        }
        return HwBlurEngine.blur(sourceBitmap, 200, 20);
    }

    /**
     * Gets a screenshot based on the screen size.
     *
     * @return the current screenshot, or null if it fails.
     */
    public static Bitmap getScreenShot() {
        Bitmap screenShotBitmap = null;
        Rect sourceCrop = new Rect();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        final Display display = GlobalContext.getContext().getSystemService(WindowManager.class)
                .getDefaultDisplay();
        display.getRealMetrics(outMetrics);
        int[] screenDimensions = {outMetrics.widthPixels, outMetrics.heightPixels};
        int direction = display.getRotation();
        if (direction == 0 || direction == 2) {
            screenShotBitmap = SurfaceControlEx.screenshot(sourceCrop,
                    screenDimensions[0], screenDimensions[1],
                    0,
                    Integer.MAX_VALUE,
                    false, direction);
        } else {
            // Rotated by 90 or 270 degrees, swap width and height.
            screenShotBitmap = SurfaceControlEx.screenshot(sourceCrop,
                    screenDimensions[1], screenDimensions[0],
                    0,
                    Integer.MAX_VALUE,
                    false, direction);
        }
        if (null == screenShotBitmap) {
            Log.e("DockUtils", "screenShotBitmap error bitmap is null");
            return null;
        }

        // The screenshot is returned as a mutable ARGB_8888 copy; a null capture returns null.
        Bitmap mutableBitmap = screenShotBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mutableBitmap.prepareToDraw();
        return mutableBitmap;
    }

    // Fills screenSize with the real display width and height.
    public static void getScreenSize(Context context, int[] screenSize) {
        // Does nothing when the context or array is missing or the array has fewer than two slots.
        // Index 0 gets the width and index 1 the height, both taken from the real display metrics.
        if (context == null || screenSize == null || screenSize.length < 2) {
            return;
        }
        Object windowService = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(windowService instanceof WindowManager)) {
            return;
        }
        WindowManager wm = (WindowManager) windowService;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm.getDefaultDisplay() == null) {
            return;
        }
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        screenSize[1] = displayMetrics.heightPixels;
        screenSize[0] = displayMetrics.widthPixels;
    }


    /**
     * Checks whether the vdrive is currently running.
     *
     * @param ctx the context object.
     * @return Whether the vdrive is currently running.
     */
    public static boolean isDriveMode(Context ctx) {
        if (ctx == null) {
            Log.w("DockUtils", "context is null.");
            return false;
        }
        Intent localIntent = new Intent(Intent.ACTION_MAIN).addCategory(
                Intent.CATEGORY_HOME);
        ResolveInfo res = ctx.getPackageManager().resolveActivity(localIntent,
                0);
        if (res != null && res.activityInfo != null) {
            String pack = res.activityInfo.packageName;
            if (pack != null) {
                Log.d("DockUtils", pack);
                // True only when the default home activity belongs to the vdrive package.
                return "com.huawei.vdrive".equals(pack);
            }
        }
        return false;
    }

    public static boolean isLandScape(Context ctx) {
        if (ctx == null) {
            Log.d("DockUtils", "isLandScape is not executed because context is NULL");
            return false;
        }
        Bundle bundle = getSpiltStacksPosition(ctx);
        if (bundle == null) {
            return false;
        }
        // A missing primaryPosition reads as -1; only 1 returns true.
        int primaryPosition = bundle.getInt("primaryPosition", -1);
        Log.d("DockUtils", "primaryPosition = " + primaryPosition);
        return primaryPosition == 1;
    }

    /**
     * Obtain the position of dual-screen activity.
     *
     * @param ctx activity context.
     * @return the position of dual-screen activity.
     */
    public static Bundle getSpiltStacksPosition(Context ctx) {
        if (ctx == null) {
            Log.d("DockUtils", "context is NULL");
            return null;
        }
        return ActivityManagerEx.getSplitStacksPos(ctx, 0);
    }

    /**
     * Obtains the name of the visible task at the top of the screen.
     *
     * @return The name of the task.
     */
    public static String getTopActivityTaskName() {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            int windowModeValue = TaskInfoEx.getWindowMode(runningTaskInfo);
            if (windowModeValue == 1 || windowModeValue == 103) {
                final String activityName = runningTaskInfo.topActivity.toShortString();
                final String quickNotePkgName = "com.huawei.quicknote";
                // Quick note activities map to the fixed name "com.huawei.quicknote", which
                // getTopActivityAppIcon checks for.
                if ("{com.huawei.notepad/com.example.android.notepad.QuickNoteActivity}".equals(activityName) ||
                        "{com.example.android.notepad/com.example.android.notepad.QuickNoteActivity}"
                                .equals(activityName)) {
                    return quickNotePkgName;
                }
                // Packages on the unsupported multi-window list report the top activity's package.
                // All others report the task's real activity package.
                if (!ConstantValues.getUnsupportMulWindow().contains(
                        runningTaskInfo.topActivity.getPackageName())) {
                    return getRealActivityPkg(runningTaskInfo);
                } else {
                    return runningTaskInfo.topActivity.getPackageName();
                }
            }
        }
        // With no task in mode 1 or 103, the name falls back to the package of the last resumed
        // activity.
        return ActivityManagerEx.getLastResumedActivity().packageName;
    }

    /**
     * Check whether the top full screen explorer task is the app cast window.
     * @return true if it is the app cast window.
     */
    public static boolean isProjectingTask() {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            int windowModeValue = TaskInfoEx.getWindowMode(runningTaskInfo);
            if (windowModeValue == 1 || windowModeValue == 103) {
                final String pkgName = runningTaskInfo.topActivity.getPackageName();
                // Every task in mode 1 or 103 whose top package is the explorer is a candidate.
                // The first such task decides by comparing its id with the app-cast task id.
                if ("com.huawei.desktop.explorer".equals(pkgName)) {
                    int projectWindowTaskId = getAppCastWindowTaskId();
                    return runningTaskInfo.taskId == projectWindowTaskId;
                }
            }
        }
        return false;
    }

    private static int getAppCastWindowTaskId() {
        int projectWindowTaskId = -1;
        try {
            final Class<?> cls = Class.forName("com.huawei.android.app.HwActivityTaskManager");
            final Method method = cls.getMethod("getAppCastWindowTaskId");
            // The method is static, so it is invoked with a null receiver. Any failure or
            // non-Integer result leaves -1.
            final Object task = method.invoke(null);
            if (task instanceof Integer) {
                projectWindowTaskId = (int) task;
            }
        } catch (ClassNotFoundException e) {
            Log.i("DockUtils", "getAppCastWindowTaskId ClassNotFoundException");
        } catch (IllegalAccessException e) {
            Log.i("DockUtils", "getAppCastWindowTaskId IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.i("DockUtils", "getAppCastWindowTaskId InvocationTargetException");
        } catch (Exception e) {
            Log.i("DockUtils", "getAppCastWindowTaskId " + e.getClass());
        }
        return projectWindowTaskId;
    }

    /**
     * Obtains the name of the visible task at the top of the full screen.
     *
     * @return The name of the task.
     */
    public static String getTopActivityTaskNameFullScreen() {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            int windowModeValue = TaskInfoEx.getWindowMode(runningTaskInfo);

            if (windowModeValue == 1 || windowModeValue == 103) {
                return runningTaskInfo.topActivity.getPackageName();
            }
        }
        return ActivityManagerEx.getLastResumedActivity().packageName;
    }

    /**
     * Checks whether Top Activity adapts to Notch.
     *
     * @return Whether Top Activity adapts to Notch.
     */
    public static boolean isTopActivityAdaptNotch() {
        String topPkg = Utils.getTopActivityTaskNameFullScreen();
        Log.i("DockUtils", "isTopActivityAdaptNotch topPkg:", topPkg);
        int res = WindowManagerEx.getTopActivityAdaptNotchState(topPkg);
        Log.i("DockUtils", "isTopActivityAdaptNotch res:", res);
        // Only adapt state 2 counts as adapted.
        return (res == 2) ? true : false;
    }

    /**
     * Obtains the icon of the application activity at the top of the system.
     *
     * @param context the context.
     * @return The icon drawable.
     */
    public static Optional<Drawable> getTopActivityAppIcon(Context context) {
        if (context == null) {
            return Optional.empty();
        }
        final Drawable quickNoteDrawable;
        String packageName = getTopActivityTaskName();
        if ("com.huawei.quicknote".equals(packageName)) {
            quickNoteDrawable = QuickNoteUtils.getQuickNoteDrawable();
            return Optional.ofNullable(quickNoteDrawable);
        }
        if ("com.huawei.desktop.explorer".equals(packageName) && isProjectingTask()) {
            String castApp = getCastAppName(context);
            // getCastAppName returns "" for a null context and null on other failures. Both keep
            // the explorer package here.
            packageName = TextUtils.isEmpty(castApp) ? packageName : castApp;
        }

        // The user id comes from the first visible task in mode 1 or 103, or is 0 when there is
        // none.
        int userId = getTopTaskUserId();
        Optional<Drawable> drawable = IconCache.getIconInstance().queryIcon(packageName);
        // The icon cache is used only for non-clone packages. Clone packages always load the icon
        // from PackageManager and badge it with the top task's user id.
        if (!CloneAppManager.getInstance().isCloneApp(packageName) && drawable.isPresent()) {
            return drawable;
        }

        if (packageName != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return Optional.empty();
            }
            // Get the ApplicationInfo object based on the package name.
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("DockUtils", "icon not load!");
            }

            if (applicationInfo == null) {
                return Optional.empty();
            }
            Drawable icon = packageManager.getApplicationIcon(applicationInfo);
            return Optional.ofNullable(packageManager.getUserBadgedIcon(
                    icon, UserHandleEx.getUserHandle(userId)));
        } else {
            return Optional.empty();
        }
    }

    /**
     * Obtain the package name of the current casting application.
     *
     * @param context the context.
     * @return string.
     */
    public static String getCastAppName(Context context) {
        if (context == null) {
            return "";
        }
        Cursor cursor = null;
        // The unstable client is closed by try-with-resources and the cursor in finally. This
        // holds on every path, including early returns and exceptions.
        try (ContentProviderClient providerCall =
                     context.getContentResolver().acquireUnstableContentProviderClient(
                             APP_CAST_URI)){
            if (providerCall == null) {
                Log.w("DockUtils", "providerCall is null.");
                return null;
            }
            cursor = providerCall.query(APP_CAST_URI, null, null, null, null);
            // The package comes from the cursor's extras, not its rows. A null cursor, null extras
            // or a missing component all yield null.
            if (cursor == null || cursor.getExtras() == null) {
                Log.e("DockUtils", "getScreenCatComponentNameFromProvider cursor or extras is null");
                return null;
            }
            ComponentName componentName =
                    cursor.getExtras().getParcelable("CAST_APP_COMPONET_NAME");
            if (componentName != null) {
                return componentName.getPackageName();
            }
            Log.e("DockUtils", "getScreenCatComponentNameFromProvider componentName is null");
        } catch (IllegalStateException | RemoteException e) {
            Log.e("DockUtils", "getCastAppName error");
        } catch (Exception ex) {
            Log.e("DockUtils", "getScreenCatComponentNameFromProvider error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Obtains the Package Label from the package name.
     *
     * @param packageName the package name.
     * @return The application name of the package.
     */
    public static String getApplicationLabel(Context context, String packageName) {
        // Returns null for an empty package name, a null context or a package that is not
        // installed.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.applicationInfo.loadLabel(packageManager).toString();
    }

    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = packageManager.getPackageInfo(pkgName,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("DockUtils", "No such package");
        }
        return pkgInfo;
    }

    /**
     * Checks whether currently in split window mode.
     *
     * @return If the split window is displayed, true is returned; otherwise, false is returned.
     */
    public static boolean isInSplitWindowMode() {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null || taskInfoList.isEmpty()) {
            Log.i("DockUtils", "TaskInfo list is empty.");
            return false;
        }
        boolean leftSplitFlag = false;
        boolean rightSplitFlag = false;
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            Log.d("DockUtils", "taskInfo ", runningTaskInfo.baseActivity.getPackageName());
            int windowModelValue = TaskInfoEx.getWindowMode(runningTaskInfo);
            Log.i("DockUtils", "windowModeValue:", windowModelValue);
            if (windowModelValue == 100) {
                // Already split window.
                Log.e("DockUtils", "already split window");
                leftSplitFlag = true;
            } else if (windowModelValue == 101) {
                rightSplitFlag = true;
            } else {
                Log.i("DockUtils", "other windowModeValue.");
            }
        }
        // Both sides must be present: a task in mode 100 and one in mode 101. One side alone
        // returns false.
        return leftSplitFlag && rightSplitFlag;
    }

    /**
     * Checks whether currently in full-screen mode.
     *
     * @return Checks whether currently in full-screen mode.
     */
    public static boolean isInFullScreenWindowMode() {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null || taskInfoList.isEmpty()) {
            Log.i("DockUtils", "TaskInfo list is empty.");
            return false;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            int windowModelValue = TaskInfoEx.getWindowMode(runningTaskInfo);
            // True as soon as any visible task is in mode 1, whatever its position in the list.
            if (windowModelValue == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Obtains the Rect window of the split window based on the windowing mode.
     *
     * @return The Rect window.
     */
    public static Optional<Rect> getSplitWindowRect(int windowingMode) {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null || taskInfoList.isEmpty()) {
            Log.w("DockUtils", "taskInfoList is null.");
            return Optional.empty();
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            int windowModelValue = TaskInfoEx.getWindowMode(runningTaskInfo);
            // The first visible task in the given mode supplies the bounds; if there is none, the
            // Optional is empty.
            if (windowModelValue == windowingMode) {
                return Optional.ofNullable(TaskInfoEx.getBounds(runningTaskInfo));
            }
        }
        return Optional.empty();
    }

    /**
     * Check Current language reading sequence.
     *
     * @return true is Right Alignment (Arabic) Left Alignment (other).
     */
    public static boolean isLocaleRightAligned() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Checks whether the night mode is enabled.
     *
     * @return true if the night mode is enabled.
     */
    public static boolean isDarkModeEnabled() {
        UiModeManager uiModeManager = GlobalContext.getContext().getSystemService(UiModeManager.class);
        if (uiModeManager == null) {
            Log.i("DockUtils", "uiModeManager is null");
            return false;
        }
        // Only MODE_NIGHT_YES counts, so automatic night mode returns false.
        return uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }

    /**
     * Obtain the wallpaper drawable to be displayed after blurring.
     *
     * @param rect    blurred wallpaper area.
     * @param context Context.
     * @return wallpaper drawable.
     */
    public static Drawable getBlurWallpaperDrawableByRect(Rect rect, Context context) {
        // A null rect or context gives the live screenshot rather than a blurred wallpaper.
        return (rect == null || context == null) ? BitmapUtils.bitmap2Drawable(
                getScreenShot()) : BitmapUtils.bitmap2Drawable(
                WallpaperManagerEx.getBlurBitmap(WallpaperManager.getInstance(context), rect));
    }

    /**
     * Obtain the wallpaper drawable after blurring and cutting
     * based on the Right Alignment or Left Alignment.
     *
     * @param x                  the x coordinate of the original point of
     *                           the clipped wallpaper.
     * @param bottom             The y-coordinate of the bottom of the wallpaper.
     * @param cropViewWidth      The cropped width of the wallpaper.
     * @param cropViewHeight     The clipped height of wallpaper.
     * @param clipViewBackground context.
     * @return wallpaper drawable.
     */
    public static Drawable getBlurWallpaperDrawableByClip(int x, int bottom, int cropViewWidth,
                                                          int cropViewHeight, Context clipViewBackground) {
        // A null context or a missing blurred wallpaper falls back to an unblurred live
        // screenshot.
        if (clipViewBackground == null) {
            return BitmapUtils.bitmap2Drawable(Utils.getScreenShot());
        }
        Bitmap bitmap = WallpaperManagerEx.getBlurBitmap(WallpaperManager.getInstance(clipViewBackground),
                new Rect(0, 0, Utils.getWidthPixels(clipViewBackground),
                        Utils.getHeightPixels(clipViewBackground)));
        if (bitmap == null) {
            return BitmapUtils.bitmap2Drawable(Utils.getScreenShot());
        }
        int dstStartX = x;
        int dstStartY = bottom;
        int dstWidth = cropViewWidth;
        int dstHeight = cropViewHeight;
        // Clamp the crop to the wallpaper bitmap. Example: a 1080-pixel-wide bitmap with x = 900
        // and cropViewWidth = 300 gives a width of 180. "bottom" is used as the top edge of the
        // crop.
        if (dstStartX + dstWidth > bitmap.getWidth()) {
            dstWidth = bitmap.getWidth() - dstStartX;
        }
        if (dstStartY + dstHeight > bitmap.getHeight()) {
            dstHeight = bitmap.getHeight() - dstStartY;
        }
        // Any negative origin or non-positive clamped size returns the whole blurred wallpaper
        // uncropped instead of calling createBitmap.
        if (dstWidth <= 0 || dstHeight <= 0 || dstStartY < 0 || dstStartX < 0) {
            return BitmapUtils.bitmap2Drawable(bitmap);
        }
        bitmap = Bitmap.createBitmap(bitmap, dstStartX, dstStartY, dstWidth, dstHeight);
        return BitmapUtils.bitmap2Drawable(bitmap);
    }

    /**
     * Checks whether the fold display properties of the device are set.
     *
     * @return True if either fold display property is set, otherwise false.
     */
    public static boolean isMateX() {
        String foldInwardSize = com.huawei.android.os.SystemPropertiesEx.get("ro.config.hw_fold_disp");
        String foldOutwardSize = com.huawei.android.os.SystemPropertiesEx.get("persist.sys.fold.disp.size");

        // Either property being non-empty counts; both must be empty for false.
        if (TextUtils.isEmpty(foldInwardSize) && TextUtils.isEmpty(foldOutwardSize)) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the current device is a Teton device.
     *
     * @return True if the device is Teton, otherwise false.
     */
    public static boolean isTeton() {
        boolean isTetonDeviceType = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);

        String flipDeviceName = Build.DEVICE;
        // Both conditions are required: the manufacturer must match, and the device name must be
        // "unknownTXL" or contain "TET", compared without regard to case.
        boolean isFlipProduct = "unknownTXL".equalsIgnoreCase(flipDeviceName)
                || flipDeviceName.toUpperCase().contains("TET");

        return isTetonDeviceType && isFlipProduct;
    }

    /**
     * Text width is set to the editor column width here, unlike setDockAppIcon, which uses
     * getTextWidth.
     */
    public static void setEditorApp(DockAppBean dockAppBean, DockAndEditorUx dockAndEditorUx) {
        if (dockAppBean == null || dockAndEditorUx == null) {
            return;
        }
        dockAppBean.setEditorImageWidth(dockAndEditorUx.getEditorImageWidth());
        dockAppBean.setItemEditorWidth(dockAndEditorUx.getEditorColWidth());
        dockAppBean.setTextSize(dockAndEditorUx.getTextSize());
        dockAppBean.setTextWidth(dockAndEditorUx.getEditorColWidth());
    }

    public static void setAddEditorApp(DockAppBean dockAppBean, DockAndEditorUx dockAndEditorUx, String pkgName) {
        if (dockAppBean == null || dockAndEditorUx == null || pkgName == null) {
            return;
        }
        dockAppBean.setPackageName(pkgName);
        dockAppBean.setDisplayDelete(View.GONE);
        dockAppBean.setDockAppPkgName(pkgName);
        dockAppBean.setEditorImageWidth(dockAndEditorUx.getEditorImageWidth());
        // The editor image is square, since its height also takes the image width. The bottom
        // margin repeats the top margin.
        dockAppBean.setEditorImageHeight(dockAndEditorUx.getEditorImageWidth());
        dockAppBean.setDockRecyclerViewWidth(dockAndEditorUx.getDockRecyclerViewWidth());
        dockAppBean.setDockNullImgMarginTop(dockAndEditorUx.getDockNullImgMarginTop());
        dockAppBean.setDockNullImgMarginBottom(dockAndEditorUx.getDockNullImgMarginTop());
    }

    public static void setDividerApp(DockAppBean dockAppBean, DockAndEditorUx dockAndEditorUx) {
        if (dockAppBean == null || dockAndEditorUx == null) {
            return;
        }
        // "divider" as package name marks this entry as the divider; its bottom margin is always
        // 0.
        dockAppBean.setPackageName("divider");
        dockAppBean.setDockAppPkgName("divider");
        dockAppBean.setEditorImageWidth(dockAndEditorUx.getDividerWidth());
        dockAppBean.setEditorImageHeight(dockAndEditorUx.getDividerHeight());
        dockAppBean.setDockRecyclerViewWidth(dockAndEditorUx.getDockRecyclerViewWidth());
        dockAppBean.setDockNullImgMarginTop(dockAndEditorUx.getDockDividerMarginTop());
        dockAppBean.setDockNullImgMarginBottom(0);
    }

    public static void setDockAppIcon(DockAppBean dockAppBean,
                                      DockAndEditorUx dockAndEditorUx) {
        if (dockAppBean == null || dockAndEditorUx == null) {
            return;
        }
        dockAppBean.setDockRecyclerViewWidth(
                dockAndEditorUx.getDockRecyclerViewWidth());
        dockAppBean.setDockFrameLayoutWidth(
                dockAndEditorUx.getDockFrameLayoutWidth());
        dockAppBean.setDockFrameLayoutMarginStart(
                dockAndEditorUx.getDockFrameLayoutMarginStart());
        dockAppBean.setDockFrameLayoutMarginTop(
                dockAndEditorUx.getDockFrameLayoutMarginTop());
        dockAppBean.setEditorImageWidth(dockAndEditorUx.getEditorImageWidth());
        dockAppBean.setDockDividerMarginTop(
                dockAndEditorUx.getDockDividerMarginTop());
        dockAppBean.setTextSize(dockAndEditorUx.getTextSize());
        dockAppBean.setTextWidth(dockAndEditorUx.getTextWidth());
        dockAppBean.setDeleteIconWidth();
    }

    /**
     * Get Rog Mode Scale.
     *
     * @param context The context.
     * @param iconSize The value returned when the context is null.
     * @return Returns the scaling ratio in the current rog mode.
     */
    public static float getRogModeScale(Context context, float iconSize) {
        // With a null context the method returns iconSize itself rather than a ratio.
        if (context == null) {
            return iconSize;
        }
        // FoldDevice2 is checked before IS_MATE_X. Both of those paths compare long sides of the
        // display, while other devices compare short sides.
        if (FoldableDeviceUtils.isFoldDevice2()) {
            return getRogModeScaleForFoldDevice2(context);
        }
        if (IS_MATE_X) {
            return getRogModeScaleForMateX(context);
        }
        int originDisWidth = getOriginDisWidth(context);
        // -1 means the display size could not be read. Both it and 0 give a neutral 1.0 scale and
        // avoid dividing by zero below.
        if (originDisWidth == -1 || originDisWidth == 0) {
            return 1.0F;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Object windowService = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(windowService instanceof WindowManager)) {
            return 1.0F;
        }
        WindowManager wm = (WindowManager) windowService;
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        int realDiswidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        Log.i("DockUtils", " getRogModeScale disWidth:" + realDiswidth + ",originDisWidth:" + originDisWidth);
        // Example: a real short side of 1080 over an origin short side of 1440 gives 0.75.
        return (float) realDiswidth / originDisWidth;
    }

    private static int getOriginDisWidth(Context context) {
        if (context == null) {
            return -1;
        }
        Point p = getOriginDis(context, 0).orElse(null);
        if (p == null) {
            return -1;
        }
        return Math.min(p.x, p.y);
    }

    /**
     * Obtains the display size of the default display for the given mode.
     *
     * @param context The context.
     * @param mode The display size mode.
     * @return The display size.
     */
    private static Optional<Point> getOriginDis(Context context, int mode) {
        try {
            Object windowService = context.getSystemService(Context.WINDOW_SERVICE);
            if (!(windowService instanceof WindowManager)) {
                return Optional.empty();
            }
            WindowManager wm = (WindowManager) windowService;
            // A missing default display reads as display id 0. Callers treat the size for mode 0
            // as fixed and the size for mode 1 as real. A RemoteException gives an empty Optional.
            int displayId = wm.getDefaultDisplay() == null ? 0 : wm.getDefaultDisplay().getDisplayId();
            Point p = new Point();
            com.huawei.android.app.WindowManagerEx.getDisplaySize(mode, displayId, p);
            return Optional.of(p);
        } catch (RemoteException remoteException) {
            return Optional.empty();
        }
    }

    /**
     * Get Rog Mode Scale For MateX.
     *
     * @param context The context.
     * @return Returns the scaling ratio in rog mode for MateX.
     */
    private static float getRogModeScaleForMateX(Context context) {
        Point fixedDisPoint = getOriginDis(context, 0).orElse(null);
        Point realDisPoint = getOriginDis(context, 1).orElse(null);
        if (fixedDisPoint == null || realDisPoint == null) {
            return 1.0F;
        }
        int fixHeight = Math.max(fixedDisPoint.x, fixedDisPoint.y);
        int realHeight = Math.max(realDisPoint.x, realDisPoint.y);
        Log.i("DockUtils", "getRogModeScaleForMateX fixHeight:"
                + fixHeight + ",realHeight:" + realHeight);
        // Example: a fixed long side of 2500 and a real long side of 2000 give 0.8.
        return (float) realHeight / fixHeight;
    }

    private static float getRogModeScaleForFoldDevice2(Context context) {
        Point realDisPoint = getOriginDis(context, 1).orElse(null);
        if (realDisPoint == null) {
            return 1.0F;
        }
        int displayMode = HwFoldScreenManagerEx.getDisplayMode();
        Log.i("DockUtils", "getRogModeScaleForFoldDevice2 current displayMode is " + displayMode);
        // The fixed size for the current display mode comes from FoldableDeviceUtils. If both of
        // its sides are 0, the mode 0 display size is used instead, and if that is also 0 the
        // scale is 1.0.
        int fixHeight = Math.max(FoldableDeviceUtils.getFixedFoldHeight(displayMode),
            FoldableDeviceUtils.getFixedFoldWidth(displayMode));
        if (fixHeight == 0) {
            Point fixedDisPoint = getOriginDis(context, 0).orElse(null);
            if (fixedDisPoint == null) {
                return 1.0F;
            }
            fixHeight = Math.max(fixedDisPoint.x, fixedDisPoint.y);
        }
        int realHeight = Math.max(realDisPoint.x, realDisPoint.y);
        Log.i("DockUtils", "getRogModeScaleForFoldDevice2 fixHeight:"
                + fixHeight + ",realHeight:" + realHeight);
        if (fixHeight == 0) {
            return 1.0F;
        }
        return (float) realHeight / fixHeight;
    }

    public static void setAddList(DockAppBean dockAppBean) {
        addList.add(dockAppBean);
    }

    public static void removeAddList() {
        addList.clear();
    }

    public static List<DockAppBean> getAddList() {
        return addList;
    }

    public static DockAndEditorUx getDockAndEditorUx() {
        return sDockAndEditorUx;
    }

    public static void setDockAndEditorUx(DockAndEditorUx dockAndEditorUx) {
        sDockAndEditorUx = dockAndEditorUx;
    }

    /**
     * check if there is asymmetrical screen existing
     *
     * @return if there is asymmetrical screen
     */
    public static boolean hasNotchInScreen() {
        return HwNotchSizeUtil.hasNotchInScreen();
    }

    /**
     * Gets the notch height.
     *
     * @return 0 if there is no notch, else the notch height.
     */
    public static int getNotchHeight() {
        if (!hasNotchInScreen()) {
            return 0;
        }
        // Index 1 of the notch size array is taken as the height.
        int[] notchSize = HwNotchSizeUtil.getNotchSize();
        return notchSize[1];
    }

    public static int getWindowModel() {
        return sWindowModel;
    }

    public static void setWindowModel(int windowModel) {
        sWindowModel = windowModel;
    }

    public static boolean isRightCallOutValue() {
        return sIsRightCallOut;
    }

    public static void setRightCallOutValue(boolean isRightCallOut) {
        sIsRightCallOut = isRightCallOut;
    }

    /**
     * Gets the system navigation bar height.
     *
     * @param context
     * @return navigation bar height
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        final Resources resources = context.getResources();
        final int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationHeight = resources.getDimensionPixelSize(resourceId);
        Log.i("DockUtils", "getNavigationBarHeight:", navigationHeight);
        return navigationHeight;
    }

    /**
     * Wraps the context with the EMUI NoActionBar theme when it exists.
     *
     * @param context the context.
     * @return the themed context, or the given context if the theme is not found.
     */
    public static Context getEmuiContext(final Context context) {
        // A null context yields the global context rather than null.
        if (context == null) {
            return GlobalContext.getContext();
        }
        final Resources resources = context.getResources();
        if (resources != null) {
            int resId = resources.getIdentifier("androidhwext:style/Theme.Emui.NoActionBar", null, null);
            // A theme id of 0 means the theme is absent, and the context is returned unwrapped.
            if (resId != 0) {
                return new ContextThemeWrapper(context, resId);
            }
        } else {
            Log.w("DockUtils", "setEMUITheme got null Resources!");
        }
        return context;
    }

    /**
     * Gets sIsOpenLauncherEditor
     *
     * @return boolean
     */
    public static boolean isOpenLauncherEditor() {
        return sIsOpenLauncherEditor;
    }

    /**
     * Obtains the name of the app package.
     *
     * @param runningTaskInfo The task information.
     * @return The package name of the application.
     */
    public static String getRealActivityPkg(ActivityManager.RunningTaskInfo runningTaskInfo) {
        if (runningTaskInfo == null) {
            return null;
        }
        ComponentName componentName = getRealActivityComponent(runningTaskInfo);
        String pkgName = componentName != null ? componentName.getPackageName() : null;
        // Falls back to baseActivity's package when realActivity is missing or empty.
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = runningTaskInfo.baseActivity.getPackageName();
        }
        return pkgName;
    }

    private static ComponentName getRealActivityComponent(ActivityManager.RunningTaskInfo runningTaskInfo) {
        if (runningTaskInfo == null) {
            return null;
        }
        try {
            // realActivity is read by reflection as a public field. A missing field or a
            // non-ComponentName value gives null.
            Field field = ActivityManager.RunningTaskInfo.class.getField("realActivity");
            if (field.get(runningTaskInfo) instanceof ComponentName) {
                return (ComponentName) field.get(runningTaskInfo);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("DockUtils", "getRealActivityComponent error");
        }
        return null;
    }

    /**
     * Obtains the name of the app package.
     *
     * @param recentTaskInfo The task information.
     * @return The package name of the application.
     */
    public static String getRealActivityPkg(ActivityManager.RecentTaskInfo recentTaskInfo) {
        if (recentTaskInfo == null) {
            return null;
        }
        try {
            Field field = ActivityManager.RunningTaskInfo.class.getField("realActivity");
            if (field.get(recentTaskInfo) instanceof ComponentName) {
                ComponentName componentName = (ComponentName) field.get(recentTaskInfo);
                return componentName.getPackageName();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("DockUtils", "getRealActivityPkg error");
        }
        return null;
    }

    public static ComponentName getRealActivityComponent(ActivityManager.RecentTaskInfo recentTaskInfo) {
        if (recentTaskInfo == null) {
            return null;
        }
        try {
            Field field = ActivityManager.RunningTaskInfo.class.getField("realActivity");
            if (field.get(recentTaskInfo) instanceof ComponentName) {
                return (ComponentName) field.get(recentTaskInfo);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("DockUtils", "getRealActivityComponent error");
        }
        return null;
    }

    /**
     * Obtains the diagonal length of the window.
     *
     * @param width  the width.
     * @param height the height.
     * @return the diagonal length.
     */
    public static double getDiagonal(int width, int height) {
        // Example: width 3 and height 4 give 5.0. A 0 x 0 size returns 1.0, so the result can be
        // used as a divisor.
        double diagonal = Math.sqrt(height * height + width * width);
        if (diagonal == 0.0) {
            diagonal = 1.0;
        }
        return diagonal;
    }

    /**
     * Double-precision retention.
     *
     * @param scale   Precision, for example 1, 2, 3.
     * @param dataStr The value to be processed.
     * @return The retained value.
     */
    public static double getDoublePrecision(int scale, double dataStr) {
        // new BigDecimal(double) keeps the exact binary value, and rounding mode 4 is
        // ROUND_HALF_UP. So 1.25 at scale 1 gives 1.3, while 2.675 at scale 2 gives 2.67, because
        // its binary value lies just below 2.675.
        BigDecimal bigDecimal = new BigDecimal(dataStr);
        bigDecimal = bigDecimal.setScale(scale, 4);
        return bigDecimal.doubleValue();
    }

    public static int getVisibleTaskWindowModelByTaskId(int taskId) {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null) {
            // With no task list, or no task with this id, mode 1 is assumed.
            return 1;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo == null) {
                continue;
            }
            if (runningTaskInfo.taskId == taskId) {
                return TaskInfoEx.getWindowMode(runningTaskInfo);
            }
        }
        return 1;
    }

    public static ActivityManager.RunningTaskInfo getVisibleTaskByNameId(String pkgName, int userId) {
        List<ActivityManager.RunningTaskInfo> taskInfoList = ActivityManagerEx.getVisibleTasks();
        if (taskInfoList == null || pkgName == null) {
            return null;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            try {
                ComponentName componentName = getRealActivityComponent(runningTaskInfo);
                if (componentName == null) {
                    continue;
                }
                ActivityManager.RunningTaskInfo info = getRunningTaskInfo(pkgName, userId,
                        runningTaskInfo, componentName).orElse(null);
                if (info != null) {
                    return info;
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("DockUtils", "NoSuchFieldException | IllegalAccessException");
            }
        }
        return null;
    }

    private static Optional<ActivityManager.RunningTaskInfo> getRunningTaskInfo(String pkgName, int userId,
            ActivityManager.RunningTaskInfo runningTaskInfo, ComponentName componentName)
            throws NoSuchFieldException, IllegalAccessException {
        String taskName = componentName.getPackageName();
        final String topActivityShortString = runningTaskInfo.topActivity.toShortString();
        boolean isLockQuickNote = false;
        if ("{com.huawei.systemmanager/com.huawei.securitycenter.applock.password.AuthLaunchLockedAppActivity}"
                .equals(topActivityShortString)
                || "{com.huawei.systemmanager/com.huawei.securitycenter.applock.password.LockScreenLaunchLockedAppActivity}"
                .equals(topActivityShortString)) {
            // This follows the same lock-screen resolution as getVisibleTaskNames, except that a
            // missing base intent falls back to the real component's class name.
            if ("com.huawei.systemmanager".equals(taskName)) {
                if (runningTaskInfo.baseIntent != null) {
                    taskName = IntentDataUtils.getIntentStringExtra(runningTaskInfo.baseIntent,
                            Intent.EXTRA_PACKAGE_NAME, "");
                    isLockQuickNote = isLockQuickNoteByBaseIntent(runningTaskInfo.baseIntent);
                } else {
                    isLockQuickNote = isLockQuickNoteByRealComponent(componentName);
                }
            } else {
                isLockQuickNote = isLockQuickNoteByRealComponent(componentName);
            }
        }
        // A quick note task matches regardless of package name and user.
        if ("{com.huawei.notepad/com.example.android.notepad.QuickNoteActivity}".equals(topActivityShortString) ||
                "{com.example.android.notepad/com.example.android.notepad.QuickNoteActivity}"
                        .equals(topActivityShortString) ||
                isLockQuickNote) {
            return Optional.of(runningTaskInfo);
        }
        int taskUserId = TaskInfoEx.getUserId(runningTaskInfo);
        // Otherwise the task matches only when both the resolved package name and the user id are
        // equal. A task under the app-lock screen is matched by the locked app's package.
        return pkgName.equals(taskName) && userId == taskUserId
                ? Optional.of(runningTaskInfo) : Optional.empty();
    }

    /**
     * Obtains the task model.
     *
     * @param runningTaskInfo The task information.
     * @return WindowMode.
     */
    public static int getWindowModelByTask(ActivityManager.RunningTaskInfo runningTaskInfo) {
        // A null task also reads as mode 1.
        if (runningTaskInfo == null) {
            return 1;
        }
        return TaskInfoEx.getWindowMode(runningTaskInfo);
    }

    /**
     * Checks whether a application is in locked.
     *
     * @param pkgName   The name of the package to be checked.
     * @param userId    The ID of the userInfo to which the package belongs.
     * @param mycontext The application context.
     * @return true: lock
     */
    public static boolean isAppInLockStatus(String pkgName, int userId, Context mycontext) {
        if (TextUtils.isEmpty(pkgName) || mycontext == null) {
            return false;
        }
        // The app-lock feature switch is read for the current user, while the lock list is read
        // for the given userId. The package test is a substring match on the stored list.
        int lockStatus = SettingsEx.Secure.getIntForUser(mycontext.getContentResolver(),
                "app_lock_func_status", 0, ActivityManagerEx.getCurrentUser());
        if (lockStatus != 1) {
            return false;
        }
        String appLockList = SettingsEx.Secure.getStringForUser(mycontext.getContentResolver(),
                "app_lock_list", userId);
        Log.i("DockUtils", "appLockList:", appLockList, " pkgName:", pkgName);
        return appLockList != null && appLockList.contains(pkgName);
    }

    public static void sendDockShowOrCloseBroadcast(DockViewModel viewModel, DockShowBean dockShowBean) {
        if (viewModel == null || dockShowBean == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 27;
        msg.obj = dockShowBean;
        viewModel.getBackgroundHandler().sendMessage(msg);
    }

    public static void addWindowFlag(WindowManagerEx.LayoutParamsEx params, String flag) {
        if (params == null || flag == null) {
            return;
        }
        try {
            // The flag is named by a public static int field of LayoutParamsEx. An unknown name is
            // logged and leaves params unchanged.
            Field value = WindowManagerEx.LayoutParamsEx.class.getField(flag);
            int windowFlag = value.getInt(null);
            params.addHwFlags(windowFlag);
        } catch (IllegalAccessException | NoSuchFieldException exception) {
            Log.e("DockUtils", "can not find windowFlag from fwk");
        }
    }

    public static String getThemeId(Configuration config) {
        if (config == null) {
            return DOCK_THEME_KEY + "NA";
        }
        // The id is the first "hwt:" followed by digits in Configuration.toString(), for example
        // "hwt:12". Without a match, or for a null config, the result is "hwt:NA".
        String configStr = config.toString();
        Matcher matcher = THEME_PATTERN.matcher(configStr);
        return matcher.find() ? matcher.group(0) : DOCK_THEME_KEY + "NA";
    }


    public static void sendDockShowOrCloseBoardCast(Context context,
                                                    DockShowBean dockShowBean) {
        if (context == null || dockShowBean == null) {
            return;
        }
        Intent intent = new Intent();
        // Drag events and dock operations use different actions, and only the operation action
        // carries the dock rectangle. Both go to the current user and reach only receivers holding
        // the START_DOCK permission.
        if (dockShowBean.getAction()) {
            intent.setAction("com.huawei.hwdockbar.dock.drag.action");
        } else {
            intent.setAction("com.huawei.hwdockbar.dock.operation.action");
            intent.putExtra("dockRect",
                    dockShowBean.getRect());
        }
        intent.putExtra("isShow",
                dockShowBean.getDockShowStatue());
        context.sendBroadcastAsUser(intent, UserHandleEx.CURRENT,
                "com.huawei.hwdockbar.permission.START_DOCK");
        Log.d("DockUtils", "sendDockShowOrCloseBoardCast isShow:", dockShowBean.getDockShowStatue());
    }

    public static void sendDockTipDialogCloseBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.huawei.hwdockbar.tip.dialog.action");
        context.sendBroadcastAsUser(intent, UserHandleEx.CURRENT,
                "com.huawei.hwdockbar.permission.START_DOCK");
        Log.d("DockUtils", "sendDockTipDialogCloseBroadcast");
    }

    /**
     * Checks whether a click comes too soon after the last accepted click on the view.
     *
     * @param view the clicked view.
     * @param frequentClickIntervalMs the minimum interval between clicks.
     * @return true if the click is too frequent.
     */
    public static boolean isInvalidClick(View view, final long frequentClickIntervalMs) {
        // elapsedRealtime is monotonic, so changing the wall clock does not affect the interval.
        final long currentClickTimeMs = SystemClock.elapsedRealtime();
        Object tag = view.getTag(R.id.last_click_time);
        if (tag instanceof Long) {
            long prevClickTimeMs = (Long) tag;
            boolean isInvalidClick = (currentClickTimeMs - prevClickTimeMs) < frequentClickIntervalMs;
            // Only accepted clicks refresh the stored time, so rejected clicks do not extend the
            // wait. Example with a 500 ms interval: clicks at 0, 300 and 600 ms are accepted,
            // rejected and accepted.
            if (!isInvalidClick) {
                view.setTag(R.id.last_click_time, currentClickTimeMs);
            }
            return isInvalidClick;
        } else {
            // The first click on a view has no stored time; it is accepted and recorded.
            view.setTag(R.id.last_click_time, currentClickTimeMs);
            return false;
        }
    }

    /**
     * exitActivity
     */
    public static void exitActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * getEditMorePublicDrawable to editor more item
     *
     * @return Drawable
     */
    public static Drawable getEditMorePublicDrawable() {
        Drawable icon = null;
        try {
            Context emuiContext = GlobalContext.getContext();
            icon = emuiContext.getDrawable(33751861);
            int defaultColor = ResourceUtils.getHwColor(android.R.attr.colorPrimary);
            if (icon == null) {
                Log.e("DockUtils", "getEditMorePublicDrawable drawable is null");
                return icon;
            }
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of the same resource. The tint list is cleared first, then the primary color
            // is applied.
            icon = icon.mutate();
            icon.setTintList(null);
            icon.setTint(defaultColor);
        } catch (Resources.NotFoundException nfe) {
            Log.e("DockUtils", "getEditMorePublicDrawable drawable not found");
            return icon;
        }

        return icon;
    }
    public static boolean isChinaVersion() {
        // The region must equal "CN", ignoring case. An unset property reads as "" and gives
        // false.
        String locale = com.huawei.android.os.SystemPropertiesEx.get("ro.product.locale.region", "");
        return "CN".equalsIgnoreCase(locale);
    }

    private static boolean isBalDeviceFromProp() {
        String screenSize = SystemPropertiesEx.get("ro.config.hw_fold_disp");
        Log.i("DockUtils", "isDoubleDisplayProduct screenSize = " + screenSize);
        if (TextUtils.isEmpty(screenSize)) {
            return false;
        }
        // The property is a comma-separated list, and field 8 (zero-based) must exist and parse to
        // 1. An empty property, fewer than nine fields or a non-numeric field gives false.
        int fieldIndex = 8;
        String[] split = screenSize.split(",");
        if (split.length < (fieldIndex + 1)) {
            return false;
        }

        try {
            int fieldValue = Integer.parseInt(split[fieldIndex]);
            return fieldValue == 1;
        } catch (NumberFormatException e) {
            Log.e("DockUtils", "parse screen size error");
            return false;
        }
    }

    /**
     * whether hwouc_keyguard_view_on_top is 1.
     *
     * @param context context
     * @return whether hwouc_keyguard_view_on_top is 1.
     */
    public static boolean isHwoucKeyguardViewTop(Context context) {
        if (context == null) {
            Log.w("DockUtils", "hwouc keyguard view context is null.");
            return false;
        }
        // An unset setting reads as 0 and gives false.
        return Settings.Secure.getInt(context.getContentResolver(),
                "hwouc_keyguard_view_on_top", 0) == 1;
    }

    /**
     * Reports the view animation state to the APS service.
     *
     * @param type type
     * @param scene scene
     * @param state state
     */
    public static void setViewAnimationState(String type,
            String scene, final int state) {
        Log.i("DockUtils", String.format(Locale.ENGLISH, "setViewAnimationState: scene=%s state=%d",
                scene, state));
        HwApsManagerEx.setViewAnimationState(type, scene, state);
    }

    public static void setThreadPriority(HandlerThread handlerThread, int threadPriority) {
        if (handlerThread == null) {
            Log.w("DockUtils", "setThreadPriority handlerThread is null");
            return;
        }
        try {
            // The handler thread's own thread id is used. An illegal priority or a missing
            // permission is logged, and the priority stays as it was.
            android.os.Process.setThreadPriority(handlerThread.getThreadId(), threadPriority);
        } catch (IllegalArgumentException | SecurityException e) {
            Log.w("DockUtils", "setThreadPriority IllegalArgumentException or SecurityException");
        }
    }
}
