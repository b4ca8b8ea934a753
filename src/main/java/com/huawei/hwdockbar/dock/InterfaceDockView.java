/*
 * Declares the view-side calls that the dock operations make on the view they get from
 * ViewOperation. They cover showing, creating, dismissing, folding and refreshing the dock window,
 * the editor window's show, fold and scale steps, dock data saving and hot-area views, on top of
 * the float-window view contract it extends.
 */
package com.huawei.hwdockbar.dock;

import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.floatwindow.InterfaceFloatWindowView;

/**
 * InterfaceDockView
 *
 */
public interface InterfaceDockView extends InterfaceFloatWindowView {
    /**
     * 显示dock窗口
     */
    void showDockWindow();
    /**
     * 创建dock窗口
     */
    void createDockWindow();

    /**
     * 保存dock数据
     */
    void saveDockData();

    /**
     * dock拖拽id变化，刷新dock
     * @param taskId taskId
     */
    void refreshDockWindowOutline(int taskId);

    /**
     * isDeletedStack is the Boolean that DockDismissOperation unwraps from its operation object.
     */
    void dismissDockWindow(boolean isDeletedStack);
    void foldDockWindow();
    void unFoldDockWindow();

    void hideHwProgressBar();
    /**
     * SimpleItemTouchHelperCallback sends true here when a drag starts and false when it goes
     * idle.
     */
    void setOverScrollInterceptEvent(boolean isInterceptEvent);

    void showEditorWindow();
    void dismissEditorWindow();
    void foldEditorWindow();
    void unFoldEditorWindow();
    void scaleShowEditorWindow();
    void scaleDismissEditorWindow();
    void updateEditorBackground();

    void refreshSearchWindow();
    void regretShowDockWindow();
    void setDragAnimationAdapterForHotArea(DragAnimationAdapter dragAdapter);

    void showPreHotAreaView();
    void showFinalHotAreaView();
    void dismissFloatWindow();
}
