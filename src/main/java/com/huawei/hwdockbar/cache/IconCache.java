/*
 * Keeps one process-wide, in-memory cache of app labels and user-badged icons, keyed by strings
 * such as "packageName,userId", plus an ordered key list that callers read for display order.
 * getDockIconInfo creates entries on demand, and the addIconToMem loaders can also create them
 * directly. localChangeUpdateIconCache reloads entries, sortCache reorders the key list, and the
 * remove and flush methods drop entries. Within this class, every change to the map and the key
 * list happens while holding the shared LOCK. updateDynamicIcon and queryIcon copy the entries
 * under LOCK and work on the copy afterwards.
 */
package com.huawei.hwdockbar.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.android.os.UserHandleEx;
import com.huawei.hwdockbar.dynamicicon.CalenderDynamicUpdater;
import com.huawei.hwdockbar.utils.AllComparator;
import com.huawei.hwdockbar.utils.DragDropUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.QuickNoteUtils;
import com.huawei.hwdockbar.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

public class IconCache {
    private static final String TAG = "Dock.IconCache";

    /**
     * Set by init and null until then. Every loading path calls methods on it.
     */
    private PackageManager mPackageManager;

    /**
     * mapping each package name
     */
    private Map<String, IconInfo> mCache = new HashMap<String, IconInfo>(10);

    /**
     * A collection of each app package name
     */
    private CopyOnWriteArrayList<String> mPackageCaches = new CopyOnWriteArrayList<String>();

    /**
     * Static, so it guards the single instance's map and key list, and every method here that
     * changes them synchronizes on it.
     */
    private static final Object LOCK = new Object();

    private CalenderDynamicUpdater mCalenderDynamicUpdater;

    /**
     * Screen density captured in init; makeDefaultIcon uses it to pick the resolution of the
     * default icon.
     */
    private int mIconDpi;

    private IconCache() {
    }

