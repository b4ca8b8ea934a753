/*
 * Declares the binding for a dock item: the item root, a delete icon, a frame, the app icon and
 * its label, together with the DockAppBean they display. The concrete subclass implements
 * setDockbean and writes the bean's values to these views.
 */
package com.huawei.hwdockbar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.hwdockbar.bean.DockAppBean;

/**
 * abstract class for {@link ItemDockBindingImpl}
 */
public abstract class ItemDockBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout dockapp;
    @NonNull
    public final ImageView ivDockDelete;
    @NonNull
    public final FrameLayout ivDockFrame;
    @NonNull
    public final ImageView ivDockItem;
    @NonNull
    public final TextView tvDockItemText;

    /**
     * Protected so the generated subclass can read it when rebinding; it may be null, in which
     * case the subclass writes default values.
     */
    @Bindable
    protected DockAppBean mDockbean;

    protected ItemDockBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout dockapp, ImageView ivDockDelete, FrameLayout ivDockFrame,
            ImageView ivDockItem, TextView tvDockItemText) {
        super(bindingComponent, root, localFieldCount);
        this.dockapp = dockapp;
        this.ivDockDelete = ivDockDelete;
        this.ivDockFrame = ivDockFrame;
        this.ivDockItem = ivDockItem;
        this.tvDockItemText = tvDockItemText;
    }

    public abstract void setDockbean(@Nullable DockAppBean dockbean);

}
