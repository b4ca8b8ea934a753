/*
 * Dock list that caps its own measured height and reacts to app icons being dragged over it.
 * onMeasure sizes the list to the screen height minus dockHeightAdjustment, and setAdjustHeight
 * recomputes that value from the dock's editing mode. onDragEvent sends each drag action to a
 * private handler. The handlers toggle shared drag flags in Utils and StatusControl, scale icons
 * through the drag adapter, and post named command messages to the view model's UI handler to fold
 * or unfold the dock and editor. setDockMainService has to run before any scroll or drag event,
 * because those handlers reach the view model through it.
 */
package com.huawei.hwdockbar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.DragEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.base.BaseViewModel;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.bean.DockShowBean;
import com.huawei.hwdockbar.dock.DockViewModel;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.helper.StatusControl;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.utils.AnimationUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.Utils;

public class LimitHeightRecyclerView extends RecyclerView {
    private DockMainService mDockMainService;

    // 判断拖动释放的时候是否发生在dock栏外
    private int mEventX = 0;

    /**
     * RecyclerView的高度需要减去当前dock栏的一些附加值：
     * 1.当处于编辑栏状态的时候 dockHeightAdjustment = 背景误差值 + 编辑放大图标宽度 + 预留的误差
     * 2.其它情况 dockHeightAdjustment = 背景的误差值
     */
    private int dockHeightAdjustment = Utils.getDockAndEditorUx().getHeightAdjust();

    private DragAnimationAdapter mDragAdapter; // 拖动应用适配器
    // 拖动的时候，判断是否在dock中
    private boolean isInDockView = true;
    /**
     * Records that this view handled ACTION_DROP in the current drag and is reset at drag start.
     * processDragEndedEvent checks it together with StatusControl.isHandleDrop() so it does not
     * repeat the editor steps that handleDropEvent already sent.
     */
    private boolean mIsHandleDrop = false;

