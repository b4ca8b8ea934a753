/*
 * Turns a view's root tag into an item layout id, and a layout id into a new binding over that
 * view. The two methods share no state. They stay in step only by covering the same six layouts,
 * so any nonzero id from getLayoutId is one getDataBinder can build.
 */
package com.huawei.hwdockbar;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.hwdockbar.databinding.ItemDockAddOrEditBindingImpl;
import com.huawei.hwdockbar.databinding.ItemDockBindingImpl;
import com.huawei.hwdockbar.databinding.ItemDockEditorBindingImpl;
import com.huawei.hwdockbar.databinding.ItemDockNullBindingImpl;
import com.huawei.hwdockbar.databinding.ItemDockTitleBindingImpl;
import com.huawei.hwdockbar.databinding.ItemTitleBindingImpl;

/**
 * Maps the root tag of each data-binding item layout ("layout/<name>_0") to the layout, and the layout to its
 * binding class. DataBindingUtil loads this class by name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Checks layoutId against each item layout in turn and wraps the given view in a new binding
     * for the first match, passing the component on unchanged; for example,
     * R.layout.item_dock_editor gives an ItemDockEditorBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.item_dock) {
            return new ItemDockBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_dock_add_or_edit) {
            return new ItemDockAddOrEditBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_dock_editor) {
            return new ItemDockEditorBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_dock_null) {
            return new ItemDockNullBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_dock_title) {
            return new ItemDockTitleBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_title) {
            return new ItemTitleBindingImpl(bindingComponent, view);
        } else {
            // Any other id gives null, including the 0 that getLayoutId returns for an unknown
            // tag. A new item layout therefore needs a branch here and a case in getLayoutId.
            return null;
        }
    }

    /**
     * Returns 0 for a tag that is not the root tag of one of these layouts.
     */
    @Override
    public int getLayoutId(String tag) {
        // Matches the exact tag text, so "layout/item_title_0" gives R.layout.item_title while any
        // other suffix falls to the default. A null tag throws NullPointerException from the
        // string switch.
        switch (tag) {
            case "layout/item_dock_0":
                return R.layout.item_dock;
            case "layout/item_dock_add_or_edit_0":
                return R.layout.item_dock_add_or_edit;
            case "layout/item_dock_editor_0":
                return R.layout.item_dock_editor;
            case "layout/item_dock_null_0":
                return R.layout.item_dock_null;
            case "layout/item_dock_title_0":
                return R.layout.item_dock_title;
            case "layout/item_title_0":
                return R.layout.item_title;
            default:
                return 0;
        }
    }
}
