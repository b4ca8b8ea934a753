/*
 * Handles a tap on the delete badge of a dock item while the dock is being edited. The tapped item
 * is found through its container two view levels up and read from the shared editor list. It is
 * handed to the DockViewModel for removal, and the global DockModel dock count drops by one.
 * deleteOperation then scrolls the editor RecyclerView upward, and the search handler gets command
 * 33 and loses focus.
 */
package com.huawei.hwdockbar.dock;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.dockstat.common.StatConst;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.TalkBackHelper;
import com.huawei.hwdockbar.view.LimitHeightRecyclerView;

import java.util.List;

public class DockDeleteIconOnClickListener implements View.OnClickListener {
    /**
     * The same list the caller uses for the editor; this class only reads it, and removal goes
     * through the view model.
     */
    private List<DockAppBean> mEditorDockList;

    private DockMainService mDockMainService;

    public DockDeleteIconOnClickListener(List<DockAppBean> editorDockList, DockMainService service) {
        mEditorDockList = editorDockList;
        mDockMainService = service;
    }

    @Override
    public void onClick(View view) {
        Log.d("DockDeleteIconOnClickListener", "delete click");
        View targetView = getTargetView(view);
        if (targetView == null || targetView.getTag() == null) {
            return;
        }
        // 获取点击项在列表中的位置
        int index = -1;
        // The badge's grandparent is the item view whose position the service resolves; if it is
        // not a View, index stays -1 and the range check below rejects it.
        ViewParent object = targetView.getParent().getParent();
        if (object instanceof View) {
            index = mDockMainService.getDockDataPosition((View)object);
        }
        if (mEditorDockList == null) {
            return;
        }
        final int sizeResult = mEditorDockList.size();
        // Rejects both the -1 value and stale positions, e.g. a list of 5 with index 5.
        if (sizeResult <= index || index < 0) {
            return;
        }
        // 获取点击的选项信息
        final DockAppBean dockAppBean = mEditorDockList.get(index);
        // Placeholder slots named "nullIcon" have nothing to delete.
        if (dockAppBean == null || dockAppBean.getPackageName().equals("nullIcon")) {
            return;
        }
        String packageName = dockAppBean.getPackageName();
        String dockAppPkgName = dockAppBean.getDockAppPkgName();
        //DockStatus detection
        DockStat.statE(991330011, StatConst.constructJsonParams("pkg", packageName));
        // 点击一次需要减一个
        DockModel.setDockNum(DockModel.getDockNum() - 1);
        final DockViewModel dockViewModel = mDockMainService.getDockViewModel();
        // 设置编辑面板显示icon
        if (dockViewModel != null) {
            // The removal steps, the scroll and the search refresh run only when a view model
            // exists; the dock count above has already been decremented either way.
            dockViewModel.onItemRemove(dockAppBean);
            // alpha
            dockViewModel.notifyAlphaChanged(dockAppPkgName, false);
            dockViewModel.editCurrentDockList(1, dockAppBean);
            deleteOperation();
            // 执行移除动画对应的底板view操作
            mDockMainService.getEditorAppSearchHandler().getRefreshHandler()
                    .sendMessage(MessageBeanUtils.getCommandMessage(33, false));
            // 清除编辑面板searchview的焦点
            mDockMainService.getEditorAppSearchHandler().searchViewClearFocus();
        }
    }

    private void deleteOperation() {
        LimitHeightRecyclerView limitHeightRecyclerView = mDockMainService.getLimitHeightRecyclerView();
        // Using -1 for a missing view lets one check cover both null and a list with no children.
        int rvItemCount = (limitHeightRecyclerView == null ? -1 : limitHeightRecyclerView.getChildCount());
        if (rvItemCount <= 0) {
            return;
        }

        // 判断当前位于搜索框那行的回收view
        View firstVisibleView = limitHeightRecyclerView.getChildAt(2);
        if (!(firstVisibleView instanceof RelativeLayout)) {
            return;
        }

        if (((RelativeLayout)firstVisibleView).getChildAt(0) instanceof ImageView) {
            // 向上移动一个看不清楚高度
            Rect rect = new Rect();
            View lastView = limitHeightRecyclerView.getChildAt(0);
            lastView.getLocalVisibleRect(rect);
            // bottom - top 得到可见部分的高度
            int lastShowHeight = rect.bottom - rect.top;
            // 要不要移动，移动多少
            int bottom = lastView.getBottom();
            int height = lastView.getHeight();
            int diff = height - lastShowHeight;
            // Example: a 120 px item showing only its lower 40 px has bottom 40, so diff is 80 and
            // the list scrolls by 80; a fully shown item has diff 0 and scrolls by its full 120.
            if (diff != 0 && bottom == lastShowHeight) {
                // 部分可见时，仅移动不可见的部分
                height = diff;
            }

            limitHeightRecyclerView.smoothScrollBy(0, -height);
        }
    }

    private View getTargetView(View view) {
        // With TalkBack on, the click can arrive on the whole item row (R.id.dockapp), so it is
        // redirected to the delete badge inside it, whose tag onClick checks; otherwise, or if no
        // badge is found, the clicked view is used.
        if (!TalkBackHelper.getInstance().isTalkbackEnabled()) {
            return view;
        }
        if (view instanceof RelativeLayout && view.getId() == R.id.dockapp) {
            View targetView = view.findViewById(R.id.iv_dock_delete);
            if (targetView != null) {
                return targetView;
            }
        }
        return view;
    }

}
