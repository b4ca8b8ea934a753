/*
 * Backs the editor RecyclerView with DockAppBean items, where an item whose package name is
 * "TextRaw" is a title row and every other item is an app icon. The constructor picks click and
 * long-click listeners by host class. Binding dims the icons whose exist flag is set and shows the
 * add badge only in dock editing mode. Search keeps a snapshot of the full list in
 * mCopyCurrentEditorApps, runs EditorAppSearchAlgorithm over it without title rows, and rebuilds
 * mList with a new heading row in front; an empty query restores the snapshot.
 */
package com.huawei.hwdockbar.editor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.EditorLauncherActivity;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.base.BaseRecyclerViewAdapter;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.databinding.ItemDockEditorBinding;
import com.huawei.hwdockbar.databinding.ItemTitleBinding;
import com.huawei.hwdockbar.editor.searchutils.EditorAppSearchAlgorithm;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.utils.GlobalContext;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 用于编辑器RecyclerView的适配器
 */
public class EditorAdapterRecyclerViewImpl extends BaseRecyclerViewAdapter<DockAppBean> {
    private EditorAreaOnClickListener mEditorIconOnClickListener;
    private EditorIconOnLongClickListener mEditorOnLongClickListener;
    private Context mContext;
    /**
     * Snapshot that every search is built from, holding the same bean objects mList held when it
     * was taken.
     */
    private List<DockAppBean> mCopyCurrentEditorApps = new ArrayList<>();
    /**
     * Becomes true once a snapshot exists and is never reset, so later queries reuse that snapshot
     * unless the caller forces a retake.
     */
    private boolean mIsFirstSearch;

