/*
 * Tracks the launcher activities that live in cloned profiles of the current user and keeps
 * IconCache in step with them. initCloneAppMap rebuilds a map keyed "packageName,userId" and
 * compares its keys with the set saved from the previous call. It removes vanished keys from the
 * cache and loads icons for new ones, then sorts the cache only if something was added. isCloneApp
 * answers from that saved set, so it reflects the last refresh.
 */
package com.huawei.hwdockbar.cloneapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.UserManager;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.pm.PackageManagerEx;
import com.huawei.android.content.pm.UserInfoEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.os.UserManagerEx;
import com.huawei.hwdockbar.cache.IconCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Manager class of clone app
 */
public class CloneAppManager {
    private IconCache mIconCache = IconCache.getIconInstance();

    /**
     * pkgName + userId -> res info map
     */
    private HashMap<String, ResolveInfo> mCloneAppMap = new HashMap<>(10);

    /**
     * clone app keys from the last refresh
     */
    private Set<String> mLastCloneAppSet = new HashSet<>(10);

    private CloneAppManager() {
    }

    /**
     * get clone app manager instance
     *
     * @return clone app manager instance
     */
    public static CloneAppManager getInstance() {
        return CloneAppManagerHolder.sInstance;
    }

    /**
     * init clone app map
     *
     * @param context context
     */
    public void initCloneAppMap(Context context) {
        List<ResolveInfo> cloneAppList = getCloneApps(context);
        mCloneAppMap.clear();
        for (ResolveInfo info : cloneAppList) {
            // A package with several launcher activities in one profile produces the same key, so
            // the last ResolveInfo put wins.
            String key = info.activityInfo.packageName + ","
                    + UserHandleEx.getUserId(info.activityInfo.applicationInfo.uid);
            mCloneAppMap.put(key, info);
        }

        // need added icons
        List<String> addNeededKeys = new ArrayList<>(10);
        // Example: a saved set {a,10; b,10} and a new map {b,10; c,10} give addNeededKeys [c,10]
        // and removeNeededKeys [a,10].
        for (String mapKey : mCloneAppMap.keySet()) {
            if (!mLastCloneAppSet.contains(mapKey)) {
                addNeededKeys.add(mapKey);
            }
        }

        // removed icons
        List<String> removeNeededKeys = new ArrayList<>(10);
        for (String lastValue : mLastCloneAppSet) {
            if (!mCloneAppMap.containsKey(lastValue)) {
                removeNeededKeys.add(lastValue);
            }
        }

        // After these two steps, the saved set equals the current map's keys, which become the
        // baseline for the next comparison.
        mLastCloneAppSet.removeAll(removeNeededKeys);
        mLastCloneAppSet.addAll(addNeededKeys);
        mIconCache.removeFromMems(removeNeededKeys);
        for (String key : addNeededKeys) {
            // Keys already in the cache's key list are not reloaded.
            if (!mIconCache.getPackageCaches().contains(key)) {
                if (mCloneAppMap.containsKey(key)) {
                    ResolveInfo info = mCloneAppMap.get(key);
                    mIconCache.addIconToMem(key, info, UserHandleEx.getUserId(info.activityInfo.applicationInfo.uid));
                }
            }
        }

        // sort cache
        if (!addNeededKeys.isEmpty()) {
            mIconCache.sortCache();
        }
    }

    private List<ResolveInfo> getCloneApps(Context context) {
        List<ResolveInfo> cloneAppList = new ArrayList<>();
        // An empty list comes back for a null context or when the user service is not a
        // UserManager, and initCloneAppMap then removes every previously tracked key.
        if (context == null) {
            return cloneAppList;
        }
        Object manager = context.getSystemService(Context.USER_SERVICE);
        if (manager instanceof UserManager) {
            int currentUser = ActivityManagerEx.getCurrentUser();
            List<UserInfoEx> profiles = (List<UserInfoEx>) (List) UserManagerEx.getProfiles(((UserManager) manager),
                    currentUser);
            for (UserInfoEx userInfo : profiles) {
                // Only cloned profiles are queried, each for its MAIN/LAUNCHER activities under
                // that profile's user id.
                if (userInfo.isClonedProfile()) {
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    List<ResolveInfo> list = PackageManagerEx.queryIntentActivitiesAsUser(
                            context.getPackageManager(), mainIntent, 0, userInfo.getUserInfoId());
                    cloneAppList.addAll(list);
                }
            }
        }
        return cloneAppList;
    }

    /**
     * Returns the live map, which the next initCloneAppMap call clears and refills.
     */
    public HashMap<String, ResolveInfo> getCloneAppMap() {
        return mCloneAppMap;
    }

    /**
     * check package is clone app
     *
     * @param packName clone app name
     * @return is clone app
     */
    public boolean isCloneApp(String packName) {
        // Uses a substring test on the saved keys, so "com.example.app" matches
        // "com.example.app,10" and also any other key that contains that text.
        for (String key : mLastCloneAppSet) {
            if (key.contains(packName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * singleton share object
     */
    private static class CloneAppManagerHolder {
        private static CloneAppManager sInstance;

        static {
            // Runs once, in the holder's static initializer, when getInstance first touches the
            // holder class.
            sInstance = new CloneAppManager();
        }
    }
}
