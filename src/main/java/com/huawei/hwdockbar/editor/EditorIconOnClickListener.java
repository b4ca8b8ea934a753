/*
 * Handles taps on app icons in the dock editor, either launching the tapped app or adding it to
 * the dock. onClick drops taps made before Utils reports the edit animation finished. It also
 * drops taps made while editing with 15 or more dock apps, repeat taps within 100 ms, bad tags and
 * apps already in the dock. In expanded mode the app opens in a free-form window, through the
 * multi-task route when its package supports it, and the dock is then dismissed. In other modes a
 * cloned bean is added to the dock list, and the editor list either scrolls to it or adds it in
 * place. setDockMainService supplies the service that both paths read.
 */
package com.huawei.hwdockbar.editor;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.IntentExEx;
import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.constants.ConstantValues;
import com.huawei.hwdockbar.dock.DockModel;
import com.huawei.hwdockbar.dock.DockViewModel;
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
import com.huawei.hwdockbar.utils.ToastUtils;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.hwdockbar.view.LimitHeightRecyclerView;

import java.util.List;
import java.util.Map;

/**
 * Editor OnClickListener
 *
 */
public class EditorIconOnClickListener extends EditorAreaOnClickListener {
    private static final String TAG = "EditorIconOnClickListener";

    /**
     * Held by reference as passed in; each clicked view's tag is parsed as an index into this
     * list.
     */
    private List<DockAppBean> mEditorDockList;
    private Context mContext;
    /**
     * Stays null until setDockMainService is called; handleClick returns early while it is null.
     */
    private DockMainService mDockMainService;