    /**
     * A DockMainService host gets both click and long-click listeners, EditorLauncherActivity gets
     * the launcher click listener only, and null or any other class gets the plain click listener
     * with no long-click listener.
     */
    public EditorAdapterRecyclerViewImpl(Context context, Class<?> service) {
        super(context);
        mContext = context;
        if (service == null) {
            mEditorIconOnClickListener = new EditorIconOnClickListener(mContext, mList);
            return;
        }

        if (service.equals(DockMainService.class)) {
            mEditorIconOnClickListener = new EditorIconOnClickListener(mContext, mList);
            mEditorOnLongClickListener = new EditorIconOnLongClickListener(mContext, mList);
        } else if (service.equals(EditorLauncherActivity.class)) {
            mEditorIconOnClickListener = new EditorLauncherIconOnClickListener(mContext, mList);
        } else {
            mEditorIconOnClickListener = new EditorIconOnClickListener(mContext, mList);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows map to view type 1 and all other rows to type 2; getItemLayoutId maps these
        // back to layouts.
        if (isTextRaw(position)) {
            return 1;
        }
        return 2;
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
            .inflate(getItemLayoutId(viewType), viewGroup, false);
        return new BaseRecyclerViewAdapter.SparseArrayViewHolder<>(itemView);
    }

    private int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.item_dock_editor;
            case 1:
            // An unknown view type falls back to the title layout.
            default:
                return R.layout.item_title;
        }
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, DockAppBean dockAppBean) {
        if (holder == null || dockAppBean == null) {
            return;
        }
        ViewDataBinding viewDataBinding = holder.getBinding();
        if (viewDataBinding instanceof ItemTitleBinding) {
            ItemTitleBinding itemTitleBinding = (ItemTitleBinding) viewDataBinding;
            itemTitleBinding.setDockbean(dockAppBean);
            itemTitleBinding.executePendingBindings();
        } else {
            // Non-title bindings go through executeBinding, which ignores any binding that is not
            // an ItemDockEditorBinding.
            executeBinding(dockAppBean, viewDataBinding);
        }
    }

    private void executeBinding(DockAppBean dockAppBean, ViewDataBinding viewDataBinding) {
        if (viewDataBinding instanceof ItemDockEditorBinding) {
            ItemDockEditorBinding itemDockEditorBinding = (ItemDockEditorBinding) viewDataBinding;
            // The bean's icon is replaced with the alpha-adjusted copy before setDockbean, so the
            // binding picks up the new icon.
            setDockAppBeanIcon(dockAppBean, itemDockEditorBinding);
            Utils.setDockAppIcon(dockAppBean, Utils.getDockAndEditorUx());
            itemDockEditorBinding.setDockbean(dockAppBean);
            // The tag holds the bean's first index in mList, or -1 if it is absent; the same index
            // is put on both the icon and the add badge.
            int position = mList.indexOf(dockAppBean);
            itemDockEditorBinding.ivDockItemEditor.setTag(position);
            itemDockEditorBinding.ivDockItemEditor.setOnClickListener(mEditorIconOnClickListener);
            itemDockEditorBinding.ivDockAdd.setTag(position);
            itemDockEditorBinding.ivDockAdd.setOnClickListener(mEditorIconOnClickListener);
            itemDockEditorBinding.ivDockItemEditor.setOnLongClickListener(mEditorOnLongClickListener);
            // The long-click listener object also serves as the touch listener, and the view's own
            // haptic feedback is turned off.
            itemDockEditorBinding.ivDockItemEditor.setOnTouchListener(mEditorOnLongClickListener);
            itemDockEditorBinding.ivDockItemEditor.setHapticFeedbackEnabled(false);
            itemDockEditorBinding.executePendingBindings();
        }
    }

    public void onItemChange(String pkgName, boolean isExist) {
        for (DockAppBean dockAppBean : mList) {
            if (dockAppBean == null) {
                continue;
            }
            if (Objects.equals(dockAppBean.getDockAppPkgName(), pkgName)) {
                dockAppBean.setExist(isExist);
                // notifyDataSetChanged runs once for each matching bean, so duplicate package
                // names refresh the list more than once.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Works on a new drawable from the icon's constant state when one exists, otherwise on the
     * bean's own drawable, and stores the result back on the bean. A null icon leaves the views
     * untouched.
     */
    private void setDockAppBeanIcon(DockAppBean dockAppBean, ItemDockEditorBinding itemDockEditorBinding) {
        Drawable drawable = dockAppBean.getIcon();
        if (drawable != null && drawable.getConstantState() != null) {
            drawable = drawable.getConstantState().newDrawable();
        }
        if (drawable != null) {
            if (dockAppBean.isExist()) {
                // Present apps are dimmed: 51 of 255 is 20% icon opacity, paired with 38% label
                // opacity and no add badge.
                drawable.setAlpha(51);
                itemDockEditorBinding.tvDockItemTextEditor.setAlpha(0.38F);
                itemDockEditorBinding.ivDockAdd.setVisibility(View.GONE);
            } else {
                drawable.setAlpha(255);
                itemDockEditorBinding.tvDockItemTextEditor.setAlpha(1.0F);
                itemDockEditorBinding.ivDockAdd.setVisibility(View.GONE);
                // The add badge and the editor and delete icon widths are set only while the dock
                // is in editing mode; otherwise the badge stays hidden.
                if (isDockEditing()) {
                    itemDockEditorBinding.ivDockAdd.setVisibility(View.VISIBLE);
                    dockAppBean.setEditorImageWidth(Utils.getDockAndEditorUx().getEditorImageWidth());
                    dockAppBean.setDeleteIconWidth();
                }
            }
            dockAppBean.setIcon(drawable);
        }
    }

    /**
     * 在StaggeredGridLayoutManager中让每个子项占满整行
     *
     * @param holder holder
     */
    @Override
    public void onViewAttachedToWindow(SparseArrayViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) (params)).setFullSpan(true);
        }
    }

    public boolean isTextRaw(int position) {
        // For an empty list, size - 1 is -1, so every position yields false.
        if (position < 0 || position > mList.size() - 1) {
            return false;
        }

        if (mList.get(position) == null) {
            return false;
        }
        String name = mList.get(position).getPackageName();
        return "TextRaw".equals(name);
    }

    /**
     * Sets exist to true exactly for beans whose package name is in the set; a null list or a null
     * set changes nothing and skips the refresh.
     */
    public void refreshEditorExist(Set<String> currentAppNames) {
        if (mList == null) {
            return;
        }
        if (currentAppNames == null) {
            return;
        }

        for (DockAppBean dockAppBean : mList) {
            if (dockAppBean == null) {
                continue;
            }
            if (currentAppNames.contains(dockAppBean.getDockAppPkgName())) {
                dockAppBean.setExist(true);
            } else {
                dockAppBean.setExist(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 显示编辑界面时，更新数据列表中itemView详情
     *
     * @param appInfoList 最新的app详细资料列表
     */
    public void updateDataListDetail(List<DockAppBean> appInfoList) {
        // A null or empty input returns without touching mList or refreshing the view.
        if (appInfoList == null || appInfoList.isEmpty()) {
            return;
        }

        // For each non-null item, the first entry in appInfoList with the same package name
        // supplies the new icon and name; items with no match keep their data.
        int currentSize = mList.size();
        for (int i = 0; i < currentSize; i++) {
            DockAppBean dockAppBean = mList.get(i);
            if (dockAppBean == null) {
                continue;
            }
            for (DockAppBean dockApp : appInfoList) {
                if (dockApp != null && Objects.equals(dockAppBean.getDockAppPkgName(), dockApp.getDockAppPkgName())) {
                    updateDockAppBean(dockAppBean, dockApp);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    private void updateDockAppBean(DockAppBean oldAppBean, DockAppBean dockAppBean) {
        if (oldAppBean == null) {
            return;
        }
        if (dockAppBean == null) {
            return;
        }
        // Beans not flagged as needing an update keep their current icon and name.
        if (!oldAppBean.getIsNeedUpdate()) {
            return;
        }
        oldAppBean.setIcon(dockAppBean.getIcon());
        oldAppBean.setAppName(dockAppBean.getAppName());
    }

    /**
     * Forwards the service to both listeners; the long-click listener is set only for a
     * DockMainService host.
     */
    public void setDockMainService(DockMainService dockMainService) {
        mEditorIconOnClickListener.setDockMainService(dockMainService);
        mEditorOnLongClickListener.setDockMainService(dockMainService);
    }

    /**
     * 搜索结果
     *
     * @param searchInput 输入内容
     * @param flag        列表是否加载
     * @return 结果是否为空
     */
    public boolean refreshSearchResults(String searchInput, boolean flag) {
        // The snapshot copies whatever mList holds at this moment, so it is taken on the first
        // call ever or when flag is true, and reused otherwise.
        if (!mIsFirstSearch || flag) {
            mCopyCurrentEditorApps.clear();
            mCopyCurrentEditorApps.addAll(mList);
            mIsFirstSearch = true;
        }
        // An empty query puts the whole snapshot back and clears each bean's search-result mark.
        if (TextUtils.isEmpty(searchInput)) {
            mList.clear();
            for (DockAppBean dockAppBean : mCopyCurrentEditorApps) {
                dockAppBean.setInSearchResult(false);
                if ("TextRaw".equals(dockAppBean.getPackageName())) {
                    Log.i("EditorAdapter", String.format("dockAppBean name is %s", dockAppBean.getAppName()));
                }
            }
            mList.addAll(mCopyCurrentEditorApps);
        } else {
            // Title rows are dropped before searching, and a single new heading row is then put at
            // index 0 of the results.
            List<DockAppBean> realAppBeans = filterTextRawApp(mCopyCurrentEditorApps);
            EditorAppSearchAlgorithm editorAppSearchAlgorithm = new EditorAppSearchAlgorithm(realAppBeans);
            List<DockAppBean> list = editorAppSearchAlgorithm.doSearch(searchInput);
            Resources resources = mContext.getResources();
            DockAppBean searchResultTextRaw = new DockAppBean(resources.getString(R.string.search_result_text));
            searchResultTextRaw.setTextColor(GlobalContext.getContext().getColor(R.color.textColorPrimary));
            list.add(0, searchResultTextRaw);
            mList.clear();
            mList.addAll(list);
        }
        // 列表只剩一项（标题项）时，视作搜索结果为空
        if (mList.size() == 1) {
            mList.clear();
            notifyDataSetChanged();
            return true;
        } else {
            notifyDataSetChanged();
            return false;
        }
    }

    /**
     * Returns a new list without the title rows and leaves raw unchanged; a null input gives an
     * empty list.
     */
    public List<DockAppBean> filterTextRawApp(List<DockAppBean> raw) {
        Log.i("EditorAdapter", "remove text raw");
        List<DockAppBean> real = new ArrayList<>();
        if (raw == null) {
            return real;
        }
        for (DockAppBean dockAppBean : raw) {
            if (!dockAppBean.getPackageName().equals("TextRaw")) {
                real.add(dockAppBean);
            }
        }
        return real;
    }

    /**
     * 根据最新的列表设置mCopyCurrentEditorApps对应子项透明度
     *
     * @param frontItemList 最新的列表
     */
    public void refreshEditorIconAlpha(List<String> frontItemList) {
        // Updates the snapshot rather than mList and does not refresh the view, so the new flags
        // show only on beans it shares with mList, at their next bind.
        if (frontItemList == null || mCopyCurrentEditorApps == null) {
            return;
        }
        for (DockAppBean dockAppBean : mCopyCurrentEditorApps) {
            if (frontItemList.contains(dockAppBean.getDockAppPkgName())) {
                dockAppBean.setExist(true);
            } else {
                dockAppBean.setExist(false);
            }
        }
    }

    private boolean isDockEditing() {
        // True only when DockStatusManager reports the DOCK_EDITING mode.
        return DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING;
    }
}
