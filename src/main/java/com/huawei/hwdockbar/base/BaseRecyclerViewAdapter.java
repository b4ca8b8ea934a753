/*
 * Base RecyclerView adapter that keeps its items in mList and binds each position through the
 * subclass's bindDataToItemView. refreshData and clearData replace the contents and redraw
 * everything. onItemMove shifts one item for drag reordering and reports the move to stats with
 * the dragged package name. SparseArrayViewHolder creates its data binding once, when the holder
 * is built.
 */
package com.huawei.hwdockbar.base;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.dockstat.common.StatConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView基础Adapter
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.SparseArrayViewHolder>
{
    protected Context mContext;

    protected List<T> mList = new ArrayList<>(10);

    public BaseRecyclerViewAdapter(Context ctx)
    {
        this.mContext = ctx;
    }

    @Override
    public void onBindViewHolder(SparseArrayViewHolder holder, int i)
    {
        if (holder == null)
            return;
        // Positions outside the list are skipped silently instead of throwing.
        if (mList == null || i < 0 || i >= mList.size()) {
            return;
        }
        T item = mList.get(i);
        holder.setmPosition(i);
        bindDataToItemView(holder, item);
    }

    @Override
    public int getItemCount()
    {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list do not
     * show. A null list is not accepted, because addAll throws.
     */
    public void refreshData(List<T> list)
    {
        if (mList == null) {
            mList = new ArrayList<T>(10);
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData()
    {
        if (mList == null) {
            mList = new ArrayList<T>(10);
        }
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 子类必须实现的绑定item数据到view的方法
     */
    protected abstract void bindDataToItemView(SparseArrayViewHolder holder, T item);

    /**
     * Moves one item by adjacent swaps, so the items in between shift by one. Moving 1 to 3 swaps
     * (1,2) then (2,3), turning A B C D into A C D B. Positions are not range-checked. The stats
     * event carries an empty package for non-DockAppBean items, with the positions wrapped in
     * quotes.
     */
    public void onItemMove(int fromPosition, int toPosition)
    {
        if (mList == null) {
            return;
        }

        T tmpBean = mList.get(fromPosition);

        // 打点，记录用户拖动的图标包名
        String pkgName = "";
        if (tmpBean instanceof DockAppBean) {
            pkgName = ((DockAppBean) tmpBean).getPackageName();
        }

        // 交换位置，在界面上立即显示
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        DockStat.statE(991330012, StatConst.constructJsonParams("pkg", pkgName,
                "oldpos", "\"" + fromPosition + "\"",
                "newpos", "\"" + toPosition + "\""));
    }

    public static class SparseArrayViewHolder<H extends ViewDataBinding> extends RecyclerView.ViewHolder
    {
        private H binding;

        public H getBinding()
        {
            return binding;
        }

        public SparseArrayViewHolder(View itemView)
        {
            super(itemView);
            // The binding is created once per holder and reused for every later bind.
            binding = DataBindingUtil.bind(itemView);
        }

        public void setmPosition(int mPosition)
        {
        }
    }

    public T getDockAppBean(int position)
    {
        // Returns null for any out-of-range position instead of throwing.
        if (mList == null || position < 0 || position > mList.size() - 1) {
            return null;
        }

        return mList.get(position);
    }
}
