/*
 * Handles taps on app icons in the editor launcher. Each tap is first debounced, then the view's
 * tag is read as an index into the shared dock list. If the context is an EditorLauncherActivity,
 * message 20 goes to that activity's UI handler. The app is then launched with a scale-up
 * animation from the icon. Apps marked as existing are brought back from recents by task id. Other
 * apps go through the multi-task helpers when supported, or else get a fresh explicit launcher
 * intent for the bean's user.
 */
package com.huawei.hwdockbar.editor;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.content.IntentExEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hwdockbar.EditorLauncherActivity;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.constants.ConstantValues;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;
import com.huawei.hwdockbar.multitask.bean.MultiTaskRecyclerBean;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.StringUtils;
import com.huawei.hwdockbar.utils.Utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EditorLauncherIconOnClickListener extends EditorAreaOnClickListener {
    private static final String TAG = "EditorLauncherIconOnClickListener";

    private static final long MIN_CLICK_INTERVAL = 100L;

    /**
     * Static, so every instance of this listener shares one debounce clock. A tap on any icon
     * suppresses taps on other icons within 100 ms. It starts at 0, so the first tap always
     * passes.
     */
    private static long lastClickTime;

    private Context mContext;

    private List<DockAppBean> mEditorDockList;

    public EditorLauncherIconOnClickListener(Context context, List<DockAppBean> editorList) {
        mContext = context;
        mEditorDockList = editorList;
    }

    /**
     * It is used to check whether there is a shaking click
     *
     * @return Whether there is a shaking click
     */
    public static boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        // lastClickTime is updated even when the tap is rejected, so steady fast tapping keeps
        // being blocked. For taps at 1000, 1050 and 1120 ms, the second is blocked (gap 50) and so
        // is the third (gap 70, measured from 1050).
        boolean isFastClick = (curTime - lastClickTime) < MIN_CLICK_INTERVAL;
        lastClickTime = curTime;
        return isFastClick;
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        if (view != null && view.getTag() != null) {
            int index = StringUtils.parseInt(view.getTag().toString());
            // The parsed tag must be a valid position in the list. With 3 entries, tags "0" to "2"
            // pass and "3" is rejected.
            if (index < 0 || mEditorDockList.size() <= index) {
                Log.d(TAG, "index out bound!");
                return;
            }
            DockAppBean info = mEditorDockList.get(index);
            if (info == null) {
                Log.w(TAG, "DockAppBean is null.");
                return;
            }
            Context context = mContext;
            if (context instanceof EditorLauncherActivity) {
                Handler handler = ((EditorLauncherActivity) context).getDockViewModel().getUiHandler();
                // Sent before the launch starts. When the listener is hosted by any other context
                // type, no message is sent.
                handler.sendEmptyMessage(20);
            }
            handleClick(info, view);
        } else {
            Log.w(TAG, "view or view tag is null.");
        }
    }

    /**
     * The options first get the global window mode from Utils.getWindowModel(). For an existing
     * task, that mode is then overwritten with the task's own mode.
     */
    private void handleClick(DockAppBean info, View view) {
        // if app has exist ,touch will resume app
        ActivityOptions activityOptions = ActivityOptions
                .makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, view.getWidth(),
                        view.getHeight());
        // Specify window mode for split-mode launch to prevent split-mode in launch animation
        ActivityManagerEx.setLaunchWindowingMode(activityOptions, Utils.getWindowModel(), mContext);
        if (info.isExist()) {
            int taskId;
            int windowingMode;
            // A multi-task capable app with a recorded selection task id (anything but -1) resumes
            // that task. Every other app uses the visible task found by package name and user id.
            // The check uses getPackageName, while the id lookup uses getDockAppPkgName.
            if (MultiUtils.checkMultiTaskAbility(info.getPackageName()) &&
                    MultiUtils.getMultiSelectionTaskId(info.getDockAppPkgName()) != -1) {
                taskId = MultiUtils.getMultiSelectionTaskId(info.getDockAppPkgName());
                windowingMode = Utils.getVisibleTaskWindowModelByTaskId(taskId);
            } else {
                ActivityManager.RunningTaskInfo taskInfo = Utils.getVisibleTaskByNameId(info.getPackageName(),
                        info.getUserId());
                taskId = taskInfo.taskId;
                windowingMode = Utils.getWindowModelByTask(taskInfo);
            }
            // Specify window mode for split-mode launch to prevent split-mode in launch animation
            ActivityManagerEx.setLaunchWindowingMode(activityOptions, windowingMode, mContext);
            List<Bundle> bundles = Collections.singletonList(activityOptions.toBundle());
            // Resumes the one chosen task, passing the single options bundle, so the animation and
            // windowing mode apply to it.
            ActivityManagerEx.startActivitiesFromRecents(new int[]{taskId}, bundles, false, 0);
        } else { // app has not exist, deal with MultiTask and normal
            if (MultiUtils.checkMultiTaskAbility(info.getPackageName())) {
                MultiTaskAppBean multiTaskAppBean = MultiUtils.getMultiTask(info.getPackageName(), info.getUserId());
                // Without a multi-task record, the tap launches nothing.
                if (multiTaskAppBean == null) { // if does not have task, do not start app
                    return;
                }
                // Zero recorded tasks or more than one both start a new instance. Only exactly one
                // task resumes from recents. For example, two entries lead to a new instance.
                if (multiTaskAppBean.getMultiTaskRecyclerBeans().size() == 0) {
                    // if the app is not in the recent tasks, start a new instance
                    MultiUtils.startNewInstanceApp(multiTaskAppBean, mContext, activityOptions, false);
                } else if (multiTaskAppBean.getMultiTaskRecyclerBeans().size() > 1) {
                    MultiUtils.startNewInstanceApp(multiTaskAppBean, mContext, activityOptions, false);
                } else { // if the app has a single task, resume it from the recent tasks
                    // The recents helper takes an array, so the single task id is wrapped in a
                    // one-element array.
                    int[] taskIds = new int[1];
                    taskIds[0] = ((MultiTaskRecyclerBean) multiTaskAppBean.getMultiTaskRecyclerBeans().get(0))
                            .getTaskId();
                    MultiUtils.startMultiInstanceActivityFromRecent(taskIds, activityOptions, mContext, 0, false);
                }
            } else {
                // if the app is not exist and does not support multiple task, start app
                startCustomizeApp(info, view);
            }
        }
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent in a new task and starts it as the bean's user. The
     * launch uses its own scale-up options with the global window mode.
     */
    private void startCustomizeApp(DockAppBean itemInfo, View view) {
        Log.d(TAG, "startCustomizeApp");
        String className = null;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.addCategory("android.intent.category.LAUNCHER");

        // Extra Hw flags taken from Utils.getFlagDualChooser for this intent are added before the
        // component is set.
        final int flag = Utils.getFlagDualChooser(intent);
        IntentExEx.addHwFlags(intent, flag);
        Map<String, String> appMap = ConstantValues.getAppUseDefaultLauncher();
        // Packages listed in the default-launcher map use the mapped class name instead of the
        // bean's main activity name.
        if (appMap.containsKey(itemInfo.getPackageName())) {
            className = appMap.get(itemInfo.getPackageName());
        } else {
            className = itemInfo.getMainActivityName();
        }
        intent.setComponent(new ComponentName(itemInfo.getPackageName(), className));

        ActivityOptions activityOptions = ActivityOptions
                .makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, view.getWidth(),
                        view.getHeight());
        ActivityManagerEx.setLaunchWindowingMode(activityOptions, Utils.getWindowModel(), mContext);
        // A missing activity or a permission failure is only logged, and the tap then has no
        // further effect. Any other exception propagates to the caller.
        try {
            Log.d(TAG, "start Activity = " + itemInfo.getPackageName());
            ContextEx.startActivityAsUser(mContext, intent, activityOptions.toBundle(),
                    UserHandleEx.getUserHandle(itemInfo.getUserId()));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "do not find activity");
        } catch (SecurityException e) {
            Log.e(TAG, "do not have the permission to launch");
        }
    }
}
