/*
 * Starts a drag of an editor icon on long press by passing the icon's bean to the base listener's
 * handleLongClick. On touch-down, the raw screen point is stored on the split-window helper before
 * the base class handles the event, so the drag has a start position.
 */
package com.huawei.hwdockbar.editor;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hwdockbar.base.BaseLongClickListener;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.helper.StatusControl;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.utils.StringUtils;

import java.util.List;

/**
 * Long click listener for the editor icons
 *
 */
public class EditorIconOnLongClickListener extends BaseLongClickListener {
    private List<DockAppBean> mEditorDockList;

    public EditorIconOnLongClickListener(Context context, List<DockAppBean> editorDockList) {
        super(context, editorDockList);
        mEditorDockList = editorDockList;
    }

    @Override
    protected void handleActionDown(MotionEvent event) {
        if (event == null) {
            return;
        }
        mDockMainService.getSpiltWindowHelper().setStartPosition(new PointF(event.getRawX(),
                event.getRawY()));
        super.handleActionDown(event);
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == null) {
            return false;
        }
        // Long press does nothing in editing mode and returns false, so the event is not consumed.
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING) {
            return false;
        }
        // The base onLongClick runs before the tag index is checked.
        super.onLongClick(view);

        mDockMainService.getEditorAppSearchHandler().searchViewClearFocus();
        // A missing list or an index at or past its size returns false. Otherwise operate status 1
        // is set and the from-dock long-click flag is cleared before the drag starts.
        int dockAppIndex = StringUtils.parseInt(view.getTag().toString());
        if (mEditorDockList == null || mEditorDockList.size() <= dockAppIndex) {
            return false;
        }
        DockAppBean cloneDockAppBean = mEditorDockList.get(dockAppIndex);
        DockStat.setDockOperateStatus(1);
        StatusControl.setIsLongClickFromDock(false);

        return handleLongClick(cloneDockAppBean, view);
    }
}
