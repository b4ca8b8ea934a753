/*
 * Handles a tap on a dock icon. After a 300 ms debounce and an edit-animation check, taps made
 * while editing only clear the search focus; otherwise the view tag gives an index into the shared
 * dock list. The "more" and "add" entries switch DockStatusManager into expand or editing mode and
 * drive the UI through view-model handler messages. Any other app is brought back from an existing
 * task or launched fresh, and the dock is then dismissed. One ActivityOptions object carries the
 * launch animation and windowing mode through every launch path.
 */
package com.huawei.hwdockbar.dock;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.IntentExEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.constants.ConstantValues;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.dockstat.common.StatConst;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;
import com.huawei.hwdockbar.multitask.bean.MultiTaskRecyclerBean;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.utils.ActivityUtil;
import com.huawei.hwdockbar.utils.DragDropUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.QuickNoteUtils;
import com.huawei.hwdockbar.utils.StringUtils;
import com.huawei.hwdockbar.utils.TalkBackHelper;
import com.huawei.hwdockbar.utils.Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * DockIcon on Click Listener Class
 **/
public class DockIconOnClickListener implements View.OnClickListener {
    private Context mContext;

    private List<DockAppBean> mDockList;

    private DockMainService mDockMainService;

    /**
     * Elapsed-realtime of the last accepted click; 0 means no click yet. Read and written only by
     * isClickAddInCorrectTime.
     */
    private long mLastClickAddTime = 0L;

    public DockIconOnClickListener(Context context, List<DockAppBean> dockList, DockMainService service) {
        mContext = context;
        mDockList = dockList;
        mDockMainService = service;
    }

