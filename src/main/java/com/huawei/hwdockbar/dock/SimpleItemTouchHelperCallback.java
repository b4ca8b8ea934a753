/*
 * Lets ItemTouchHelper reorder the dock's RecyclerView by dragging, never by swiping. Drags are
 * vertical only, start on long press only in editing mode, and only for positions the adapter
 * allows. Each accepted move goes to the adapter's onItemMove. At drag start the icon is tinted
 * gray, the adapter is told of the selection, the device vibrates and a command asks the dock view
 * to intercept over-scroll. At idle that intercept is released, and clearView removes the tint and
 * lets the adapter clear the item.
 */
package com.huawei.hwdockbar.dock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.VibratorUtil;

/**
 * Callback
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Supplies drag permission, item beans and the move, select and clear callbacks.
     */
    private DockAdapterRecyclerViewImpl mAdapter;
    private Context mContext;
    /**
     * Used only to reach the dock view model's UI handler for intercept commands.
     */
    private DockMainService mDockMainService;

    public SimpleItemTouchHelperCallback(DockAdapterRecyclerViewImpl adapter, Context context, DockMainService dockMainService) {
        mAdapter = adapter;
        mContext = context;
        mDockMainService = dockMainService;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A return of 0 means no movement allowed, so a null holder or an undraggable position
        // cannot be picked up.
        if (viewHolder == null) {
            return 0;
        }
        int swipeFlags = 0;
        // cannot drag drop view
        int position = viewHolder.getAdapterPosition();
        if (!mAdapter.isCanDrag(position)) {
            return 0;
        }
        // set up drag and drop
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags stay 0, so ItemTouchHelper never starts a swipe.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Outside DOCK_EDITING a long press starts no drag.
        return DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        if (source == null || target == null) {
            return false;
        }
        // cannot drag drop view
        if(!mAdapter.isCanDrag(source.getAdapterPosition()) || !mAdapter.isCanDrag(target.getAdapterPosition())){
            // Both ends must be draggable, so an item can't be dropped onto a fixed slot; false
            // tells ItemTouchHelper no move took place.
            return false;
        }
        // Dragging the item at 2 over the item at 4 calls onItemMove(2, 4).
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // ignore user slide delete
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes the picked holder on drag start and a null holder when it goes
        // back to idle.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (viewHolder != null) {
                Object bean = mAdapter.getDockAppBean(viewHolder.getAdapterPosition());
                if(bean instanceof DockAppBean){
                    Drawable drawable = ((DockAppBean)bean).getIcon();
                    if(drawable == null){
                        return;
                    }
                    // Gray with MULTIPLY darkens the icon during the drag; clearView removes the
                    // filter again.
                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                mAdapter.onItemSelect(viewHolder);
                VibratorUtil.doVibrateExMutiUpSmartly(mContext,35);
                Handler handler = mDockMainService.getDockViewModel().getUiHandler();
                // The command name matches DockInterceptEventOperation, which hands this Boolean
                // to setOverScrollInterceptEvent.
                handler.sendMessage(MessageBeanUtils.getCommandMessage("DockInterceptEventOperation", true));
            }
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // Sent on every idle transition, undoing the true sent at drag start.
            Handler handler = mDockMainService.getDockViewModel().getUiHandler();
            handler.sendMessage(MessageBeanUtils.getCommandMessage("DockInterceptEventOperation", false));
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView == null || viewHolder == null) {
            return;
        }
        super.clearView(recyclerView, viewHolder);
        // Only DockAppBean items have an icon to restore; other beans skip straight to
        // onItemClear.
        Object bean = mAdapter.getDockAppBean(viewHolder.getAdapterPosition());
        if(bean instanceof DockAppBean){
            Drawable drawable = ((DockAppBean)bean).getIcon();
            if (drawable != null) {
                drawable.setColorFilter(null);
            }
        }
        // RecyclerView rejects adapter change notifications while it is computing a layout.
        if (!recyclerView.isComputingLayout()) {
            mAdapter.onItemClear(viewHolder);
        }
    }
}
