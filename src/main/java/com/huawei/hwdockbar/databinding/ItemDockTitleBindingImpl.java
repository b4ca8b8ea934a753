/*
 * Binds one DockAppBean to a title row by setting the root width and the title text's width, text
 * and size. Setting the bean or invalidating sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits under the lock, then writes the bean's values,
 * or zeros and null text when the bean is null. The line under the title only has its tag cleared.
 */
package com.huawei.hwdockbar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.hwdockbar.bean.DockAppBean;

/**
 * item dock title ("Customize" / "Suggested" rows)
 */
public class ItemDockTitleBindingImpl extends ItemDockTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The root layout, held here because the base class keeps only the two text views; its width
     * follows the bean's recycler width.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    // flag values
    private long mDirtyFlags = -1L;

    /**
     * The count 3 is the number of bound views. Index 0 is the root RelativeLayout, 1 the title
     * TextView and 2 the line under it, matching the casts below.
     */
    public ItemDockTitleBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemDockTitleBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The base takes (dockTypeTitle, text), so index 2 goes first and index 1 second; swapping
        // them would put the title on the line under it.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.dockTypeTitle.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // Sets the all bit so the first pass writes the views even before any bean is set.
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
            // True from the start: the field begins at -1, and after construction it stays 0x2
            // until a pass clears it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean isVariableSet = true;
        // Id 1 is the dockbean variable, the same id setDockbean passes to notifyPropertyChanged;
        // any other id returns false and changes nothing.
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
                // No observable fields are bound (the count passed to super is 0), so no field
                // change causes a rebind.
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock, so a setDockbean during this pass sets
        // its bit again and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dockRecyclerViewWidth = 0;
        String appName = null;
        int textWidth = 0;
        int textSize = 0;
        DockAppBean dockbean = mDockbean;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null bean the sizes stay 0 and the text stays null.
            if (dockbean != null) {
                dockRecyclerViewWidth = dockbean.getDockRecyclerViewWidth();
                appName = dockbean.getAppName();
                textWidth = dockbean.getTextWidth();
                textSize = dockbean.getTextSize();
            }
        }
        // Example: after setDockbean the bits are 0x1, and 0x1 & 0x3 is nonzero, so all writes
        // run; with no bits set nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {
            DockAppBean.setLayoutWidth(this.mboundView0, dockRecyclerViewWidth);
            DockAppBean.setLayoutWidth(this.text, textWidth);
            TextViewBindingAdapter.setText(this.text, appName);
            // Applied in pixels by the adapter, so the bean value must be in px.
            TextViewBindingAdapter.setTextSize(this.text, (float) textSize);
        }
    }

}