    @Override
    public void onClick(View view) {
        Log.i("DockIconOnClickListener", "onClick Success.");
        // The debounce runs first, so a tap then rejected by the edit-animation check still counts
        // as accepted and restarts the 300 ms window.
        if (!isClickAddInCorrectTime(300L) || !Utils.isFinishEditAnimation()) {
            return;
        }
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING) {
            // 由于可能已经聚焦搜索框，点击其他view要取消该状态，否则软键盘一直飞~
            mDockMainService.getEditorAppSearchHandler().searchViewClearFocus();
            return;
        }
        View targetView = getTargetView(view);
        if (targetView == null || targetView.getTag() == null) {
            Log.w("DockIconOnClickListener", "view or view tag is null.");
            return;
        }
        // The tag holds the item's position in mDockList as a string; positions at or past the end
        // are rejected below.
        int index = StringUtils.parseInt(targetView.getTag().toString());
        if (mDockList == null || mDockList.size() <= index) {
            Log.w("DockIconOnClickListener", "index out bound!");
            return;
        }
        final DockAppBean dockAppBean = mDockList.get(index);
        if (dockAppBean == null) {
            Log.w("DockIconOnClickListener", "DockAppBean is null.");
            return;
        }
        String packageName = dockAppBean.getPackageName();
        //DockStatus detection
        DockStat.setDockOperateStatus(1);
        if (!("nullIcon".equals(packageName)) && !("divider".equals(packageName))) {
            final DockViewModel dockViewModel = getDockViewModel();
            // 判断是否是点击更多按钮
            if (isClickMore(packageName, dockViewModel)) {
                return;
            }
            // 判断是否是点击添加icon
            if (isClickAdd(packageName, dockViewModel)) {
                return;
            }

            // The same options object is reused for restoring a running task and for a fresh
            // launch. resumeExistingTask overwrites its windowing mode with the existing task's
            // mode.
            ActivityOptions options = ActivityOptions.makeCustomAnimation(mContext,
                    R.anim.hw_multiwindow_free_form_enter_anim,0);
            ActivityManagerEx.setLaunchWindowingMode(options, 102,
                    mContext);
            // 判断应用是否已经打开
            if (resumeExistingTask(dockAppBean, options, dockViewModel)) {
                return;
            }

            startAppFromDock(dockAppBean, options);

            dismissDock(dockViewModel);
        } else {
            Log.w("DockIconOnClickListener", "app is exist or is null pkg.");
        }
    }

    private View getTargetView(View view) {
        // With TalkBack on, a click on the whole item row (R.id.dockapp) is redirected to the icon
        // inside it, which carries the index tag; otherwise the clicked view is used.
        if (!TalkBackHelper.getInstance().isTalkbackEnabled()) {
            return view;
        }
        if (view instanceof RelativeLayout && view.getId() == R.id.dockapp) {
            View targetView = view.findViewById(R.id.iv_dock_item);
            if (targetView != null) {
                return targetView;
            }
        }
        return view;
    }

    private void startAppFromDock(final DockAppBean dockAppBean, ActivityOptions options) {
        // Apps without multi-task ability take the plain launcher-intent path.
        if (!MultiUtils.checkMultiTaskAbility(dockAppBean.getPackageName())) {
            startCustomizeApp(dockAppBean);
            return;
        }

        Log.i("DockIconOnClickListener", "pkg support multiTask.");
        // 判断应用是否有实例存在
        final MultiTaskAppBean multiTask = MultiUtils.getMultiTask(dockAppBean.getPackageName(),
                dockAppBean.getUserId());
        // A missing MultiTaskAppBean aborts the launch without a stats event, though the caller
        // still dismisses the dock.
        if (multiTask == null) {
            Log.w("DockIconOnClickListener", "get multiTask failed, cause is null.");
            return;
        }
        // With no recorded instances, or with more than one, a new instance is started; with
        // exactly one, that task id (e.g. 57 becomes {57}) is restored from recents.
        if (multiTask.getMultiTaskRecyclerBeans().size() == 0) {
            doEventState(dockAppBean);
            MultiUtils.startNewInstanceApp(multiTask, mContext, options, true);
        } else {
            if (multiTask.getMultiTaskRecyclerBeans().size() > 1) {
                doEventState(dockAppBean);
                MultiUtils.startNewInstanceApp(multiTask, mContext, options, true);
            } else {
                int[] taskIds = new int[] {
                    ((MultiTaskRecyclerBean) multiTask.getMultiTaskRecyclerBeans().get(0)).getTaskId()};
                doEventState(dockAppBean);
                MultiUtils.startMultiInstanceActivityFromRecent(taskIds, options,
                        mContext, 0, true);
            }
        }
    }

    private void dismissDock(DockViewModel dockViewModel) {
        // Does nothing when the view model or its handler is missing; otherwise the dismissal is
        // queued as a handler message.
        if (dockViewModel == null || dockViewModel.getUiHandler() == null) {
            return;
        }
        dockViewModel.getUiHandler()
                .sendMessage(MessageBeanUtils.getCommandMessage("DockDismissOperation", true));
    }

    private boolean resumeExistingTask(DockAppBean dockAppBean, ActivityOptions options, DockViewModel dockViewModel) {
        // Returns false, sending the caller to a fresh launch, when the entry is not marked as
        // existing, no visible task is found, or the device is in PC multi-display mode without
        // multi-stream.
        if (!dockAppBean.isExist()) {
            return false;
        }
        int taskId;
        int windowMode;
        // Multi-instance apps with a recorded selection (anything but -1, looked up by
        // getDockAppPkgName) resume that task; other apps use the visible task for their package
        // and user id.
        if (MultiUtils.checkMultiTaskAbility(dockAppBean.getPackageName())
                && MultiUtils.getMultiSelectionTaskId(dockAppBean.getDockAppPkgName()) != -1) {
            // 多实例应用 恢复最后一次跳转的taskId
            taskId = MultiUtils.getMultiSelectionTaskId(dockAppBean.getDockAppPkgName());
            windowMode = Utils.getVisibleTaskWindowModelByTaskId(taskId);
        } else {
            // 任务记忆
            ActivityManager.RunningTaskInfo taskInfo = Utils.getVisibleTaskByNameId(dockAppBean.getPackageName(),
                    dockAppBean.getUserId());
            if (taskInfo == null) {
                return false;
            }
            taskId = taskInfo.taskId;
            windowMode = Utils.getWindowModelByTask(taskInfo);
        }
        final boolean isMultiDisplayPcMode = SystemPropertiesEx.getBoolean("hw.multidisplay.mode.pc", false);
        final boolean isMulStream = SystemPropertiesEx.getBoolean("hw.multi.stream.case.mode", false);
        if (isMultiDisplayPcMode && !isMulStream) {
            Log.i("DockIconOnClickListener", "isExist and isPc && !isMulStream");
            return false;
        }

        // The options' windowing mode is replaced by the existing task's mode, so the task comes
        // back in the mode it had; overrideTaskTransition is set in the bundle before the single
        // task id is started from recents.
        ActivityManagerEx.setLaunchWindowingMode(options, windowMode, mContext);
        Bundle optionsBundle = options.toBundle();
        optionsBundle.putBoolean("android:activity.overrideTaskTransition", true);
        List<Bundle> bundles = Collections.singletonList(optionsBundle);
        ActivityManagerEx.startActivitiesFromRecents(new int[] {taskId}, bundles, false, 0);
        dismissDock(dockViewModel);

        return true;
    }

    private boolean isClickAddInCorrectTime(long time) {
        // Example with time 300: after a click accepted at 1000 ms, a tap at 1250 is dropped (250
        // <= 300) and leaves the stamp at 1000, so a tap at 1301 is accepted. Only accepted clicks
        // move the stamp, so a steady stream of rapid taps still lets one through about every 300
        // ms.
        long currentTime = SystemClock.elapsedRealtime();
        // The very first click is always accepted.
        if (mLastClickAddTime == 0) {
            mLastClickAddTime = currentTime;
            return true;
        }
        // 间隔时间内不重复处理后续点击
        if (Math.abs(currentTime - mLastClickAddTime) <= time) {
            Log.d("DockIconOnClickListener", "click add too fast");
            return false;
        }
        mLastClickAddTime = currentTime;
        return true;
    }

    private boolean isClickAdd(String packageName, DockViewModel dockViewModel) {
        if ("add".equals(packageName)) {
            // Editing mode is set before the null check, so it sticks even when no view model is
            // available.
            DockStatusManager.getInstance().setMode(DockStatusManager.DockStatus.DOCK_EDITING); // 设置为正在编辑
            if (dockViewModel == null) {
                return true;
            }
            dockViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(
                    "EditorRefreshSearchOperation"));
            // A copy of the current dock list is sent, so later changes to the model's list do not
            // change what the refresh message carries.
            final HashSet<Object> currentDockList = new HashSet<>(dockViewModel.getCurrentDockList());
            dockViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(
                    "EditorRefreshExitsOperation", currentDockList));
            // The messages go to the same UI handler in this order: search refresh, exists
            // refresh, outline -2, outline -3, background update; displayDeleteIconAndFilling is
            // called directly between the two outline refreshes.
            dockViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(
                    "DockOutlineRefreshOperation", -2));
            dockViewModel.displayDeleteIconAndFilling();
            dockViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(
                    "DockOutlineRefreshOperation", -3));
            dockViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(
                    "EditorBackgroundUpdateOperation"));

            // Two stats events are logged, each with a quoted current-millisecond time, and they
            // differ in event id and type.
            DockStat.statE(991330014, StatConst.constructJsonParams("time",
                    "\"" + System.currentTimeMillis() + "\"", "type", "\"2\""));

            DockStat.statE(991330013, StatConst.constructJsonParams("time",
                    "\"" + System.currentTimeMillis() + "\"", "type", "\"1\""));
            return true;
        }
        return false;
    }

    private boolean isClickMore(String packageName, DockViewModel dockViewModel) {
        if ("more".equals(packageName)) {
            // Expands the dock into the editor: command 32 goes to the search refresh handler, the
            // more entry becomes an add entry, editor data is loaded, the outline refresh gets the
            // current DockModel count, and the editor is shown.
            DockStatusManager.getInstance().setMode(DockStatusManager.DockStatus.DOCK_EXPAND); // 设置为显示更多全部app
            // 更新docksearch的exist value
            mDockMainService.getEditorAppSearchHandler().getRefreshHandler()
                    .sendMessage(MessageBeanUtils.getCommandMessage(32, true));
            // 改变更多按钮为添加按钮
            dockViewModel.changeMoreToAddIcon();
            // 加载更多数据
            dockViewModel.loadEditorAreaData();
            // 设置底板
            dockViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage("DockOutlineRefreshOperation", DockModel.getDockNum()));
            // 显示编辑面板
            dockViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage("EditorShowOperation"));
            return true;
        }
        return false;
    }

    private DockViewModel getDockViewModel() {
        return mDockMainService.getDockViewModel();
    }

    private void startCustomizeApp(DockAppBean dockAppBean) {
        Log.i("DockIconOnClickListener", "startCustomizeApp");
        doEventState(dockAppBean);
        // The distributed pasteboard entry is opened through DragDropUtils instead of an intent,
        // after its stats event.
        if ("com.huawei.distributedpasteboard".equals(dockAppBean.getPackageName())) {
            DragDropUtils.startDragDropApp(mContext);
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        final int flags = Utils.getFlagDualChooser(intent);
        IntentExEx.addHwFlags(intent, flags);
        Map<String, String> map = ConstantValues.getAppUseDefaultLauncher();
        String usedActivityName;
        final String noteName = "com.huawei.quicknote";
        // 配置了默认启动activity的应用使用该activity启动
        if (map.containsKey(dockAppBean.getPackageName())) {
            usedActivityName = map.get(dockAppBean.getPackageName());
        } else {
            usedActivityName = dockAppBean.getMainActivityName();
        }
        // Quick note entries are pointed at one of two notepad packages chosen by QuickNoteUtils,
        // keep the chosen activity name, and have all standard flags replaced with 0x18000000 plus
        // an extra Hw flag; other apps get FLAG_ACTIVITY_NEW_TASK with their own package.
        if (noteName.equals(dockAppBean.getPackageName())) {
            if (QuickNoteUtils.getPkgNameMode()) {
                intent.setComponent(new ComponentName("com.example.android.notepad",
                        usedActivityName));
            } else {
                intent.setComponent(new ComponentName("com.huawei.notepad", usedActivityName));
            }
            intent.setFlags(0x18000000);
            IntentExEx.addHwFlags(intent, 0x20000);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(dockAppBean.getPackageName(), usedActivityName));
        }
        ActivityUtil.doStartActivity4DockAppBean(mContext, dockAppBean, intent);
    }

    private void doEventState(DockAppBean dockAppBean) {
        // Recommended apps and regular dock apps are counted under different event ids.
        if (dockAppBean.isRecommendApp()) {
            DockStat.statWithDisplayMode(991330025, dockAppBean.getPackageName(), true);
        } else {
            DockStat.statWithDisplayMode(991330015, dockAppBean.getPackageName(), true);
        }
    }

}