    /**
     * Initialization
     *
     * @param context
     */
    public void init(Context context) {
        // Must run before any loader, getter or makeDefaultIcon, because they all depend on the
        // manager, updater and density set here.
        mPackageManager = context.getPackageManager();
        mCalenderDynamicUpdater = new CalenderDynamicUpdater(context);
        mIconDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Singleton
     *
     * @return
     */
    public static IconCache getIconInstance() {
        // SingletonHolder is initialized by the JVM on the first call, so the single instance is
        // created lazily and exactly once.
        return IconCache.SingletonHolder.INSTANCE;
    }

    /**
     * Getter method
     *
     * @return
     */
    public CopyOnWriteArrayList<String> getPackageCaches() {
        return mPackageCaches;
    }

    /**
     * Cache structure, package name is used as the key, IconInfo is used as the value
     *
     * @param packageKey
     * @param info
     * @param userId
     * @return
     */
    public IconInfo getDockIconInfo(String packageKey, ApplicationInfo info, int userId) {
        if (packageKey == null || info == null) {
            return null;
        }
        synchronized (LOCK) {
            // Loads only on a miss. A cached key is returned as it is, so a changed app icon
            // appears only after localChangeUpdateIconCache or a remove.
            if (!mCache.containsKey(packageKey)) {
                addIconToMem(packageKey, info, userId);
            }
            return mCache.get(packageKey);
        }
    }

    /**
     * access iconinfo by packagename
     *
     * @param packageKey
     * @param info
     * @param userId
     * @return
     */
    public IconInfo getDockIconInfo(String packageKey, ResolveInfo info, int userId) {
        if (packageKey == null || info == null) {
            return null;
        }
        synchronized (LOCK) {
            if (!mCache.containsKey(packageKey)) {
                addIconToMem(packageKey, info, userId);
            }
            // Can be null when packageKey is empty, because the ResolveInfo loader ignores empty
            // keys.
            return mCache.get(packageKey);
        }
    }

    /**
     * add icon to the cache
     *
     * @param packageKey
     * @param info
     * @param userId
     */
    public void addIconToMem(String packageKey, ResolveInfo info, int userId) {
        // Unlike the ApplicationInfo and ActivityInfo loaders, this one returns early for a key
        // that is already cached, so it never replaces an entry. An empty key is also ignored.
        if (mCache.containsKey(packageKey) || packageKey.isEmpty() || info == null) {
            return;
        }
        // The label and badged icon are loaded before LOCK is taken, so other cache users are not
        // blocked during these package lookups.
        String name = info.loadLabel(mPackageManager).toString();
        Drawable drawable = mPackageManager.getUserBadgedIcon(info.activityInfo.loadIcon(mPackageManager),
            UserHandleEx.getUserHandle(userId));
        synchronized (LOCK) {
            addIconToCache(packageKey, drawable, name);
        }
    }

    /**
     * Load the badged application icon and label and put them into the cache
     *
     * @param packageKey
     * @param info
     * @param userId
     */
    public void addIconToMem(String packageKey, ApplicationInfo info, int userId) {
        if (packageKey == null || info == null) {
            return;
        }

        // Loads inside LOCK and always overwrites an existing entry; localChangeUpdateIconCache
        // relies on this to refresh icons.
        synchronized (LOCK) {
            String label = info.loadLabel(mPackageManager).toString();
            Drawable icon =
                mPackageManager.getUserBadgedIcon(mPackageManager.getApplicationIcon(info),
                    UserHandleEx.getUserHandle(userId));
            addIconToCache(packageKey, icon, label);
        }
    }

    /**
     * Load the badged activity icon and label and put them into the cache
     *
     * @param packageKey
     * @param info
     * @param userId
     */
    public void addIconToMem(String packageKey, ActivityInfo info, int userId) {
        if (packageKey == null || info == null) {
            return;
        }
        synchronized (LOCK) {
            String name = info.loadLabel(mPackageManager).toString();
            Drawable icon = mPackageManager.getUserBadgedIcon(info.loadIcon(mPackageManager),
                UserHandleEx.getUserHandle(userId));
            addIconToCache(packageKey, icon, name);
        }
    }

    /**
     * Put the drawable to the cache(内存)
     *
     * @param packageKey
     * @param drawable
     * @param name
     */
    private void addIconToCache(String packageKey, Drawable drawable, String name) {
        Log.d(TAG, "addIconToCache " + packageKey);
        IconInfo iconInfo = new IconInfo();
        iconInfo.setLabel(name);
        iconInfo.setIcon(drawable);
        // For calendar keys, the updater's drawable replaces the badged icon when the Optional
        // holds one; otherwise the badged icon stays.
        if (packageKey.contains("com.android.calendar") || packageKey.contains("com.huawei.calendar")) {
            mCalenderDynamicUpdater.createCalendarDrawable().ifPresent(iconInfo::setIcon);
        }
        mCache.put(packageKey, iconInfo);
        // addIfAbsent keeps each key once in the order list, and a reloaded key keeps its current
        // position.
        mPackageCaches.addIfAbsent(packageKey);
    }

    /**
     * Reload the icons and labels of the cached entries
     */
    public void localChangeUpdateIconCache() {
        synchronized (LOCK) {
            // Putting an existing key only replaces its value, with no structural change to the
            // HashMap, so reloading the current entry inside this loop does not break the
            // iteration.
            for (Map.Entry<String, IconInfo> entry : mCache.entrySet()) {
                String packageKey = entry.getKey();

                // The quick note and drag-drop keys have no ",userId" part, so they are refreshed
                // through their own lookups and then skipped by the length check below.
                if ("com.huawei.quicknote".equals(packageKey)) {
                    // Add additional development note icon
                    getQuickNoteResolveInfo();
                }

                if ("com.huawei.distributedpasteboard".equals(packageKey)) {
                    updateDragDropIconInfo();
                }

                // Only keys of the form "packageName,userId" are reloaded here
                String[] keys = packageKey.split(",");

                // For example, "com.example.app,10" splits into pkName "com.example.app" and user
                // "10". Keys with no comma or with more than one comma are not reloaded.
                if (keys.length != 2) {
                    continue;
                }
                String pkName = keys[0];
                int userId = StringUtils.parseInt(keys[1]);
                if (TextUtils.isEmpty(pkName)) {
                    continue;
                }

                try {
                    // If the package is no longer found, its old entry stays in the cache and only
                    // an error is logged.
                    ApplicationInfo info = mPackageManager.getApplicationInfo(pkName, 0);
                    addIconToMem(packageKey, info, userId);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "sort CachePackageName fail!");
                }
            }
        }
    }

    /**
     * Get QuickNote info:
     * （com.huawei.quicknote  com.example.android.notepad.QuickNoteActivity）
     */
    private void getQuickNoteResolveInfo() {
        ComponentName componentName;
        // The notepad package depends on the QuickNoteUtils mode, while the activity class name is
        // the same in both cases. The entry is loaded for user 0.
        if (QuickNoteUtils.getPkgNameMode()) {
            componentName = new ComponentName("com.example.android.notepad",
                    "com.example.android.notepad.QuickNoteActivity");
        } else {
            componentName = new ComponentName("com.huawei.notepad", "com.example.android.notepad.QuickNoteActivity");
        }
        try {
            ActivityInfo info = mPackageManager.getActivityInfo(componentName, 0);
            addIconToMem("com.huawei.quicknote", info, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "get quick note activity info fail!");
        }
    }

