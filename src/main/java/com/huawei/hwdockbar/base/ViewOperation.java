/*
 * Runs a view operation through a handler class picked by name at run time. setBaseClass maps the
 * name prefix to a package and builds the handler by reflection. The chained setters load the
 * view, adapters, object and list into this instance. operation() passes this instance to the
 * handler's doOperation, which reads that data back through the getters. setBaseClass must have
 * built a handler before operation() is called, or mBaseClass is null.
 */
package com.huawei.hwdockbar.base;

import android.text.TextUtils;

import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.dock.DockAdapterRecyclerViewImpl;
import com.huawei.hwdockbar.dock.InterfaceDockView;
import com.huawei.hwdockbar.editor.EditorAdapterCombination;
import com.huawei.hwdockbar.utils.Log;

import java.util.List;

/**
 * The type Dock view operation.
 *
 */
public class ViewOperation {
    protected static final String TAG = "DockViewOperation";
    protected static final Object LOCK = new Object();
    private static final String FLOAT = "Float";
    private static final String DOCK = "Dock";
    private static final String EDITOR = "Editor";
    private static final String HOTAREA = "HotArea";
    private static final String PACKAGE_FLOAT = "com.huawei.hwdockbar.floatwindow.operation.";
    private static final String PACKAGE_DOCK = "com.huawei.hwdockbar.dock.operation.";
    private static final String PACKAGE_EDITOR = "com.huawei.hwdockbar.editor.operation.";
    private static final String PACKAGE_HOTAREA = "com.huawei.hwdockbar.hotarea.operation.";
    /**
     * Handler that operation() calls; it stays null until a non-empty name loads successfully.
     */
    private ViewOperation mBaseClass;
    private InterfaceDockView mView;
    private DockAdapterRecyclerViewImpl mDockAdapter;
    private EditorAdapterCombination mCombination;
    private Object mObject;
    private List<DockAppBean> mList;

    /**
     * Sets base class.
     *
     */
    public void setBaseClass(String baseClass) {
        Log.d(TAG, "setBaseClass:", baseClass);
        // A null or empty name leaves the current handler unchanged.
        if (!TextUtils.isEmpty(baseClass)) {
            try {
                // Prefixes are tested in the order Dock, Editor, Float; every other name, whether
                // or not it starts with HotArea, is looked up in the hot area package. The full
                // class name is the package prefix plus the name as given.
                if (baseClass.startsWith(DOCK)) {
                    // The class needs an accessible no-argument constructor, and the cast needs it
                    // to extend ViewOperation; a ClassCastException is not among the caught
                    // exceptions and propagates.
                    mBaseClass = (ViewOperation) Class.forName(PACKAGE_DOCK + baseClass).newInstance();
                } else if (baseClass.startsWith(EDITOR)) {
                    mBaseClass = (ViewOperation) Class.forName(PACKAGE_EDITOR + baseClass).newInstance();
                } else if (baseClass.startsWith(FLOAT)) {
                    mBaseClass = (ViewOperation) Class.forName(PACKAGE_FLOAT + baseClass).newInstance();
                } else {
                    mBaseClass = (ViewOperation) Class.forName(PACKAGE_HOTAREA + baseClass).newInstance();
                }
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                // On failure only a log line is written and mBaseClass keeps its previous value.
                Log.e(TAG, "setBaseClass error ");
            }
        }
    }

    /**
     * Sets dock view.
     *
     */
    public ViewOperation setInterfaceDockView(InterfaceDockView view) {
        // Each setter returns this, so the data can be set in one chained call before operation().
        mView = view;
        return this;
    }

    /**
     * Sets docker adapter.
     *
     */
    public ViewOperation setDockAdapter(DockAdapterRecyclerViewImpl dockAdapter) {
        mDockAdapter = dockAdapter;
        return this;
    }

    /**
     * Sets editor adapter combination.
     *
     */
    public ViewOperation setCombination(EditorAdapterCombination combination) {
        mCombination = combination;
        return this;
    }

    /**
     * Sets object.
     *
     */
    public ViewOperation setObject(Object obj) {
        mObject = obj;
        return this;
    }

    /**
     * Sets list.
     *
     */
    public ViewOperation setList(List<DockAppBean> list) {
        mList = list;
        return this;
    }

    /**
     * Gets view.
     *
     */
    public InterfaceDockView getView() {
        return mView;
    }

    /**
     * Gets docker adapter.
     *
     */
    public DockAdapterRecyclerViewImpl getDockAdapter() {
        return mDockAdapter;
    }

    /**
     * Gets editor adapter combination.
     *
     */
    public EditorAdapterCombination getCombination() {
        return mCombination;
    }

    /**
     * Gets list.
     *
     */
    public List<DockAppBean> getList() {
        return mList;
    }

    /**
     * Gets Object.
     *
     */
    public Object getObject() {
        return mObject;
    }

    /**
     * Do operation.
     *
     */
    public void operation() {
        // The handler receives this object, not itself, so the data comes from the setters called
        // on the instance that runs operation().
        mBaseClass.doOperation(this);
    }

    /**
     * Do operation. need to be rewritten by subclass
     *
     */
    protected void doOperation(ViewOperation viewOperation) {

    }
}
