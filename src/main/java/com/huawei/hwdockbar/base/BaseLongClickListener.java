/*
 * Gives dock icons press feedback and turns a long press into a drag that carries a launch Intent.
 * onTouch saves the finger's x position on down and move. On down it greys and shrinks the icon,
 * and on up, outside or cancel it restores scale and colour. All of that feedback is skipped while
 * the dock is in editing mode. handleLongClick is not called from this class, because onLongClick
 * only marks a drag as started. When called, handleLongClick either relaunches a visible existing
 * task, or builds an Intent, chooses a disabled icon or hot-area messages, and starts the drag.
 * The touch path and the long-press path share mTouchX, the tinted mDrawable and the running
 * mClickAnimator.
 */
package com.huawei.hwdockbar.base;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.IntentExEx;
import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.constants.ConstantValues;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;
import com.huawei.hwdockbar.multitask.bean.MultiTaskRecyclerBean;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.utils.AnimationUtils;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.QuickNoteUtils;
import com.huawei.hwdockbar.utils.SpringAnimationHelper;
import com.huawei.hwdockbar.utils.ToastUtils;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.hwdockbar.utils.VibratorUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 长按监听基类
 */

public abstract class BaseLongClickListener implements View.OnLongClickListener, View.OnTouchListener
{
    /**
     * Latest finger x in the view's own coordinates, updated on down and move. handleLongClick
     * uses it to shift the drag shadow sideways from the view centre.
     */
    private float mTouchX;

    /**
     * Icon drawable currently tinted by a press. It is kept so clearColorFilter can undo the tint,
     * and it is null when no tint is applied.
     */
    private Drawable mDrawable;

    /**
     * Press-down scale animator. It is cancelled on up, on cancel and on long press so the release
     * animation or the drag does not run against it.
     */
    private Animator mClickAnimator;

    private Context mContext;

    /**
     * Dock items handed to AnimationUtils.getViewDrawable to find the drawable of the touched
     * view.
     */
    private List<DockAppBean> mList;

    /**
     * The two-argument constructor leaves this null, so setDockMainService must run before
     * handleLongClick, createHotArea or createDisableIcon, which all dereference it.
     */
    protected DockMainService mDockMainService;

    public BaseLongClickListener(Context ctx, List<DockAppBean> list)
    {
        this.mContext = ctx;
        this.mList = list;
    }

    public BaseLongClickListener(Context ctx, DockMainService dockMainService, List<DockAppBean> list)
    {
        this.mContext = ctx;
        this.mDockMainService = dockMainService;
        this.mList = list;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Views without a tag get no feedback. Every path returns false, so the event is never
        // consumed and the view's own long-click detection still receives it.
        if (v == null || v.getTag() == null)
            return false;
        if (event == null)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                doScaleAnim(v);
                break;
            case MotionEvent.ACTION_CANCEL:
                handleTouchEventCancel(v);
                break;
            case MotionEvent.ACTION_UP:
            // A touch that ends outside the view is restored the same way as a normal release.
            case MotionEvent.ACTION_OUTSIDE:
                handleActionUp(v);
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;
            default:
                break;
        }