    /**
     * Get distribute drag drop info
     */
    private void updateDragDropIconInfo() {
        // A null ApplicationInfo leaves the existing drag-drop entry unchanged.
        ApplicationInfo applicationInfo = DragDropUtils.getDragDropApplicationInfo(mPackageManager);
        if (applicationInfo != null) {
            addIconToMem("com.huawei.distributedpasteboard", applicationInfo, 0);
        }
    }

    /**
     * delete from memory
     *
     * @param packageKey
     */
    public void removeFromMem(String packageKey) {
        Log.d(TAG, "removeFromMem" + packageKey);
        // Removes the key from both the map and the order list so the two stay in step.
        synchronized (LOCK) {
            mCache.remove(packageKey);
            mPackageCaches.remove(packageKey);
        }
    }

    /**
     * delete from memory
     *
     * @param packageKeys
     */
    public void removeFromMems(List<String> packageKeys) {
        // A null list is ignored; keys that are not cached are skipped without error.
        if (packageKeys == null) {
            return;
        }
        synchronized (LOCK) {
            for (String key : packageKeys) {
                mCache.remove(key);
                mPackageCaches.remove(key);
            }
        }
    }

    /**
     * Clear all cached icons and package keys
     */
    public void flush() {
        Log.i(TAG, "flush cache");
        synchronized (LOCK) {
            mCache.clear();
            mPackageCaches.clear();
        }
    }

    /**
     * The need to sort data in memory
     */
    public void sortCache() {
        // Orders the map entries with AllComparator's map comparator and rebuilds the key list
        // from that order. Any key that is in the list but not in the map is dropped here.
        synchronized (LOCK) {
            List<Map.Entry<String, IconInfo>> mapList = new ArrayList<Map.Entry<String, IconInfo>>(
                    mCache.entrySet());
            try {
                mapList.sort(new AllComparator().getMapComparator());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "sort mapList fail!");
            }

            mPackageCaches.clear();
            for (Map.Entry<String, IconInfo> entry : mapList) {
                mPackageCaches.add(entry.getKey());
            }
        }
    }

    /**
     * update calender dynamic icon
     */
    public void updateDynamicIcon() {
        List<Map.Entry<String, IconInfo>> mapList;
        synchronized (LOCK) {
            // Entries are copied under LOCK, and the calendar drawables are built afterwards
            // without holding it. The IconInfo objects are the cached ones, so setting the icon
            // changes the cache entry itself.
            mapList = new ArrayList<Map.Entry<String, IconInfo>>(mCache.entrySet());
        }
        for (Map.Entry<String, IconInfo> entry : mapList) {
            if (entry.getKey().contains("com.huawei.calendar")
                || entry.getKey().contains("com.android.calendar")) {
                mCalenderDynamicUpdater.createCalendarDrawable().ifPresent(drawable -> entry.getValue().setIcon(drawable));
            }
        }
    }

    /**
     * query icon by package
     *
     * @param packageName the package name with user id
     * @return the application icon
     */
    public Optional<Drawable> queryIcon(String packageName) {
        List<Map.Entry<String, IconInfo>> mapList;
        synchronized (LOCK) {
            mapList = new ArrayList<Map.Entry<String, IconInfo>>(mCache.entrySet());
        }
        for (Map.Entry<String, IconInfo> entry : mapList) {
            // Matches by substring and returns the first hit in HashMap order, so
            // "com.example.app" may return the entry for "com.example.app,0" or for
            // "com.example.app,10". The result is empty when nothing matches or the matched entry
            // has no icon.
            if (entry.getKey().contains(packageName)) {
                return Optional.ofNullable(entry.getValue().getIcon());
            }
        }
        return Optional.empty();
    }

    /**
     * get default icon
     *
     * @return get default icon
     */
    public Drawable makeDefaultIcon() {
        // Loads the platform's default app icon at the density that init saved.
        return Resources.getSystem().getDrawableForDensity(
                android.R.drawable.sym_def_app_icon, mIconDpi);
    }

    /**
     * singleton class of icon cache
     */
    private static class SingletonHolder {
        /**
         * singleton instance
         */
        private static final IconCache INSTANCE = new IconCache();
    }
}
