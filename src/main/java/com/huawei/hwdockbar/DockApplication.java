/*
 * Application subclass whose onCreate publishes the global context, makes a reflective
 * BaseBundle.setShouldDefuse(true) call, initializes the icon cache and caches the accessibility
 * manager. It then stores itself in a static field read by getActiveInstance. It also keeps the
 * current multi-task selection list and passes that same list object to MultiUtils after every add
 * or remove.
 */
package com.huawei.hwdockbar;

import android.app.Application;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.huawei.hwdockbar.cache.IconCache;
import com.huawei.hwdockbar.multitask.bean.MultiTaskSelectBean;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.utils.GlobalContext;
import com.huawei.hwdockbar.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DockApplication extends Application {
    private static final String TAG = "DockApplication";

    private static DockApplication sActiveInstance;

    /**
     * Mutated only through the add and remove methods below, each of which hands the list to
     * MultiUtils again.
     */
    private final List<MultiTaskSelectBean> mCurrentMultiSelects = new ArrayList<>(10);

    private AccessibilityManager mAccessibilityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first in onCreate so the later steps and anything they trigger can already use
        // GlobalContext.
        GlobalContext.setContext(getApplicationContext());
        setShouldDefuse();
        IconCache.getIconInstance().init(this);
        Object obj = getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (obj instanceof AccessibilityManager) {
            // Left null if the service lookup returns something else, so callers of
            // getAccessibilityManager must handle null.
            mAccessibilityManager = (AccessibilityManager) obj;
        }
        setLauncherApplication(this);
    }

    /**
     * add currentMultiSelects
     *
     * @param taskSelectBean taskSelectBean
     */
    public void addCurrentMultiSelects(MultiTaskSelectBean taskSelectBean) {
        if (taskSelectBean == null) {
            return;
        }
        // Duplicates are not filtered, so adding the same bean twice stores it twice, and one
        // remove call then drops only one copy.
        mCurrentMultiSelects.add(taskSelectBean);
        MultiUtils.setCurrentMultiSelects(mCurrentMultiSelects);
    }

    /**
     * remove currentMultiSelects
     *
     * @param taskSelectBean taskSelectBean
     */
    public void removeCurrentMultiSelects(MultiTaskSelectBean taskSelectBean) {
        if (taskSelectBean == null) {
            return;
        }
        mCurrentMultiSelects.remove(taskSelectBean);
        MultiUtils.setCurrentMultiSelects(mCurrentMultiSelects);
    }

    /**
     * Looks up the static method by reflection and invokes it with true; the receiver argument is
     * ignored for a static method. Any failure is only logged, and onCreate continues.
     */
    private void setShouldDefuse() {
        try {
            Class<?> baseBundle = Class.forName("android.os.BaseBundle");
            Method setShouldDefuse = baseBundle.getMethod("setShouldDefuse", boolean.class);
            setShouldDefuse.invoke(baseBundle, true);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, " onCreate. unknown action.");
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Log.e(TAG, " onCreate. set should defuse failed");
        }
    }

    public AccessibilityManager getAccessibilityManager() {
        return mAccessibilityManager;
    }

    private static void setLauncherApplication(DockApplication app) {
        sActiveInstance = app;
    }

    /**
     * Null until onCreate has run, since setLauncherApplication is its only writer.
     */
    public static DockApplication getActiveInstance() {
        return sActiveInstance;
    }
}
