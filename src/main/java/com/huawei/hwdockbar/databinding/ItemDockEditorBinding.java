/*
 * Declares the binding for a dock item in the editor: its root, a frame holding the icon and the
 * add logo, the add image, the app icon and its label, plus the DockAppBean they show. The
 * concrete subclass implements setDockbean and writes the bean to these views.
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
 * abstract of {@link ItemDockEditorBindingImpl}
 */
public abstract class ItemDockEditorBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout dockAppEditor;
    // the icon and the add logo
    @NonNull
    public final FrameLayout iconAndAdd;

    /**
     * Mapped by view id, and the subclass neither clears its tag nor writes any bean value to it.
     */
    @NonNull
    public final ImageView ivDockAdd;
    @NonNull
    public final ImageView ivDockItemEditor;
    @NonNull
    public final TextView tvDockItemTextEditor;

    @Bindable
    protected DockAppBean mDockbean;

    protected ItemDockEditorBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout dockAppEditor, FrameLayout iconAndAdd, ImageView ivDockAdd,
            ImageView ivDockItemEditor, TextView tvDockItemTextEditor) {
        super(bindingComponent, root, localFieldCount);
        this.dockAppEditor = dockAppEditor;
        this.iconAndAdd = iconAndAdd;
        this.ivDockAdd = ivDockAdd;
        this.ivDockItemEditor = ivDockItemEditor;
        this.tvDockItemTextEditor = tvDockItemTextEditor;
    }

    public abstract void setDockbean(@Nullable DockAppBean dockbean);

}
