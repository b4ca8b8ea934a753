package com.huawei.hwdockbar.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.hwdockbar.bean.DockAppBean;

/**
 * item dock null (empty slot)
 */
public class ItemDockNullBindingImpl extends ItemDockNullBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // flag values
    private long mDirtyFlags = -1L;

    /**
     * The count 3 is the number of bound views. Index 0 is the root RelativeLayout, 1 the empty-slot image and
     * 2 the text, matching the casts below.
     */
    public ItemDockNullBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemDockNullBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ImageView) bindings[1],
                (TextView) bindings[2]);
        this.nullDockapp.setTag(null);
        this.nullImg.setTag(null);
        this.tvDockItemText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 means all, 0x1 means dockbean, and the mask 0x3 triggers the pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean isVariableSet = true;
        if (1 == variableId) {
            setDockbean((DockAppBean) variable);
        } else {
            isVariableSet = false;
        }
        return isVariableSet;
    }

    @Override
    public void setDockbean(@Nullable DockAppBean dockbean) {
        this.mDockbean = dockbean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object obj,
            int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dockRecyclerViewWidth = 0;
        int editorImageWidth = 0;
        int dockNullImgMarginTop = 0;
        Drawable nullImgIconValue = null;
        String appName = null;
        int textWidth = 0;
        int tvDockItemTextSize = 0;
        DockAppBean dockbean = mDockbean;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null bean every size stays 0, and the text and drawable stay null.
            if (dockbean != null) {
                dockRecyclerViewWidth = dockbean.getDockRecyclerViewWidth();
                editorImageWidth = dockbean.getEditorImageWidth();
                dockNullImgMarginTop = dockbean.getDockNullImgMarginTop();
                nullImgIconValue = dockbean.getIcon();
                appName = dockbean.getAppName();
                textWidth = dockbean.getTextWidth();
                tvDockItemTextSize = dockbean.getTextSize();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            DockAppBean.setLayoutWidth(this.nullDockapp, dockRecyclerViewWidth);
            // The empty-slot image is square and uses the editor image width for both sides.
            DockAppBean.setLayoutWidth(this.nullImg, (float) editorImageWidth);
            DockAppBean.setLayoutHeight(this.nullImg, (float) editorImageWidth);
            DockAppBean.setLayoutMarginTop(this.nullImg, dockNullImgMarginTop);
            ImageViewBindingAdapter.setImageDrawable(this.nullImg, nullImgIconValue);
            // The text keeps the item as tall as an app item; an empty slot has no name, so it shows
            // nothing.
            DockAppBean.setLayoutWidth(this.tvDockItemText, textWidth);
            TextViewBindingAdapter.setText(this.tvDockItemText, appName);
            TextViewBindingAdapter.setTextSize(this.tvDockItemText, (float) tvDockItemTextSize);
        }
    }

}
