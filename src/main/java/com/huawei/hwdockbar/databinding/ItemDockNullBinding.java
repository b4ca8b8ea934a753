/*
 * Declares a binding that exposes a root layout, an image and a label as fields, together with the
 * DockAppBean they bind to. Any concrete subclass must implement setDockbean to store the bean and
 * apply it.
 */
package com.huawei.hwdockbar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.hwdockbar.bean.DockAppBean;

/**
 * abstract of {@link ItemDockNullBindingImpl}
 */
public abstract class ItemDockNullBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout nullDockapp;
    @NonNull
    public final ImageView nullImg;

    @NonNull
    public final TextView tvDockItemText;

    /**
     * Protected so a subclass can read the bean when it writes the views; it may be null.
     */
    @Bindable
    protected DockAppBean mDockbean;

    protected ItemDockNullBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout nullDockapp, ImageView nullImg, TextView tvDockItemText) {
        super(bindingComponent, root, localFieldCount);
        this.nullDockapp = nullDockapp;
        this.nullImg = nullImg;
        this.tvDockItemText = tvDockItemText;
    }

    public abstract void setDockbean(@Nullable DockAppBean dockbean);

}
