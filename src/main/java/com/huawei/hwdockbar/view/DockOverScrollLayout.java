/*
 * Handles drag events for the dock's scrolling container, turning drag enter, exit and drop into
 * icon-scale animations and command messages posted to the dock view model's UI handler. The
 * isInDockView flag links the handlers: enter sets it, exit clears it, and the drop handler reads
 * it to decide whether hot-area commands go out. setDockMainService must be called before a drag
 * enters or drops, since both handlers ask the service for the view model.
 */
package com.huawei.hwdockbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.DragEvent;

import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.base.BaseViewModel;
import com.huawei.hwdockbar.helper.StatusControl;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.uikit.hwoverscrolllayout.widget.HwOverScrollLayout;

/**
 * DockBar定制的OverScrollLayout
 *
 */
public class DockOverScrollLayout extends HwOverScrollLayout {
    /**
     * 用来标识是否在dock上的变量，true在dock上，false不在dock上
     */
    private boolean isInDockView = true;

    /**
     * dock管理类服务
     */
    private DockMainService mDockMainService;

    /**
     * 拖拽动画
     */
    private DragAnimationAdapter mDragAdapter;

    /**
     * 绘制时设置给画布的过滤器
     */
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter;

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public DockOverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns false only for a null event or a drop. The default true also covers
     * ACTION_DRAG_STARTED, which under Android's drag rules keeps this view receiving the rest of
     * the drag. A drop always reports false, meaning this view does not accept it.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event == null) {
            return false;
        }
        boolean result = true;
        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_ENTERED:
                isInDockView = true;
                result = processDragEnteredEvent();
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                // Clearing the flag means a drop that arrives after leaving the view skips the
                // hot-area commands in handleDropEvent.
                isInDockView = false;
                break;
            case DragEvent.ACTION_DROP:
                handleDropEvent();
                result = false;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The filter is set before the superclass draws, so everything the layout paints in this
        // pass uses it.
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        super.onDraw(canvas);
    }

    /**
     * Chooses between two folded states. With a folded dock, the icon grows to 1.2x over 200 ms,
     * and the dock is told to unfold (argument FALSE) and the hot area to prepare. With a folded
     * editor, the icon returns to 1.0x, the editor unfolds, and both hot-area steps run. Either
     * branch returns false once it has sent messages. If the view model or its handler is missing,
     * control falls through: a folded dock with no view model still animates, then reaches the
     * editor check, and ends with true.
     */
    private boolean processDragEnteredEvent() {
        isInDockView = true;
        if (StatusControl.isFoldDock()) {
            if (mDragAdapter != null) {
                mDragAdapter.startIconScaleAnimation(
                    200L, 1.2F, 1.2F);
            }
            BaseViewModel viewModel = mDockMainService.getDockViewModel();
            if (viewModel != null && viewModel.getUiHandler() != null) {
                viewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("DockUnFoldOperation", Boolean.FALSE));
                viewModel.getUiHandler().sendMessage(
                        MessageBeanUtils.getCommandMessage("HotAreaPrepareOperation"));
                // False is returned only after the commands are queued.
                return false;
            }
        }
        if (StatusControl.isFoldEditor()) {
            BaseViewModel viewModel = mDockMainService.getDockViewModel();
            if (viewModel != null && viewModel.getUiHandler() != null) {
                mDragAdapter.startIconScaleAnimation(
                    200L, 1.0F, 1.0F);
                viewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("EditorUnFoldOperation", Boolean.FALSE));
                viewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("HotAreaPrepareOperation"));
                viewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("HotAreaFinalOperation"));
                // Unlike the dock branch, this branch sends the final hot-area step straight away.
                return false;
            }
        }

        return true;
    }

    private void handleDropEvent() {
        if (mDragAdapter != null) {
            mDragAdapter.startIconScaleAnimation(
                200L, 1.0F, 1.0F);
        }
        // Without a view model or UI handler, as in the enter handler, nothing is sent.
        BaseViewModel viewModel = mDockMainService.getDockViewModel();
        if (viewModel == null || viewModel.getUiHandler() == null) {
            return;
        }
        // Both hot-area steps are sent only if the pointer is still counted as inside (no exit
        // since the last enter) and the device is not in split-window mode.
        if (isInDockView && !Utils.isInSplitWindowMode()) {
            viewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("HotAreaPrepareOperation"));
            viewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("HotAreaFinalOperation"));
        }
        // This check does not depend on the previous one, so the scaled editor can be shown even
        // when the hot-area commands were skipped.
        if (StatusControl.isLongClickFromDock() && StatusControl.isScaledEditor()) {
            viewModel.getUiHandler()
                    .sendMessage(MessageBeanUtils.getCommandMessage("EditorScaleShowOperation"));
        }
    }

    /**
     * 设置Dock管理类服务
     * @param dockMainService dock管理类服务
     */
    public void setDockMainService(DockMainService dockMainService) {
        mDockMainService = dockMainService;
    }

    /**
     * The drop handler and the folded-dock branch check the adapter for null before animating.
     */
    public void setDragAdapter(DragAnimationAdapter dragAdapter) {
        mDragAdapter = dragAdapter;
    }
}
