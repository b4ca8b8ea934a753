/*
 * Binds one DockAppBean to the add-or-edit item's image and layout. setDockbean and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, reads the bean's sizes, margins, background and scale type, and writes them to
 * the two views. Bit 0x1 marks a new bean and bit 0x2 a full invalidation; either one triggers the
 * same full write.
 */
package com.huawei.hwdockbar.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.huawei.hwdockbar.bean.DockAppBean;

/**
 * item dock add or edit app
 */
public class ItemDockAddOrEditBindingImpl extends ItemDockAddOrEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // flag values
    private long mDirtyFlags = -1L;

    public ItemDockAddOrEditBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's two bound views into an array; the private constructor reads index
        // 0 as the layout and index 1 as the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemDockAddOrEditBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (RelativeLayout) bindings[0]);
        // Clears the view tags left by the mapping step once the views have been captured.
        this.addEditorImg.setTag(null);
        this.addEditorLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings writes all values, even before a
        // bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any pending 0x1 bit is replaced; both bits lead to the
            // same full write, so nothing is lost.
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
        // Only variable id 1 is accepted; any other id returns false and leaves the binding
        // unchanged.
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
            // Setting the bit under the lock pairs with executeBindings, which reads and clears it
            // under the same lock.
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
            // Clearing before the views are written means a bean set during this pass leaves a
            // fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        int addEditorImageWidth = 0;
        Drawable background = null;
        int addEditorImageHeight = 0;
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        int addEditorImageMarginBottom = 0;
        int addEditorImageMarginTop = 0;
        int addEditorLayoutWidth = 0;
        DockAppBean dockbean = mDockbean;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null bean the defaults above are written: 0 for every size and margin, null
            // for the background and FIT_CENTER for the scale type.
            if (dockbean != null) {
                addEditorImageWidth = dockbean.getEditorImageWidth();
                background = dockbean.getBackground();
                addEditorImageHeight = dockbean.getEditorImageHeight();
                scaleType = dockbean.getScaleType();
                addEditorImageMarginBottom = dockbean.getDockNullImgMarginBottom();
                addEditorImageMarginTop = dockbean.getDockNullImgMarginTop();
                addEditorLayoutWidth = dockbean.getDockRecyclerViewWidth();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Every value is written whenever any bit is set. For example, after only setDockbean,
            // dirtyFlags is 0x1, 0x1 & 0x3 is nonzero, and all seven values are applied.
            DockAppBean.setLayoutWidth(this.addEditorImg, addEditorImageWidth);
            DockAppBean.setLayoutHeight(this.addEditorImg, addEditorImageHeight);
            DockAppBean.setLayoutMarginTop(this.addEditorImg, addEditorImageMarginTop);
            DockAppBean.setLayoutMarginBottom(this.addEditorImg, addEditorImageMarginBottom);
            ViewBindingAdapter.setBackground(this.addEditorImg, background);
            this.addEditorImg.setScaleType(scaleType);
            DockAppBean.setLayoutWidth(this.addEditorLayout, addEditorLayoutWidth);
        }
    }

}
