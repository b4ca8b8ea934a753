/*
 * Declares the binding for the add-or-edit dock item. It holds the item's image, its enclosing
 * layout and the DockAppBean the layout binds to. The concrete subclass supplies setDockbean and
 * applies the bean's sizes and drawable to these two views.
 */
package com.huawei.hwdockbar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.hwdockbar.bean.DockAppBean;

/**
 * abstract of {@link ItemDockAddOrEditBindingImpl}
 */
public abstract class ItemDockAddOrEditBinding extends ViewDataBinding {
    @NonNull
    public final ImageView addEditorImg;
    @NonNull
    public final RelativeLayout addEditorLayout;

    /**
     * Protected so the generated subclass can read it when it rebinds.
     */
    @Bindable
    protected DockAppBean mDockbean;

    protected ItemDockAddOrEditBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView addEditorImg, RelativeLayout addEditorLayout) {
        super(bindingComponent, root, localFieldCount);
        this.addEditorImg = addEditorImg;
        this.addEditorLayout = addEditorLayout;
    }

    public abstract void setDockbean(@Nullable DockAppBean dockbean);

}
