// Stand-in for the data-binding runtime's androidx.databinding.DataBinderMapper: the per-module table from a
// binding layout's root tag ("layout/<name>_0") to its layout id, and from the layout id to a new binding.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /**
     * Creates the binding of the layout {@code layoutId} for its inflated root {@code view}.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /**
     * Returns the layout id for a root tag, or 0 if the tag names no binding layout of this module.
     */
    public abstract int getLayoutId(String tag);
}
