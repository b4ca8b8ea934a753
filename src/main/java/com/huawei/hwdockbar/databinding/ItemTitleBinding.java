package com.huawei.hwdockbar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.hwdockbar.bean.DockAppBean;

/**
 * abstract of {@link ItemTitleBindingImpl}
 */
public abstract class ItemTitleBinding extends ViewDataBinding {
    /**
     * Shows the title text in the bean's text colour.
     */
    @NonNull
    public final TextView text;

    @Bindable
    protected DockAppBean mDockbean;

    /**
     * The implementation passes the title view it located with mapBindings; the root is kept by the
     * implementation.
     */
    protected ItemTitleBinding(Object bindingComponent, View root, int localFieldCount,
            TextView text) {
        super(bindingComponent, root, localFieldCount);
        this.text = text;
    }

    /**
     * The bean carries the title text and its colour. A null bean clears the text.
     */
    public abstract void setDockbean(@Nullable DockAppBean dockbean);

}