    // 构造函数
    public LimitHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // 获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitHeightRecyclerView);
        typedArray.recycle();
    }

    public void setDragAdapter(DragAnimationAdapter adapter) {
        mDragAdapter = adapter;
    }

    /**
     * set recyclerView adjust height in dock
     */
    public void setAdjustHeight() {
        // Only the field changes, and the new value is used at the next measure pass. This method
        // does not request a layout itself.
        DockAndEditorUx dockAndEditorUx = Utils.getDockAndEditorUx();
        // 编辑栏状态 dockHeightAdjustment = 背景误差值 + 编辑放大图标宽度 + 预留的误差
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING) {
            // Example: heightAdjust 20, editorImageWidth 48 and addButtonMarginBottom 8 give 20 +
            // 48 + 16 = 84 pixels taken off the list height.
            dockHeightAdjustment = dockAndEditorUx.getHeightAdjust() + dockAndEditorUx.getEditorImageWidth()
                    + dockAndEditorUx.getAddButtonMarginBottom() * 2;
        } else {// 其它情况 dockHeightAdjustment = 背景的误差值
            dockHeightAdjustment = dockAndEditorUx.getHeightAdjust();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int modeHeight = MeasureSpec.getMode(heightSpec); // 获取高度模式
        // Keeps the parent's height mode but replaces the size, e.g. 2400 - 84 = 2316. Under
        // AT_MOST this is a cap, and under EXACTLY it forces that height.
        heightSpec = MeasureSpec.makeMeasureSpec(Utils.getHeightPixels(getContext()) - dockHeightAdjustment,
                modeHeight);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 设置用户当前的操作状态
        DockStat.setDockOperateStatus(1);
        // 获得ViewModel
        DockViewModel viewModel = mDockMainService.getDockViewModel();
        // 滚动完成
        if (state == RecyclerView.SCROLL_STATE_IDLE) { // 状态为当前状态空闲
            // Apps queued in Utils' add list are handed to the view model only once scrolling
            // stops. The list is then cleared so the same apps are not added again on the next
            // idle.
            if (Utils.getAddList().size() != 0) { // 内容非空
                for (DockAppBean item : Utils.getAddList()) { // 遍历
                    viewModel.onItemAdd(item); // 添加
                }
                Utils.removeAddList(); // 移除
            }
        }
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Returning false tells the framework this view does not take part in the drag.
        if (event == null) { // 传递体为空拦截
            return false; // 不处理
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED: // 长按应用才调用，长按后才监听拖拽事件
                Log.d("LimitHeightRecyclerView", "ACTION_DRAG_STARTED");
                // 长按后再是否由dock内松手的状态置为false
                StatusControl.setIsHandleDrop(false);
                processDragStartedEvent();
                mIsHandleDrop = false;
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                Log.d("LimitHeightRecyclerView", "ACTION_DRAG_ENTERED");
                // Entering the view clears the quick-drag flag that processDragStartedEvent set.
                Utils.setQuickDrag(false);
                processDragEnteredEvent();
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                Log.i("LimitHeightRecyclerView", "ACTION_DRAG_EXITED");
                processDragExitedEvent();
                break;
            case DragEvent.ACTION_DROP:
                Log.d("LimitHeightRecyclerView", "ACTION_DROP");
                handleDropEvent();
                // Drag status is cleared here, and again at ACTION_DRAG_ENDED.
                Utils.setDragStatus(false);
                return false; // 使得CaptureView可以处理DROP事件
            case DragEvent.ACTION_DRAG_LOCATION: // 拖动位置更新
                mEventX = (int) event.getX();
                break;
            case DragEvent.ACTION_DRAG_ENDED: // 拖动事件结束
                Log.d("LimitHeightRecyclerView", "ACTION_DRAG_ENDED");
                processDragEndedEvent();
                Utils.setDragStatus(false);
                break;
            default:
                break;
        }
        // Returning true, above all for ACTION_DRAG_STARTED, keeps this view receiving the rest of
        // the drag's events.
        return true;
    }

    private void processDragStartedEvent() {
        // Marks the drag as quick and active, then broadcasts a DockShowBean built with true.
        // processDragEndedEvent sends the same kind of bean built with false.
        Utils.setQuickDrag(true);
        Utils.setDragStatus(true);
        DockViewModel viewModel = mDockMainService.getDockViewModel(); // 获得ViewModel
        DockShowBean dockShowBean = new DockShowBean(true, null);
        dockShowBean.setAction(true);
        Utils.sendDockShowOrCloseBroadcast(viewModel, dockShowBean); // 发送关闭或打开广播
    }

    private void processDragEnteredEvent() {
        isInDockView = true;
        // Continues only when the dock is folded and not mid fold animation. Then re-entering
        // scales the icon to 1.2 over 300 ms and asks the UI handler to unfold the dock and
        // prepare the hot area.
        if (!StatusControl.isFoldDock() || StatusControl.isInFoldDockAnimation()) { // 当前还处于折叠状态则执行
            return;
        }
        if (mDragAdapter != null) {
            mDragAdapter.startIconScaleAnimation(300L, 1.2f, 1.2f);
        }
        BaseViewModel viewModel = mDockMainService.getDockViewModel();
        if (viewModel != null && viewModel.getUiHandler() != null) {
            viewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(
                    "DockUnFoldOperation", false));
            viewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(
                    "HotAreaPrepareOperation"));
        }
    }

    private void processDragExitedEvent() {
        isInDockView = false;
        // Folding applies only to a drag that began with a long click on a dock item, while the
        // dock is neither folded nor animating.
        if (StatusControl.isFoldDock() || StatusControl.isInFoldDockAnimation() || !StatusControl.isLongClickFromDock()) {
            return; // 如果当前已处于折叠状态，无需折叠
        }

        // 当屏幕在右侧，停靠条在右侧时，如果超过当前屏幕左侧的100像素的阈值，则不折叠应用
        final int rightThreshold = 100;
        // Example: with the dock called out on the right, exiting at x = 150 is past the 100
        // threshold, so the method returns and the dock is not folded. At x = 60 the checks pass
        // and the dock folds.
        if (mDockMainService.getDockViewModel().isRightCallOut() && mEventX > rightThreshold) {
            Log.d("LimitHeightRecyclerView", "service.isRightCallOut() && (mEventX > RIGHT_THRESHOLD)");
            return;
        }

        // 当屏幕在左侧，停靠条在左侧时，如果超过当前屏幕右侧的40像素的阈值，则不折叠应用
        final int leftThreshold = 40;
        // Mirror case for a dock on the left: exiting at an x below 40 returns without folding.
        if (!mDockMainService.getDockViewModel().isRightCallOut() && mEventX < leftThreshold) {
            Log.d("LimitHeightRecyclerView", "!service.isRightCallOut() && (mEventX < LEFT_THRESHOLD)");
            return;
        }

        // The top task counts as the home screen when its name equals the launcher package string.
        boolean isOnHomePage = "com.huawei.android.launcher".equals(Utils.getTopActivityTaskName());
        // 在桌面或存在前台任务时将图标放大
        if (mDragAdapter != null) {
            // 如果当前应用设置了disabled，取消拖动
            if (mDragAdapter.isDisabled()) {
                return;
            }
            // The icon grows to 1.4 only on the home screen or when a top task id other than -1
            // exists. The fold message is still sent when the adapter is null, but not when the
            // adapter is disabled.
            if (isOnHomePage || Utils.getTopActivityTaskId() != -1) {
                mDragAdapter.startIconScaleAnimation(300L, 1.4f, 1.4f);
            }
        }
        mDockMainService.getDockViewModel().getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage(
                "DockFoldOperation", false));
    }

    private void handleDropEvent() {
        // Set before anything else, because ACTION_DRAG_ENDED arrives after the drop and
        // processDragEndedEvent reads this flag.
        mIsHandleDrop = true;
        if (mDragAdapter != null) {
            // 如果当前应用设置了disabled，取消拖动
            if (mDragAdapter.isDisabled()) {
                // A disabled app plays its dismiss animation instead of scaling back to 1. The
                // duration comes from getDuration.
                mDragAdapter.startDismissDisableAnimation(getDuration());
            } else {
                mDragAdapter.startIconScaleAnimation(200L, 1f, 1f);
            }
        }
        // Restores the scaled editor only for a drag that began from a dock item.
        if (StatusControl.isLongClickFromDock() && StatusControl.isScaledEditor()) {
            mDockMainService.getDockViewModel().getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("EditorScaleShowOperation"));
        }

        if (StatusControl.isFoldEditor()) {
            mDockMainService.getDockViewModel().getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("EditorUnFoldOperation"));
        }
    }

    private void processDragEndedEvent() {
        if (mDragAdapter != null) {
            // Fades the dragged icon from its current alpha back to fully opaque.
            mDragAdapter.getDragIconView().startAnimation(AnimationUtils.getDockItemLongClickAlphaAnimation(
                    mDragAdapter.getDragIconView().getAlpha(), 1f));
        }
        // 获得ViewModel
        DockViewModel viewModel = mDockMainService.getDockViewModel();
        DockShowBean dockShowBean = new DockShowBean(false, null);
        dockShowBean.setAction(true);
        Utils.sendDockShowOrCloseBroadcast(viewModel,dockShowBean); // 发送关闭或打开广播
        // 在dock内结束拖动且非分屏、非桌面时，执行热区操作
        if (isInDockView && !Utils.isInSplitWindowMode()
                && !"com.huawei.android.launcher".equals(Utils.getTopActivityTaskName())) {
            // Prepare and then final hot-area commands are sent only if the drag ended inside the
            // dock, outside split-window mode and off the home screen.
            viewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("HotAreaPrepareOperation"));
            viewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("HotAreaFinalOperation"));
        }
        // Unfolds a folded dock unless the shared flag reports a handled drop.
        if (StatusControl.isFoldDock() && !StatusControl.isHandleDrop()) {
            mDockMainService.getDockViewModel().getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("DockUnFoldOperation"));
        }
        // Either drop flag stops here. The editor unfold and scale-show below run only for a drag
        // that ended without a handled drop.
        if (mIsHandleDrop || StatusControl.isHandleDrop()) {
            return;
        }
        if (StatusControl.isFoldEditor()) {
            mDockMainService.getDockViewModel().getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("EditorUnFoldOperation"));
        }
        if (StatusControl.isLongClickFromDock() && StatusControl.isScaledEditor()) {
            mDockMainService.getDockViewModel().getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("EditorScaleShowOperation"));
        }
    }

    /**
     * Dismiss animation length in milliseconds: 250 on tablets or in landscape, and 200 otherwise.
     */
    private int getDuration() {
        if (Utils.IS_TABLET) {
            return 250;
        }
        if (Utils.isLandScape(getContext())) {
            return 250;
        }
        return 200;
    }

    /**
     * 设置dockMainService.
     *
     * @param service 服务对象
     */
    public void setDockMainService(DockMainService service) {
        mDockMainService = service;
    }
}