    public EditorIconOnClickListener(Context context, List<DockAppBean> editorDockModel) {
        mContext = context;
        mEditorDockList = editorDockModel;
    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFinishEditAnimation()) {
            return;
        }
        // In editing mode the dock takes at most 15 apps: at 15 or more, a toast shows the limit
        // and nothing is added. Other modes skip this check.
        if ((DockModel.getDockNum() >= 15) &&
            (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING)) {
        	ToastUtils.showToast(mContext.getString(R.string.Dock_add_unable,
        			15), mContext, Toast.LENGTH_SHORT);
            return;
        }
        if (view == null || view.getTag() == null) {
            Log.w(TAG, "view or view tag is null.");
            return;
        }
        // A second tap on the same view within 100 ms, as judged by Utils.isInvalidClick, is
        // dropped.
        if (Utils.isInvalidClick(view, 100L)) {
            return;
        }
        // The tag holds the item's index in mEditorDockList; an index at or past the list size is
        // dropped.
        int dockAppIndex = StringUtils.parseInt(view.getTag().toString());
        if (mEditorDockList.size() <= dockAppIndex) {
            Log.d(TAG, "index out bound!");
            return;
        }
        DockAppBean dockAppBean = mEditorDockList.get(dockAppIndex);
        if (dockAppBean == null) {
            Log.w(TAG, "DockAppBean is null.");
            return;
        }
        // An app already in the dock is ignored, so it is not added twice.
        if (dockAppBean.isExist()) {
            Log.w(TAG, "DockAppBean is exist.");
            return;
        }
        // In expanded mode a tap launches the app instead of adding it. The search box loses
        // focus, and the launch uses a custom enter animation and windowing mode value 102. The
        // dock is dismissed after the start call.
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EXPAND) {
            mDockMainService.getEditorAppSearchHandler().searchViewClearFocus();

            ActivityOptions options = ActivityOptions.makeCustomAnimation(mContext,
                    R.anim.hw_multiwindow_free_form_enter_anim, 0);
            ActivityManagerEx.setLaunchWindowingMode(options, 102, mContext);
            startAppFromEditor(dockAppBean, options);
            dismissDock(mDockMainService.getDockViewModel());
            return;
        }
        // Any other mode records a statistic with the package and whether the app came from search
        // results ("1") or not ("0"), then adds it to the dock.
        DockStat.statE(991330010, StatConst.constructJsonParams("pkg", dockAppBean.getPackageName(),
                "source", dockAppBean.isInSearchResult() ? "1" : "0"));
        handleClick(dockAppBean);
    }

    /**
     * Posts the dismiss command to the dock UI handler; does nothing when the view model or its
     * handler is missing.
     */
    private void dismissDock(DockViewModel dockViewModel) {
        if (dockViewModel == null || dockViewModel.getUiHandler() == null) {
            return;
        }
        dockViewModel.getUiHandler()
                .sendMessage(MessageBeanUtils.getCommandMessage("DockDismissOperation", true));
    }

    /**
     * For packages with multi-task ability, the app's task list is fetched. With zero or more than
     * one existing instance, a new instance is started; with exactly one, that task is brought
     * back from recents by its id. A null multi-task bean aborts the launch, and other packages go
     * through startCustomizeApp. Each route records the launch statistic before starting.
     */
    private void startAppFromEditor(DockAppBean dockAppBean, ActivityOptions options) {
        if (MultiUtils.checkMultiTaskAbility(dockAppBean.getPackageName())) { // multi app
            Log.i(TAG, "pkg support multiTask.");
            MultiTaskAppBean multiTaskAppBean = MultiUtils.getMultiTask(dockAppBean.getPackageName(), dockAppBean.getUserId());
            if (multiTaskAppBean == null) {
                Log.w(TAG, "get multiTask failed, cause is null.");
                return;
            }
            if (multiTaskAppBean.getMultiTaskRecyclerBeans().size() == 0) { //multi not exist
                doEventState(dockAppBean);
                MultiUtils.startNewInstanceApp(multiTaskAppBean, mContext, options, true);
            } else { // multi app exist
                if (multiTaskAppBean.getMultiTaskRecyclerBeans().size() > 1) { // multi instance exist
                    doEventState(dockAppBean);
                    MultiUtils.startNewInstanceApp(multiTaskAppBean, mContext, options, true);
                } else { // single instance
                    int[] taskIds = new int[1];
                    taskIds[0] = ((MultiTaskRecyclerBean) multiTaskAppBean.getMultiTaskRecyclerBeans().get(0)).getTaskId();
                    doEventState(dockAppBean);
                    MultiUtils.startMultiInstanceActivityFromRecent(taskIds, options, mContext, 0, true);
                }
            }
        } else { // not multi app
            startCustomizeApp(dockAppBean);
        }
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent. One package skips the intent and starts the
     * drag-and-drop app instead. The activity name comes from the ConstantValues default-launcher
     * map when the package is listed there, otherwise from the bean.
     */
    private void startCustomizeApp(DockAppBean dockAppBean) {
        Log.i(TAG, "startCustomizeApp");
        doEventState(dockAppBean);
        if ("com.huawei.distributedpasteboard".equals(dockAppBean.getPackageName())) { //distribute data transmission
            DragDropUtils.startDragDropApp(mContext);
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        IntentExEx.addHwFlags(intent, Utils.getFlagDualChooser(intent));

        Map<String, String> appMap = ConstantValues.getAppUseDefaultLauncher();
        String mainActivityName = appMap.containsKey(dockAppBean.getPackageName())
                ? appMap.get(dockAppBean.getPackageName()) : dockAppBean.getMainActivityName();

        // This package is resolved to one of two notepad package names chosen by QuickNoteUtils.
        // It gets NEW_TASK with MULTIPLE_TASK, so a new task can open beside an existing one, plus
        // an extra platform flag. All other packages get NEW_TASK alone.
        if ("com.huawei.quicknote".equals(dockAppBean.getPackageName())) {
            if (QuickNoteUtils.getPkgNameMode()) {
                intent.setComponent(new ComponentName("com.example.android.notepad", mainActivityName));
            } else {
                intent.setComponent(new ComponentName("com.huawei.notepad", mainActivityName));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            IntentExEx.addHwFlags(intent, 131072);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(dockAppBean.getPackageName(), mainActivityName));
        }
        ActivityUtil.doStartActivity4DockAppBean(mContext, dockAppBean, intent);
    }

    /**
     * Increments the dock count first, then clones the bean so the dock entry is separate from the
     * editor entry. Next it clears the clone's delete marker and sets its icon for the current UX,
     * then notifies an alpha change for the original package. Finally it inserts the clone with
     * edit code 2, shows it in the list and sends refresh command 33 to the search handler.
     */
    private void handleClick(DockAppBean dockAppBean) {
    // after click, the clicked icon is added to the dock list
		DockModel.setDockNum(DockModel.getDockNum() + 1);
        // Fallback instance, kept if clone() returns something other than a DockAppBean.
        DockAppBean clickedDockAppBean = new DockAppBean();
        try {
            Object cloneObj = dockAppBean.clone();
            if (cloneObj instanceof DockAppBean) {
                clickedDockAppBean = (DockAppBean) cloneObj;
            }
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "dockAppBean CloneNotSupportedException");
            return;
        }

        clickedDockAppBean.setDisplayDelete(0);
        if (mDockMainService == null) {
            return;
        }
        DockViewModel dockViewModel = mDockMainService.getDockViewModel();
        if (dockViewModel != null) {
            Utils.setDockAppIcon(clickedDockAppBean, Utils.getDockAndEditorUx());

            dockViewModel.notifyAlphaChanged(dockAppBean.getDockAppPkgName(), true);
            dockViewModel.editCurrentDockList(2, clickedDockAppBean);
            addOperation(clickedDockAppBean);

            mDockMainService.getEditorAppSearchHandler().getRefreshHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage(33, false));
        }
    }

    /**
     * Shows the newly added app in the editor list. It acts only on a non-empty list with a
     * LinearLayoutManager whose last fully visible item view is a RelativeLayout.
     */
    private void addOperation(DockAppBean clickedDockAppBean) {
        LimitHeightRecyclerView limitHeightRecyclerView = mDockMainService.getLimitHeightRecyclerView();
        int childCount = limitHeightRecyclerView == null ? -1 : limitHeightRecyclerView.getChildCount();
        if (childCount <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = limitHeightRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        View lastView = linearLayoutManager.findViewByPosition(lastVisibleItemPosition);

        if (lastView instanceof RelativeLayout) {
            // Target position is the dock count (which already includes the new app) plus the
            // recommended count, plus 2 when any are recommended. For example, 5 dock and 3
            // recommended give 10; with none recommended, 5 stays 5.
            int editorRecommendedPosition = DockModel.getDockNum() + DockModel.getDockRecommendNum();
            if (DockModel.getDockRecommendNum() != 0) {
                editorRecommendedPosition += 2;
            }
            int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            // When the last view's first child is not a FrameLayout and the list is not scrolling,
            // the item may be added in place. Otherwise the list scrolls to the target and the app
            // is queued through Utils.setAddList.
            if (!(((RelativeLayout) lastView).getChildAt(0) instanceof FrameLayout)
                    && limitHeightRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                // The pre-decrement lowers the target by one (10 becomes 9) and keeps it for the
                // scroll. If the first fully visible item lies beyond it, the list scrolls there
                // and the app is queued; otherwise onItemAdd adds it at once.
                if (firstVisibleItemPosition > --editorRecommendedPosition) {
                    limitHeightRecyclerView.smoothScrollToPosition(editorRecommendedPosition);
                    Utils.setAddList(clickedDockAppBean);
                } else {
                    mDockMainService.getDockViewModel().onItemAdd(clickedDockAppBean);
                }
            } else {
                limitHeightRecyclerView.smoothScrollToPosition(editorRecommendedPosition);
                Utils.setAddList(clickedDockAppBean);
            }
        }
    }

    @Override
    public void setDockMainService(DockMainService dockMainService) {
        mDockMainService = dockMainService;
    }

    /**
     * Records a launch statistic with the display mode, using one event id for recommended apps
     * and another for all others.
     */
    private void doEventState(DockAppBean dockAppBean) {
        if (dockAppBean.isRecommendApp()) {
            DockStat.statWithDisplayMode(991330025,
                dockAppBean.getPackageName(), true);
        } else {
            DockStat.statWithDisplayMode(991330015,
                    dockAppBean.getPackageName(), true);
        }
    }
}
