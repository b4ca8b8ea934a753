/*
 * Binds one DockAppBean to the editor item's views. It sets the root width, a square icon-and-add
 * frame, and a square app icon with its background, scale type and drawable. It also sets the
 * label's width, text, color and size. setDockbean sets dirty bit 0x1 and invalidateAll sets 0x2,
 * and each requests a rebind. executeBindings reads and clears the bits under the lock, then
 * rewrites every bound view from the current bean. The add image is mapped but not bound to any
 * bean value.
 */
package com.huawei.hwdockbar.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.bean.DockAppBean;

/**
 * item dock editor app
 */
public class ItemDockEditorBindingImpl extends ItemDockEditorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Puts the add image at index 4 of the mapped array, where the private constructor reads
        // it as ivDockAdd.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_dock_add, 4);
    }

    // flag values
    private long mDirtyFlags = -1L;

    public ItemDockEditorBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, the app icon at 1, the frame at 2, the label at 3 and the add
        // image at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds));
    }

    private ItemDockEditorBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (FrameLayout) bindings[2],
                (ImageView) bindings[4], (ImageView) bindings[1], (TextView) bindings[3]);
        // Only the four bound views have their tags cleared; the add image is left as it is.
        this.dockAppEditor.setTag(null);
        this.iconAndAdd.setTag(null);
        this.ivDockItemEditor.setTag(null);
        this.tvDockItemTextEditor.setTag(null);
        setRootTag(root);
        // Starts with everything dirty so the first pass writes all views, with defaults if no
        // bean is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags; a pending 0x1 is dropped, but both bits lead to the same full
            // write.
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
        // Only id 1 sets the bean; other ids return false without effect.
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
            // Cleared before writing, so a bean set while this pass runs leaves a bit for the next
            // pass.
            mDirtyFlags = 0;
        }
        int itemEditorLayoutWidth = 0;
        ImageView.ScaleType imageViewScaleType = ImageView.ScaleType.FIT_CENTER;
        int tvDockItemTextTextColor = 0;
        String appName = null;
        Drawable imageViewBackground = null;
        int dockFrameLayoutWidth = 0;
        int editorImageWidth = 0;
        int textWidth = 0;
        Drawable ivDockItemEditorIconValue = null;
        int tvDockItemTextEditorTextSize = 0;
        DockAppBean dockbean = mDockbean;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null bean leaves the defaults: zero widths, text size and color, null text and
            // drawables, and FIT_CENTER.
            if (dockbean != null) {
                itemEditorLayoutWidth = dockbean.getItemEditorWidth();
                imageViewScaleType = dockbean.getScaleType();
                tvDockItemTextTextColor = dockbean.getTextColor();
                appName = dockbean.getAppName();
                imageViewBackground = dockbean.getBackground();
                dockFrameLayoutWidth = dockbean.getDockFrameLayoutWidth();
                editorImageWidth = dockbean.getEditorImageWidth();
                textWidth = dockbean.getTextWidth();
                ivDockItemEditorIconValue = dockbean.getIcon();
                tvDockItemTextEditorTextSize = dockbean.getTextSize();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            DockAppBean.setLayoutWidth(this.dockAppEditor, itemEditorLayoutWidth);
            // Each square view takes one value for both sides; for example, a frame width of 48
            // gives a 48 by 48 icon-and-add frame.
            DockAppBean.setLayoutWidth(this.iconAndAdd, (float) dockFrameLayoutWidth);
            DockAppBean.setLayoutHeight(this.iconAndAdd, (float) dockFrameLayoutWidth);
            DockAppBean.setLayoutWidth(this.ivDockItemEditor, (float) editorImageWidth);
            DockAppBean.setLayoutHeight(this.ivDockItemEditor, (float) editorImageWidth);
            ViewBindingAdapter.setBackground(this.ivDockItemEditor, imageViewBackground);
            this.ivDockItemEditor.setScaleType(imageViewScaleType);
            ImageViewBindingAdapter.setImageDrawable(this.ivDockItemEditor, ivDockItemEditorIconValue);
            DockAppBean.setLayoutWidth(this.tvDockItemTextEditor, textWidth);
            TextViewBindingAdapter.setText(this.tvDockItemTextEditor, appName);
            // setTextColor takes the raw color int, so the default 0 draws the label fully
            // transparent when no bean is set.
            this.tvDockItemTextEditor.setTextColor(tvDockItemTextTextColor);
            TextViewBindingAdapter.setTextSize(this.tvDockItemTextEditor,
                    (float) tvDockItemTextEditorTextSize);
        }
    }
}
