/*
 * Queries and launches multi-instance app tasks through the system's extended activity and package
 * APIs. getMultiTask collects an app's recent tasks into a MultiTaskAppBean with one card bean per
 * task, filling window mode, background colour, bounds and display, and resolves the activity used
 * for new instances. checkMultiTaskAbility gates the feature on a cached system property and on
 * application metadata. The launch helpers turn ActivityOptions into a bundle, add transition and
 * stack-scale extras, and either restart tasks from recents or start a fresh task as the bean's
 * user. A static selection list maps a "package,userId" key to a chosen task id.
 */
package com.huawei.hwdockbar.multitask.utils;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.TaskInfoEx;
import com.huawei.android.content.IntentExEx;
import com.huawei.android.content.pm.PackageManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;
import com.huawei.hwdockbar.multitask.bean.MultiTaskRecyclerBean;
import com.huawei.hwdockbar.multitask.bean.MultiTaskSelectBean;
import com.huawei.hwdockbar.utils.ActivityUtil;
import com.huawei.hwdockbar.utils.GlobalContext;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MultiUtils {
    private static final String TAG = "MultiUtils";

    /**
     * Application metadata flag read by checkMultiTaskAbility; the app counts as multi-instance
     * capable only when it is true.
     */
    private static final String ENABLE_M_INSTANCE_KEY = "com.huawei.android.multiwindow.multiinstance.enable";

    /**
     * System property read once by getMultiTaskEnable; when it is unset the default is true.
     */
    private static final String MULTI_TASK_ENABLE_KEY = "hw_mc.multiwindow.multitask_onestepwin";

    /**
     * Activity metadata key whose string value, when present, replaces the launcher activity's
     * class name as the instance start activity.
     */
    private static final String MULTI_TASK_STARTACTIVITY_KEY = "com.huawei.android.multiwindow"
            + ".multiinstance.targetactivity";

    /**
     * Shared across callers: the getter hands out this live list, and the setter refills it in
     * place, so anyone holding the reference sees updates.
     */
    private static List<MultiTaskSelectBean> sCurrentMultiSelects = new ArrayList<>();

    // multi-task
    private static Boolean sIsMultiTaskEnable = null;

    /**
     * Returns null only for an empty package name; otherwise a bean is always returned, with an
     * empty card list when the task query yields null.
     */
    public static MultiTaskAppBean getMultiTask(String app, int appUserId) {
        if (TextUtils.isEmpty(app)) {
            return null;
        }
        List<ActivityManager.RecentTaskInfo> tasks = ActivityManagerEx.getFilteredTasks(appUserId, -1, app, null,
                true, 20);
        List<MultiTaskRecyclerBean> multiTaskRecyclerBeans = new ArrayList<>();
        if (tasks != null) {
            // Walks from the last element to the first, so the card list is in reverse of the
            // order the query returned.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                ActivityManager.RecentTaskInfo taskInfo = tasks.get(i);
                if (taskInfo == null) {
                    continue;
                }
                if (isRemoveQuickNote(taskInfo)) {
                    continue;
                }
                multiTaskRecyclerBeans.add(getMultiTaskRecyclerBeanInfo(taskInfo));
            }
        }
        MultiTaskAppBean multiTaskAppBean = new MultiTaskAppBean(app, appUserId);
        multiTaskAppBean.setMultiTaskRecyclerBeans(multiTaskRecyclerBeans);
        // The start activity can be null when the package's launcher activity cannot be resolved.
        multiTaskAppBean.setStartActivity(getMultiTaskStartActivity(app));
        Log.i(TAG, "getMultiTask pkg:", app, " userId:", appUserId, " startActivity:",
                multiTaskAppBean.getStartActivity(),
                " instance size:", multiTaskAppBean.getMultiTaskRecyclerBeans().size());
        return multiTaskAppBean;
    }

    /**
     * set multiTaskRecyclerBean info
     * BackGroundColor TaskWidth TaskHeight taskWindowModel
     * @param taskInfo RecentTaskInfo
     * @return multiTaskItem cardInfo
     */
    private static MultiTaskRecyclerBean getMultiTaskRecyclerBeanInfo(ActivityManager.RecentTaskInfo taskInfo) {
        // The bean is built with the task id before the try block, so a reflection failure still
        // returns a bean carrying the id plus any fields set before the exception.
        MultiTaskRecyclerBean multiTaskItem = new MultiTaskRecyclerBean(taskInfo.taskId);
        try {
            multiTaskItem.setWindowModel(TaskInfoEx.getWindowMode(taskInfo));
            ActivityManager.TaskDescription taskDescription = taskInfo.taskDescription;
            // The colour getter is looked up by reflection on the runtime class; a result that is
            // not an Integer leaves the colour unset.
            Method getBackgroundColor = taskDescription.getClass()
                    .getDeclaredMethod("getBackgroundColor");
            Object result = getBackgroundColor.invoke(taskDescription);
            if (result instanceof Integer) {
                multiTaskItem.setBackGroundColor((Integer) result);
            }
            // Null bounds leave width and height at the bean's defaults.
            Rect taskBounds = TaskInfoEx.getBounds(taskInfo);
            if (taskBounds != null) {
                multiTaskItem.setTaskWidth(taskBounds.width());
                multiTaskItem.setTaskHeight(taskBounds.height());
            }
            multiTaskItem.setDisplayId(TaskInfoEx.getDisplayId(taskInfo));
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Log.e(TAG, "getMultiTask error");
        }
        return multiTaskItem;
    }

    /**
     * Compares the task's real activity in short form, "{package/class}", with two fixed note
     * activities; a task whose real activity cannot be resolved is kept.
     */
    private static boolean isRemoveQuickNote(ActivityManager.RecentTaskInfo taskInfo) {
        ComponentName realActivity = Utils.getRealActivityComponent(taskInfo);
        if (realActivity == null) {
            return false;
        }
        String componentName = realActivity.toShortString();
        if ("{com.huawei.notepad/com.example.android.notepad.QuickNoteActivity}".equals(componentName)
                || "{com.example.android.notepad/com.example.android.notepad.QuickNoteActivity}".equals(
                        componentName)) {
            return true;
        }
        return false;
    }

    /**
     * The key is the package name and user id joined by a comma: "com.a.b,10" matches a selection
     * with package com.a.b and user 10. Returns the first match's task id, or -1 for an empty key
     * or no match.
     */
    public static int getMultiSelectionTaskId(String multiTaskKey) {
        if (TextUtils.isEmpty(multiTaskKey)) {
            return -1;
        }
        for (MultiTaskSelectBean multiSelect : sCurrentMultiSelects) {
            String multiSelectKey = multiSelect.getPackageName() + "," + multiSelect.getAppUserId();
            if (multiTaskKey.equals(multiSelectKey)) {
                return multiSelect.getTaskId();
            }
        }
        return -1;
    }

    public static List<MultiTaskSelectBean> getCurrentMultiSelects() {
        return sCurrentMultiSelects;
    }

    public static void setCurrentMultiSelects(List<MultiTaskSelectBean> multiSelects) {
        if (multiSelects != null) {
            // Copying first keeps the data when the caller passes the shared list itself, since
            // clear would otherwise empty the source before addAll runs. A null argument leaves
            // the selections unchanged.
            List<MultiTaskSelectBean> copy = new ArrayList<>(multiSelects);
            sCurrentMultiSelects.clear();
            sCurrentMultiSelects.addAll(copy);
        }
    }

    public static boolean checkMultiTaskAbility(String realPackageName) {
        // multitask
        if (!getMultiTaskEnable()) {
            Log.d(TAG, "getMultiTaskEnable false");
            return false;
        }

        PackageManager pm = GlobalContext.getContext().getPackageManager();
        if (realPackageName == null) {
            return false;
        }
        try {
            // Application info is looked up for the current foreground user; a missing package
            // logs and returns false.
            ApplicationInfo ai = PackageManagerEx.getApplicationInfoAsUser(pm, realPackageName,
                    PackageManager.GET_META_DATA, ActivityManagerEx.getCurrentUser());
            Bundle bundle = ai.metaData;
            if (bundle == null) {
                return false;
            }
            // getBoolean yields false when the key is absent.
            return bundle.getBoolean(ENABLE_M_INSTANCE_KEY);
        } catch (PackageManager.NameNotFoundException ignored) {
            Log.e(TAG, "getMultiTaskMaxNum failed");
            return false;
        }
    }

    /**
     * Takes the launch intent's component or, failing that, resolves a MAIN/LAUNCHER intent for
     * the current user; the activity's metadata key then overrides the class name. Returns null
     * when nothing resolves or the package is not found.
     */
    public static String getMultiTaskStartActivity(String realPackageName) {
        String starActivity = null;
        PackageManager pm = GlobalContext.getContext().getPackageManager();
        if (realPackageName == null || pm == null) {
            return null;
        }
        try {
            ComponentName componentName;
            Intent launchIntent = pm.getLaunchIntentForPackage(realPackageName);
            if (launchIntent == null) {
                launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.setPackage(realPackageName);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Matching both direct-boot-aware and unaware components lets the launcher
                // activity resolve whatever the user's storage state.
                ResolveInfo resolveInfo = PackageManagerEx.resolveActivityAsUser(pm, launchIntent,
                        PackageManager.MATCH_DIRECT_BOOT_AWARE | PackageManager.MATCH_DIRECT_BOOT_UNAWARE,
                        ActivityManagerEx.getCurrentUser());
                if (resolveInfo == null) {
                    Log.e(TAG, "resolveInfo null. realPackageName:" + realPackageName);
                    return null;
                }
                componentName = new ComponentName(realPackageName, resolveInfo.activityInfo.name);
            } else {
                componentName = launchIntent.getComponent();
            }
            if (componentName == null) {
                return null;
            }
            ActivityInfo actInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            Bundle bundle = actInfo.metaData;
            if (bundle == null) {
                // No metadata at all means no override, so the resolved class name is used as is.
                return componentName.getClassName();
            }
            starActivity = bundle.getString(MULTI_TASK_STARTACTIVITY_KEY);
            if (starActivity == null) {
                starActivity = componentName.getClassName();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // starActivity is still null here, so a missing package yields null.
            Log.e(TAG, "getMultiTaskMaxNum failed");
        }
        return starActivity;

    }

    /**
     * Both overloads return silently if options, context or array is null, force the launch onto
     * the default display, then pass the task ids and type to
     * ActivityUtil.startActivitiesFromRecent.
     */
    public static void startMultiInstanceActivityFromRecent(int[] array, ActivityOptions options,
            Context context, int type, boolean isLaunFromHome) {
        Log.d(TAG, "startMultiInstanceActivityFromRecent");
        if (options == null || context == null || array == null) {
            return;
        }
        options.setLaunchDisplayId(Display.DEFAULT_DISPLAY);
        Bundle bundleOption = options.toBundle();
        // The transition override is added only for launches from home and only when a bundle
        // exists.
        if (isLaunFromHome && bundleOption != null) {
            bundleOption.putBoolean("android:activity.overrideTaskTransition", true);
        }
        ActivityUtil.startActivitiesFromRecent(array, type, bundleOption);
    }

    public static void startMultiInstanceActivityFromRecent(int[] array, ActivityOptions options, Context context,
            int type, float stackScale) {
        Log.d(TAG, "startMultiInstanceActivityFromRecent");
        if (options == null || context == null || array == null) {
            return;
        }
        options.setLaunchDisplayId(Display.DEFAULT_DISPLAY);
        Bundle bundleOption = options.toBundle();
        // -1.0f is the no-scale sentinel; Float.compare tests it exactly, so any other value,
        // including 0, is written into the options.
        if (Float.compare(stackScale, -1.0f) != 0) {
            bundleOption.putFloat("android:activity.mStackScale", stackScale);
        }
        ActivityUtil.startActivitiesFromRecent(array, type, bundleOption);
    }

    public static void startNewInstanceApp(MultiTaskAppBean multiTaskAppBean, Context context,
            ActivityOptions options, boolean isLaunFromHome) {
        // Passes -1.0f so no stack scale is written.
        startNewInstanceApp(multiTaskAppBean, context, options, isLaunFromHome, -1.0f);
    }

    private static void startNewInstanceApp(MultiTaskAppBean multiTaskAppBean, Context context,
            ActivityOptions options, boolean isLaunFromHome, float stackScale) {
        Log.d(TAG, "startNewInstanceApp");
        if (multiTaskAppBean == null || context == null || options == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(multiTaskAppBean.getPackageName(),
                multiTaskAppBean.getStartActivity()));
        // NEW_TASK together with MULTIPLE_TASK makes the system create another task even when one
        // already runs this component, which is what yields a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        IntentExEx.addHwFlags(intent, 0x00020000);
        Bundle optionsBundle = options.toBundle();
        // Both extras are skipped when the options produce no bundle; the launch still goes ahead.
        if (optionsBundle != null) {
            if (isLaunFromHome) {
                optionsBundle.putBoolean("android:activity.overrideTaskTransition", true);
            }
            if (Float.compare(stackScale, -1.0f) != 0) {
                optionsBundle.putFloat("android:activity.mStackScale", stackScale);
            }
        }
        // The instance starts as the user recorded in the bean, not necessarily the caller's user.
        ActivityUtil.startActivityAsUser(context, intent, optionsBundle, UserHandleEx.getUserHandle(
                multiTaskAppBean.getUserId()));
    }

    public static void startNewInstanceApp(MultiTaskAppBean multiTaskAppBean, Context context,
            ActivityOptions options, float stackScale) {
        startNewInstanceApp(multiTaskAppBean, context, options, false, stackScale);
    }

    /**
     * Looks up the dimension by name in the androidhwext package; returns 0 for a null context or
     * when getIdentifier finds no resource and returns 0.
     */
    public static int getFloatWindowDragBarHeight(Context context) {
        int height = 0;
        if (context == null) {
            return height;
        }
        Resources res = context.getResources();
        int defaultIdentify = res.getIdentifier("hw_multiwindow_height_of_drag_bar", "dimen",
                "androidhwext");
        if (defaultIdentify > 0) {
            height = context.getResources().getDimensionPixelSize(defaultIdentify);
        }
        return height;
    }

    /**
     * Finds taskId among the recent tasks and reads the public field stackScale by reflection.
     * Returns -1.0f, the launch helpers' no-scale sentinel, for a null context, a null list, an
     * absent task or a reflection failure, so its result can be passed straight to
     * startNewInstanceApp.
     */
    public static float getMultiActivityStackScale(int taskId, Context context) {
        if (context == null) return -1.0f;
        List<ActivityManager.RecentTaskInfo> multiTasks = null;
        ActivityManager am = context.getSystemService(ActivityManager.class);
        // -2 stands for the current user
        multiTasks = ActivityManagerEx.getRecentTasksForUser(am, 6, 1, -2);
        if (multiTasks == null) return -1.0f;
        for (ActivityManager.RecentTaskInfo taskInfo : multiTasks) {
            if (taskId != taskInfo.taskId) {
                continue;
            }
            try {
                // getField sees only public fields, so the lookup fails with NoSuchFieldException
                // wherever RecentTaskInfo lacks a public stackScale.
                Field stackScaleField = ActivityManager.RecentTaskInfo.class.getField("stackScale");
                float stackScale = stackScaleField.getFloat(taskInfo);
                Log.d(TAG, "getMultiActivityStackScale result:",stackScale);
                return stackScale;
            } catch (NoSuchFieldException | IllegalAccessException re) {
                Log.e(TAG,"getMultiActivityStackScale error ", re);
                return -1.0f;
            }
        }
        Log.w(TAG, "getMultiActivityStackScale not find taskId:" + taskId);
        return -1.0f;
    }

    /**
     * The property is read on the first call and cached in a static field, so later changes to it
     * are not seen for the life of the class.
     */
    private static boolean getMultiTaskEnable() {
        if (sIsMultiTaskEnable == null) {
            sIsMultiTaskEnable = SystemPropertiesEx.getBoolean(MULTI_TASK_ENABLE_KEY, true);
        }
        return sIsMultiTaskEnable;
    }
}
