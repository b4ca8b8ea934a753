/*
 * Binds one DockAppBean to a dock item's five views. It sets the root's width and content
 * description, the delete icon's size and visibility, and the frame's size and margins. It also
 * sets the app icon's size, background, scale type and drawable, and the label's width, text and
 * size. setDockbean marks bit 0x1 and invalidateAll sets 0x2, and each requests a rebind.
 * executeBindings takes and clears the bits under the lock, then rewrites every view from the
 * current bean if any bit was set.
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

import com.huawei.hwdockbar.bean.DockAppBean;

/**
 * class for dock icon
 */
public class ItemDockBindingImpl extends ItemDockBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // flag values
    private long mDirtyFlags = -1L;

    public ItemDockBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps five views from the root. The private constructor reads index 0 as the root layout,
        // 1 as the frame, 2 as the app icon, 3 as the delete icon and 4 as the label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds));
    }

    private ItemDockBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ImageView) bindings[3],
                (FrameLayout) bindings[1], (ImageView) bindings[2], (TextView) bindings[4]);
        this.dockapp.setTag(null);
        this.ivDockDelete.setTag(null);
        this.ivDockFrame.setTag(null);
        this.ivDockItem.setTag(null);
        this.tvDockItemText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes all views, even without a bean.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than adds to the flags; since either bit leads to the same full
            // write, a pending 0x1 is not lost.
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
        // Only id 1 maps to the bean; other ids return false with no effect.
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
            // Clearing before writing lets a bean set during this pass leave its own bit for the
            // next pass.
            mDirtyFlags = 0;
        }

        DockAppBean dockbean = mDockbean;

        if ((dirtyFlags & 0x3L) != 0) {
            int dockFrameLayoutMarginTop = 0;
            int deleteIconWidth = 0;
            ImageView.ScaleType imageViewScaleType = ImageView.ScaleType.FIT_CENTER;
            int dockFrameLayoutMarginStart = 0;
            String appName = null;
            int itemDeleteDisplayLogo = 0;
            int dockRecyclerViewWidth = 0;
            Drawable imageViewBackground = null;
            int dockFrameLayoutWidth = 0;
            int editorImageWidth = 0;
            int textWidth = 0;
            Drawable ivDockItemIconValue = null;
            int tvDockItemTextSize = 0;

            // With a null bean, every view gets the defaults above: zero sizes and margins, null
            // text and drawables, FIT_CENTER, and visibility 0, which is View.VISIBLE, on the
            // delete icon.
            if (dockbean != null) {
                dockFrameLayoutMarginTop = dockbean.getDockFrameLayoutMarginTop();
                deleteIconWidth = dockbean.getDeleteIconWidth();
                imageViewScaleType = dockbean.getScaleType();
                dockFrameLayoutMarginStart = dockbean.getDockFrameLayoutMarginStart();
                appName = dockbean.getAppName();
                // The bean supplies a View visibility constant here, which is passed straight to
                // setVisibility on the delete icon.
                itemDeleteDisplayLogo = dockbean.getDisplayDelete();
                dockRecyclerViewWidth = dockbean.getDockRecyclerViewWidth();
                imageViewBackground = dockbean.getBackground();
                dockFrameLayoutWidth = dockbean.getDockFrameLayoutWidth();
                editorImageWidth = dockbean.getEditorImageWidth();
                textWidth = dockbean.getTextWidth();
                ivDockItemIconValue = dockbean.getIcon();
                tvDockItemTextSize = dockbean.getTextSize();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // api target 4
                if (getBuildSdkInt() >= 4) {
                    // The app name doubles as the root's content description, so accessibility
                    // services read the same label the item shows.
                    this.dockapp.setContentDescription(appName);
                }
                DockAppBean.setLayoutWidth(this.dockapp, dockRecyclerViewWidth);

                // Width and height share one value, so the delete icon, frame and app icon are
                // always square.
                DockAppBean.setLayoutWidth(this.ivDockDelete, (float) deleteIconWidth);
                DockAppBean.setLayoutHeight(this.ivDockDelete, (float) deleteIconWidth);
                this.ivDockDelete.setVisibility(itemDeleteDisplayLogo);
                DockAppBean.setLayoutWidth(this.ivDockFrame, (float) dockFrameLayoutWidth);
                DockAppBean.setLayoutHeight(this.ivDockFrame, (float) dockFrameLayoutWidth);
                DockAppBean.setLayoutMarginStart(this.ivDockFrame, dockFrameLayoutMarginStart);
                DockAppBean.setLayoutMarginTop(this.ivDockFrame, dockFrameLayoutMarginTop);
                DockAppBean.setLayoutWidth(this.ivDockItem, (float) editorImageWidth);
                DockAppBean.setLayoutHeight(this.ivDockItem, (float) editorImageWidth);
                ViewBindingAdapter.setBackground(this.ivDockItem, imageViewBackground);
                this.ivDockItem.setScaleType(imageViewScaleType);
                ImageViewBindingAdapter.setImageDrawable(this.ivDockItem, ivDockItemIconValue);
                DockAppBean.setLayoutWidth(this.tvDockItemText, textWidth);
                TextViewBindingAdapter.setText(this.tvDockItemText, appName);
                TextViewBindingAdapter.setTextSize(this.tvDockItemText,
                        (float) tvDockItemTextSize);
            }
        }
    }
}
