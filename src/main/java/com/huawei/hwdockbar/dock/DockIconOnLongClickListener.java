/*
 * Handles a long press on a dock icon. onLongClick lets the base listener run first, then rejects
 * untagged views and presses made in editing mode. It clears search focus in expanded mode, flags
 * the press as coming from the dock, and hands the tapped entry to the base class's
 * handleLongClick. createHotArea overrides a base-class hook that receives a drag adapter; it
 * picks which hot-area commands and toasts to send based on the foreground task, the package, the
 * fold state and whether hot areas are enabled.
 */
package com.huawei.hwdockbar.dock;

import android.content.Context;
import android.view.View;

import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.base.BaseLongClickListener;
import com.huawei.hwdockbar.base.BaseViewModel;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.helper.StatusControl;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.StringUtils;
import com.huawei.hwdockbar.utils.ToastUtils;
import com.huawei.hwdockbar.utils.Utils;

import java.util.List;

/**
 * DockIcon on Long Click Listener Class
 **/
public class DockIconOnLongClickListener extends BaseLongClickListener {

    private List<DockAppBean> mDockList;

    public DockIconOnLongClickListener(Context context, List<DockAppBean> dockList, DockMainService service) {

        super(context, service, dockList);
        mDockList = dockList;
        // mDockMainService is not declared here, so this assigns the field inherited from
        // BaseLongClickListener, which also receives the service through the super call.
        mDockMainService = service;
    }


    /**
     * True only when the view carries a tag and the dock is not in editing mode.
     */
    private boolean isViewAndEditor(View view) {
        if (view == null || view.getTag() == null) {
            Log.w("DockIconOnLongClickListener", "view or view tag is null.");
            return false;
        }
        // 当处于编辑面板进行长按替换时，不处理
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING) {
            Log.w("DockIconOnLongClickListener", "in display editor status");
            return false;
        }
        return true;
    }
    @Override
    public boolean onLongClick(View view) {
        Log.d("DockIconOnLongClickListener", "onLongClick!");
        // The base handler runs before any check, so its work happens even when this method then
        // returns false; its return value is ignored.
        super.onLongClick(view);
        if (!isViewAndEditor(view)) {
            return false;
        }
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EXPAND) {
            mDockMainService.getEditorAppSearchHandler().searchViewClearFocus();
        }
        // The tag holds the item's position in mDockList as a string.
        int index = StringUtils.parseInt(view.getTag().toString());
        if (mDockList == null || mDockList.size() <= index) {
            return false;
        }
        final DockAppBean dockAppBean = mDockList.get(index);
        //DockStatus detection
        DockStat.setDockOperateStatus(1);
        StatusControl.setIsLongClickFromDock(true);
        return handleLongClick(dockAppBean, view);
    }

    @Override
    protected void createHotArea(DockAppBean dockAppBean, DragAnimationAdapter dragAdapter) {
        if (dockAppBean != null && dragAdapter != null) {
            // Entries already marked as existing get no hot-area handling.
            if (dockAppBean.isExist()) {
                return;
            }
            // hotArea显示处理
            BaseViewModel hotAreaViewModel = mDockMainService.getHotAreaViewModel();
            if (hotAreaViewModel == null || hotAreaViewModel.getUiHandler() == null) {
                return;
            }

            // When the launcher is in front or the entry is the distributed pasteboard, an
            // expanded editor gets EditorScaleDismissOperation, then command 25 or 29 is sent
            // depending on whether the launcher editor is open.
            if ("com.huawei.android.launcher".equals(Utils.getTopActivityTaskName())
                    || "com.huawei.distributedpasteboard".equals(dockAppBean.getPackageName())) {
                if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EXPAND) {
                    mDockMainService.getDockViewModel().getUiHandler()
                            .sendMessage(MessageBeanUtils.getCommandMessage(
                                    "EditorScaleDismissOperation"));
                }
                if (!Utils.isOpenLauncherEditor()) {
                    hotAreaViewModel.getUiHandler().sendEmptyMessage(25);
                } else {
                    hotAreaViewModel.getUiHandler().sendEmptyMessage(29);
                }
            } else if (Utils.isFoldExpandAndSupportTopOnly()) {
                hotAreaViewModel.getUiHandler()
                        .sendMessage(MessageBeanUtils.getCommandMessage(27, true));
                ToastUtils.showToast(mDockMainService, 2);
            } else {
                // Otherwise, if hot areas are shown, the same editor dismissal is sent, then 17
                // followed by 4; if they are off, command 27 and toast 0 are sent.
                if (Utils.isShowHotArea()) {
                    if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EXPAND) {
                        mDockMainService.getDockViewModel().getUiHandler()
                                .sendMessage(MessageBeanUtils.getCommandMessage(
                                        "EditorScaleDismissOperation"));
                    }
                    // 显示hotArea
                    hotAreaViewModel.getUiHandler().sendEmptyMessage(17);
                    hotAreaViewModel.getUiHandler().sendEmptyMessage(4);
                } else {
                    hotAreaViewModel.getUiHandler().sendMessage(
                            MessageBeanUtils.getCommandMessage(27, true));
                    ToastUtils.showToast(mDockMainService, 0);
                }
            }
        }
    }
}
