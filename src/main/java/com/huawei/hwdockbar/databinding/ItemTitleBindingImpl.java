/*
 * Binds one DockAppBean to a section-header row by writing its name as the title text and its
 * colour as the text colour. setDockbean or invalidateAll sets a dirty bit and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and writes both values. With a
 * null bean the text is cleared and the colour is 0.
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
 * item title (section header of the editor grid)
 */
public class ItemTitleBindingImpl extends ItemTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The root layout, held only so its tag can be cleared; no bean value is written to it.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    // flag values
    private long mDirtyFlags = -1L;

    /**
     * The count 2 is the number of bound views. Index 0 is the root RelativeLayout and index 1 is the title
     * TextView.
     */
    public ItemTitleBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemTitleBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Index 1 is the title view that the base class exposes as text.
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text.setTag(null);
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
        // Id 1 is the dockbean variable, the same id setDockbean passes to notifyPropertyChanged;
        // other ids return false.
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
        // The bits are taken and cleared under the lock, so a bean set during this pass marks its
        // bit again and is bound by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String appName = null;
        int textColor = 0;
        DockAppBean dockbean = mDockbean;

        if ((dirtyFlags & 0x3L) != 0) {
            if (dockbean != null) {
                appName = dockbean.getAppName();
                textColor = dockbean.getTextColor();
            }
        }
        // A null bean gives colour 0, which as ARGB is fully transparent, so the text is also
        // invisible.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.text, appName);
            // An ARGB value, not a resource id.
            this.text.setTextColor(textColor);
        }
    }

}
