/*
 * Lays out the editor frame with a height worked out from the screen, and reacts to drags over it.
 * On a drag it resets per-drag flags at start, enlarges the icon on exit, and may fold the editor
 * once while the pointer moves. On drop and end it restores the icon scale and sends unfold,
 * hot-area and scaled-editor commands to the dock view model's UI handler. Two flags carry state
 * through one drag: isMoveTouchPoint makes the fold command fire at most once, and isHandleDrop
 * tells the end handler that a drop reached this view. The service and drag adapter must be set
 * through the setters before drags arrive.
 */
package com.huawei.hwdockbar.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.FrameLayout;

import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.helper.StatusControl;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.Utils;

/**
 * DockBar定制的EditorFrameLayout
 *
 */
public class EditorFrameLayout extends FrameLayout {
    /**
     * Read once when the view is built; later changes to the UX settings do not affect an existing
     * view.
     */
    private final int dockHeightAdjustment = Utils.getDockAndEditorUx().getHeightAdjust();

    private DockMainService mDockMainService;

    private DragAnimationAdapter mDragAdapter;
    /**
     * getDimension gives a float in pixels that the cast truncates, whereas the search-view top
     * below uses getDimensionPixelSize, which rounds.
     */
    private final int editorHeightGap = (int) getResources().getDimension(R.dimen.editor_height_gap);

    private final int editorSearchViewTop = getResources().getDimensionPixelSize(R.dimen.editor_search_view_top);

    /**
     * Set once the split-window helper reports that the touch point has moved. It stops further
     * position updates and repeat fold commands until the next ACTION_DRAG_STARTED.
     */
    private boolean isMoveTouchPoint = false;

    /**
     * Records that a drop reached this view, so handleEndEvent can unfold the editor again.
     */
    private boolean isHandleDrop = false;

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public EditorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the parent's height mode but replaces the size. For example, a screen height of 2400
     * with an adjustment of 100, a gap of 40 and a top of 60 gives 2200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize =
                Utils.getHeightPixels(getContext())
                        - dockHeightAdjustment
                        - editorHeightGap
                        - editorSearchViewTop;

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

    public void setDragAdapter(DragAnimationAdapter dragAdapter) {
        mDragAdapter = dragAdapter;
    }

    /**
     * Returns true for every action except a drop, so the view keeps receiving the whole drag
     * after ACTION_DRAG_STARTED. The drop itself is reported as not accepted.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event == null) {
            return false;
        }

        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                Log.d("EditorFrameLayout", "EditorFrameLayout ACTION_DRAG_STARTED");
                // Both flags are reset here so that state from an earlier drag cannot suppress the
                // fold or the re-unfold in this one.
                isMoveTouchPoint = false;
                isHandleDrop = false;
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                Log.d("EditorFrameLayout", "EditorFrameLayout ACTION_DRAG_EXITED");
                handleExitedEvent();
                break;
            case DragEvent.ACTION_DROP:
                Log.d("EditorFrameLayout", "EditorFrameLayout ACTION_DROP");
                handleDropEvent();
                return false;
            case DragEvent.ACTION_DRAG_LOCATION:
                handleDragLocation(event);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                handleEndEvent();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 设置Dock管理类服务
     * @param dockMainService dock管理类服务
     */
    public void setDockMainService(DockMainService dockMainService) {
        mDockMainService = dockMainService;
    }

    /**
     * When the adapter is disabled, a 200 ms dismiss-disable animation plays instead of the scale
     * reset.
     */
    private void handleDropEvent() {
        isHandleDrop = true;
        if (mDragAdapter != null) {
            if (mDragAdapter.isDisabled()) {
                mDragAdapter.startDismissDisableAnimation(200);
            } else {
                mDragAdapter.startIconScaleAnimation(
                    200L, 1.0F, 1.0F);
            }
        }

        // The final hot-area step is skipped in split-window mode.
        if (!Utils.isInSplitWindowMode()) {
            mDockMainService.getDockViewModel().getUiHandler()
                    .sendMessage(MessageBeanUtils.getCommandMessage("HotAreaFinalOperation"));
        }

        if (StatusControl.isFoldEditor()) {
            mDragAdapter.startIconScaleAnimation(
                200L, 1.0F, 1.0F);
            mDockMainService.getDockViewModel().getUiHandler()
                    .sendMessage(MessageBeanUtils.getCommandMessage("EditorUnFoldOperation"));
        }

        if (StatusControl.isLongClickFromDock() && StatusControl.isScaledEditor()) {
            mDockMainService.getDockViewModel().getUiHandler()
                    .sendMessage(MessageBeanUtils.getCommandMessage("EditorScaleShowOperation"));
        }
    }

    /**
     * Grows the icon to 1.4x over 200 ms once the drag leaves the editor, larger than the 1.2x
     * used when entering a folded dock.
     */
    private void handleExitedEvent() {
        if (mDragAdapter != null) {
            mDragAdapter.startIconScaleAnimation(
                    200L, 1.4F, 1.4F);
        }
    }

    /**
     * Does nothing for drags that began with a long press on the dock, or while the adapter is
     * disabled or reports an unsupported window. Otherwise each location is passed to the
     * split-window helper until it reports that the touch point has moved. The editor is then
     * folded a single time.
     */
    private void handleDragLocation(DragEvent event) {
        if (StatusControl.isLongClickFromDock()) {
            return;
        }
        if (mDragAdapter != null && (mDragAdapter.isDisabled() || mDragAdapter.isUnSupportWindow())) {
            return;
        }
        if (!isMoveTouchPoint) {
            mDockMainService.getSpiltWindowHelper().setViewPosition(new PointF(event.getX(), event.getY()));
            if (mDockMainService.getSpiltWindowHelper().isMoveTouchPoint()) {
                isMoveTouchPoint = true;
                mDockMainService.getDockViewModel().getUiHandler()
                        .sendMessage(MessageBeanUtils.getCommandMessage("EditorFoldOperation"));
            }
        }
    }

    /**
     * If a drop was handled here and the editor is still folded when the drag ends, the scale
     * reset and unfold command are sent again.
     */
    private void handleEndEvent() {
        if (isHandleDrop && StatusControl.isFoldEditor()) {
            mDragAdapter.startIconScaleAnimation(
                200L, 1.0F, 1.0F);
            mDockMainService.getDockViewModel().getUiHandler()
                    .sendMessage(MessageBeanUtils.getCommandMessage("EditorUnFoldOperation"));
        }
    }
}