        return false;
    }

    private void doScaleAnim(View v)
    {
        // Editing mode has its own visuals, so no tint or shrink is applied then.
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING) {
            return;
        }
        setColorFilter(v);
        // Shrinks from full size to 0.9 with duration 250; the returned animator is kept so later
        // events can cancel it.
        mClickAnimator = SpringAnimationHelper.clickForScaleAnim(v, 1.0F, 0.9F, 250);
        // Clearing the flag lets a later cancel animate the scale back, unless onLongClick sets
        // the flag again first.
        SpringAnimationHelper.setIsDragViewAnimStart(false);
    }

    private void setColorFilter(View v)
    {
        Optional<Drawable> drawable = AnimationUtils.getViewDrawable(v, mList);
        if (drawable.isPresent()) {
            mDrawable = drawable.get();
            // MULTIPLY with gray darkens every colour channel of the icon by the same factor, so
            // white pixels become gray and black stays black.
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            mDrawable.setColorFilter(colorFilter);
        }
    }

    private void clearColorFilter()
    {
        if (mDrawable == null) {
            return;
        }
        mDrawable.clearColorFilter();
        // Dropping the reference makes a second clear a no-op until the next press tints again.
        mDrawable = null;
    }

    private void handleActionUp(View v)
    {
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING) {
            return;
        }
        if (mClickAnimator != null) {
            // Stops the shrink midway so the release starts from the scale actually reached.
            mClickAnimator.cancel();
        }
        // Animates from the current scale, for example 0.95 after a quick tap, back to 1.0, so the
        // icon does not jump.
        SpringAnimationHelper.clickForScaleAnim(v, v.getScaleX(), 1.0f, 250);
        clearColorFilter();
    }

    protected void handleActionDown(MotionEvent event)
    {
        if (event == null) {
            return;
        }
        mTouchX = event.getX();
    }

    private void handleActionMove(MotionEvent event)
    {
        mTouchX = event.getX();
    }

    /**
     * During a drag the system sends cancel to the view. When onLongClick has set the drag flag
     * the scale is not animated here, because handleLongClick already reset it to 1.0 directly.
     */
    private void handleTouchEventCancel(View v)
    {
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING) {
            return;
        }
        if (mClickAnimator != null) {
            mClickAnimator.cancel();
        }
        clearColorFilter();
        if (!SpringAnimationHelper.getIsDragViewAnimStart()) {
            SpringAnimationHelper.clickForScaleAnim(v, v.getScaleX(), 1.0F, 250);
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Only records that a drag is starting; returning false leaves the event unconsumed.
        SpringAnimationHelper.setIsDragViewAnimStart(true);
        return false;
    }

    /**
     * Returns false for null input, for the "add" and "divider" placeholder entries, and when
     * isIntent cannot build an Intent. Returns true once an existing task is resumed or the drag
     * has been attempted, even if startDragAndDrop then fails. Press feedback is undone before the
     * Intent is built, so a false result from isIntent still leaves the icon unscaled and
     * untinted.
     */
    protected boolean handleLongClick(final DockAppBean item, final View v)
    {
        if (v == null || item == null) {
            return false;
        }
        if ("add".equals(item.getPackageName()) || "divider".equals(item.getPackageName())) {
            return false;
        }
        if (resumeExistingTask(item)) {
            return true;
        }
        if (mClickAnimator != null) {
            mClickAnimator.cancel();
        }
        v.setScaleX(1.0F);
        v.setScaleY(1.0F);
        clearColorFilter();
        final Intent startGuideLaunchIntent = new Intent();
        if (!isIntent(item, startGuideLaunchIntent)) {
            return false;
        }
        startGuideLaunchIntent.putExtra("userId", item.getUserId());
        // Horizontal offset of the touch from the view centre. On a 100-wide view touched at x=30
        // it is 30 - 50 = -20. The vertical offset is fixed at -20.
        float touchXTranslate = mTouchX - v.getWidth() / 2.0f;
        ColorDrawable backgroundDrawable = new ColorDrawable(mContext.getColor(R.color.colorDragBackground));
        final DragAnimationAdapter dragAnimationAdapter = new DragAnimationAdapter(v);
        dragAnimationAdapter.setDragBackground(backgroundDrawable);
        dragAnimationAdapter.setDragTouchTranslate(touchXTranslate, -20.0F);
        // 长按拖动时禁用搜索框
        if (null != mDockMainService.getEditorAppSearchHandler()) {
            mDockMainService.getEditorAppSearchHandler().setEditTextViewEnabled(false);
        }
        handleLongClickDrag(item, v, startGuideLaunchIntent, dragAnimationAdapter);
        return true;
    }

    /**
     * On an expanded foldable that is not IS_BAL_DEVICE, a disabled icon is shown in three cases.
     * The first is a non-resizable app in landscape split. The second is an app without landscape
     * split support in portrait split. The third is a non-resizable app in full screen over
     * anything but the launcher. On other devices only non-resizable apps over a non-launcher top
     * task are disabled. Every other case gets a hot area.
     */
    private void handleLongClickDrag(DockAppBean item, View v, Intent startGuideLaunchIntent, DragAnimationAdapter dragAnimationAdapter)
    {
        if (Utils.isFoldStateExpand() && !Utils.IS_BAL_DEVICE) {
            boolean isAppResizable = item.isResizable();
            boolean isInSplitMode = Utils.isInSplitWindowMode();
            boolean isDockOnLandSplit = Utils.isLandScape(mContext);
            if (!isAppResizable && isInSplitMode && isDockOnLandSplit) {
                createDisableIcon(dragAnimationAdapter);
            } else if (!item.isSupportLandscapeSplitScreen() && (isInSplitMode && !isDockOnLandSplit)) {
                createDisableIcon(dragAnimationAdapter);
            } else if (!isAppResizable && Utils.isInFullScreenWindowMode() && !"com.huawei.android.launcher".equals(
                Utils.getTopActivityTaskName())) {
                createDisableIcon(dragAnimationAdapter);
            } else {
                createHotArea(item, dragAnimationAdapter);
            }
        } else {
            if (!item.isResizable() && !"com.huawei.android.launcher".equals(Utils.getTopActivityTaskName())) {
                createDisableIcon(dragAnimationAdapter);
            } else {
                createHotArea(item, dragAnimationAdapter);
            }
        }
        ClipData clipData = ClipData.newIntent("docklabel", startGuideLaunchIntent);
        // The drag shadow is 1.4 times the view size, so a 100x80 icon gives a 140x112 shadow.
        boolean isDragSuccess = dragAnimationAdapter.startDragAndDrop((int) (v.getWidth() * 1.4F),
            (int) (v.getHeight() * 1.4F), clipData);
        if (!isDragSuccess) {
            // Undoes the hot-area messages sent before the drag began. Vibration, fading, the drag
            // notice and stats happen only after a successful start.
            dissmissHotArea(item, dragAnimationAdapter);
            return;
        }
        //震动
        VibratorUtil.doVibrateExMutiUpSmartly(mContext, 35);
        //拖动引起Alpha变化动画
        v.startAnimation(AnimationUtils.getDockItemLongClickAlphaAnimation(v.getAlpha(), 0.2f));
        //通知Dock图标开始拖动
        mDockMainService.getDockViewModel().getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(
            "DockIconDragOperation", dragAnimationAdapter));

        // Records the dragged package and whether it was a recommended app for the stats module.
        DockStat.saveDragPackage(item.getPackageName());
        DockStat.setIsRecommendApp(item.isRecommendApp());
    }

    /**
     * Items flagged isExist get no hot area. This branch is reachable when resumeExistingTask
     * found no visible task.
     */
    protected void createHotArea(DockAppBean item, DragAnimationAdapter dragAnimationAdapter)
    {
        // dissmissHotArea sends 26, 30, 6 or 28 on the same branches where this sends 25, 29, 17
        // plus 4, or 27. The launcher and pasteboard branch depends on whether the launcher editor
        // is open. The other branch depends on fold support and on isShowHotArea. Both unsupported
        // branches mark the adapter with setIsUnSupportWindow and show a toast, type 2 or 0.
        if (item == null || dragAnimationAdapter == null || item.isExist()) {
            return;
        }
        BaseViewModel baseViewModel = mDockMainService.getHotAreaViewModel();
        if (baseViewModel == null || baseViewModel.getUiHandler() == null) {
            return;
        }

        if ("com.huawei.android.launcher".equals(Utils.getTopActivityTaskName()) || "com.huawei.distributedpasteboard".equals(
            item.getPackageName())) { // 最上层显示的是桌面 或者跨设备剪切板
            if (!Utils.isOpenLauncherEditor()) {
                baseViewModel.getUiHandler().sendEmptyMessage(25);
            } else {
                baseViewModel.getUiHandler().sendEmptyMessage(29);
            }
        } else { //显示热区
            if (Utils.isFoldExpandAndSupportTopOnly()) {
                dragAnimationAdapter.setIsUnSupportWindow(true);
                baseViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(27, Boolean.TRUE));
                ToastUtils.showToast(mDockMainService, 2);
            } else {
                if (Utils.isShowHotArea()) {
                    baseViewModel.getUiHandler().sendEmptyMessage(17);
                    baseViewModel.getUiHandler().sendEmptyMessage(4);
                } else {
                    dragAnimationAdapter.setIsUnSupportWindow(true);
                    baseViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(27, Boolean.TRUE));
                    ToastUtils.showToast(mDockMainService, 0);
                }
            }
        }
    }

    /**
     * Re-evaluates the same conditions as createHotArea instead of remembering the branch taken.
     * If the top task or settings changed in between, a different hide message may be sent.
     */
    private void dissmissHotArea(DockAppBean item, DragAnimationAdapter dragAnimationAdapter)
    {
        if (item == null || dragAnimationAdapter == null || item.isExist()) {
            return;
        }
        BaseViewModel baseViewModel = mDockMainService.getHotAreaViewModel();
        if (baseViewModel == null || baseViewModel.getUiHandler() == null) {
            return;
        }
        if ("com.huawei.android.launcher".equals(Utils.getTopActivityTaskName()) || "com.huawei.distributedpasteboard".equals(
            item.getPackageName())) {
            if (!Utils.isOpenLauncherEditor()) {
                baseViewModel.getUiHandler().sendEmptyMessage(26);
            } else {
                baseViewModel.getUiHandler().sendEmptyMessage(30);
            }
        } else {// 隐藏热区
            if (Utils.isFoldExpandAndSupportTopOnly()) {
                dragAnimationAdapter.setIsUnSupportWindow(true);
                baseViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(28, Boolean.TRUE));
            } else {
                if (Utils.isShowHotArea()) {
                    baseViewModel.getUiHandler().sendEmptyMessage(6);
                } else {
                    dragAnimationAdapter.setIsUnSupportWindow(true);
                    baseViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(28, Boolean.TRUE));
                }
            }
        }
    }

    private void createDisableIcon(DragAnimationAdapter dragAnimationAdapter)
    {
        Drawable disableDrawable = mContext.getDrawable(R.drawable.ic_dock_disable);
        if (disableDrawable != null) {
            // 0xff is full opacity, so the disable icon is drawn solid.
            disableDrawable.setAlpha(0xff);
        }
        dragAnimationAdapter.setDisableIcon(disableDrawable);
        dragAnimationAdapter.setIsDisabled(true);
        //不支持小窗就不显示热区
        mDockMainService.getHotAreaViewModel().getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(27, Boolean.FALSE));
    }

    /**
     * Relaunches a running app's task from recents in its current windowing
     * mode and dismisses the dock. It returns true only in that case.
     */
    private boolean resumeExistingTask(DockAppBean item)
    {
        // -1 means no task has been chosen yet.
        int selectedTaskId = -1;
        int windowingMode;

        // 已经存在，直接从最近任务中启动
        if (item.isExist()) {
            ActivityManager.RunningTaskInfo task = null;
            // Apps with multi-task ability use the task picked in MultiUtils, keyed by
            // getDockAppPkgName, and its window mode is looked up by id. Other apps use the
            // visible task for the item's package and user. If no such task is visible, the caller
            // goes on to start a drag.
            if (MultiUtils.checkMultiTaskAbility(item.getPackageName())
                && MultiUtils.getMultiSelectionTaskId(item.getDockAppPkgName()) != -1) {
                selectedTaskId = MultiUtils.getMultiSelectionTaskId(item.getDockAppPkgName());
                windowingMode = Utils.getVisibleTaskWindowModelByTaskId(selectedTaskId);
            } else {
                task = Utils.getVisibleTaskByNameId(item.getPackageName(), item.getUserId());
                if (task == null) {
                    return false;
                }
                selectedTaskId = task.taskId;
                windowingMode = Utils.getWindowModelByTask(task);
            }
            ActivityOptions options = ActivityOptions.makeBasic();
            // Relaunches in the mode the task is already in, so a floating or split task comes
            // back the same way.
            ActivityManagerEx.setLaunchWindowingMode(options, windowingMode, mContext);
            List<Bundle> optionsList = Collections.singletonList(options.toBundle());
            // The task id array and options list are index-aligned, one entry each.
            ActivityManagerEx.startActivitiesFromRecents(new int[] {selectedTaskId}, optionsList, false, 0);
            mDockMainService.getDockViewModel().getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(
                "DockDismissOperation", Boolean.TRUE));
            return true;
        }
        return false;
    }

    /**
     * Fills the given Intent in place. It returns false only when a multi-task-capable app has no
     * MultiTaskAppBean. With exactly one task entry, only that task's id goes in "taskIds". With
     * zero or several entries, the whole bean goes in "KEY_MULTI_TASK". Other apps get a launcher
     * MAIN intent.
     */
    private boolean isIntent(DockAppBean item, Intent startGuideLaunchIntent)
    {
        if (MultiUtils.checkMultiTaskAbility(item.getPackageName())) {
            MultiTaskAppBean app = MultiUtils.getMultiTask(item.getPackageName(), item.getUserId());
            if (app == null) {
                return false;
            }
            if (app.getMultiTaskRecyclerBeans().size() == 1) {
                startGuideLaunchIntent.putExtra("taskIds",
                    new int[] {((MultiTaskRecyclerBean) app.getMultiTaskRecyclerBeans().get(0)).getTaskId()});
            } else {
                startGuideLaunchIntent.putExtra("KEY_MULTI_TASK", app);
            }
        } else {
            startGuideLaunchIntent.setAction(Intent.ACTION_MAIN);
            startGuideLaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            IntentExEx.addHwFlags(startGuideLaunchIntent, Utils.getFlagDualChooser(startGuideLaunchIntent));
            String launcherActivityName;
            Map<String, String> app = ConstantValues.getAppUseDefaultLauncher();
            // A package listed in getAppUseDefaultLauncher uses the activity mapped there instead
            // of the item's own main activity.
            if (app.containsKey(item.getPackageName())) {
                launcherActivityName = app.get(item.getPackageName());
            } else {
                launcherActivityName = item.getMainActivityName();
            }
            if ("com.huawei.quicknote".equals(item.getPackageName())) {
                // Quick note targets one of two notepad packages chosen by getPkgNameMode. It adds
                // MULTIPLE_TASK so a new task can open beside an existing one, and it adds extra
                // hw flag 131072.
                if (QuickNoteUtils.getPkgNameMode()) {
                    startGuideLaunchIntent.setComponent(new ComponentName("com.example.android.notepad", launcherActivityName));
                } else {
                    startGuideLaunchIntent.setComponent(new ComponentName("com.huawei.notepad", launcherActivityName));
                }
                startGuideLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                IntentExEx.addHwFlags(startGuideLaunchIntent, 131072);
            } else {
                // setFlags replaces any Intent flags set earlier, leaving only NEW_TASK.
                startGuideLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startGuideLaunchIntent.setComponent(new ComponentName(item.getPackageName(), launcherActivityName));
            }
        }
        return true;
    }

    /**
     * Needed after the two-argument constructor, before any long-press handling runs.
     */
    public void setDockMainService(DockMainService dockMainService)
    {
        mDockMainService = dockMainService;
    }
}
