package com.huawei.hwdockbar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.hwdockbar.bean.DockAppBean;

/**
 * abstract of {@link ItemDockTitleBindingImpl}
 */
public abstract class ItemDockTitleBinding extends ViewDataBinding {
    /**
     * The line under the title. No bean value is written to it.
     */
    @NonNull
    public final TextView dockTypeTitle;
    /**
     * Shows the section title (getAppName).
     */
    @NonNull
    public final TextView text;

    @Bindable
    protected DockAppBean mDockbean;

    /**
     * The implementation passes the views it located with mapBindings; the root is kept by the
     * implementation.
     */
    protected ItemDockTitleBinding(Object bindingComponent, View root, int localFieldCount,
            TextView dockTypeTitle, TextView text) {
        super(bindingComponent, root, localFieldCount);
        this.dockTypeTitle = dockTypeTitle;
        this.text = text;
    }

    /**
     * A null bean resets the sizes to 0 and clears the text.
     */
    public abstract void setDockbean(@Nullable DockAppBean dockbean);

}
