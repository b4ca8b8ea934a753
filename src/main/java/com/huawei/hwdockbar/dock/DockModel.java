package com.huawei.hwdockbar.dock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.pm.PackageManagerEx;
import com.huawei.android.content.pm.UserInfoEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.os.UserManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.bean.DockShowBean;
import com.huawei.hwdockbar.cache.IconCache;
import com.huawei.hwdockbar.cache.IconInfo;
import com.huawei.hwdockbar.callback.LoadCallBack;
import com.huawei.hwdockbar.cloneapp.CloneAppManager;
import com.huawei.hwdockbar.constants.ConstantValues;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.DragDropUtils;
import com.huawei.hwdockbar.utils.FileUtils;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.QuickNoteUtils;
import com.huawei.hwdockbar.utils.StringUtils;
import com.huawei.hwdockbar.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dock app list model
 */
public class DockModel implements InterfaceDockModel {
    private static final String TAG = "DockModel";

    /**
     * Compared with the text before "@" in a cloud recommend line; a match stands for the quick
     * note entry instead of a "package,user" pair.
     */
    private static final String QUICK_NOTE_PKG_TO_STR = "com.huawei.notepad#quicknote";

    /**
     * Static, so it serialises loadAppNameMap and updatePackageCache across every DockModel
     * instance, not only within one.
     */
    private static final Object LOCK = new Object();

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 8 processors this gives 9 core threads and 17 maximum; because the pool's queue is an
     * unbounded LinkedBlockingQueue, the pool never starts more than the core count.
     */
    private static final int CORE_THREADS_NUM = CPU_COUNT + 1;

    private static final int MAX_THREADS_NUM = CPU_COUNT * 2 + 1;

    /**
     * Stored under filesDir/<current user id>/; each line is a "packageName,userId" key.
     */
    private static final String RECOMMEND_APPS_FILE = "recommendApps.data";

    private static final String DOCK_APPS_FILE = "dockApps.data";

    /**
     * Upper bound on editor icons loaded synchronously before the first onSuccess;
     * getFirstPageCount rounds it down to whole rows.
     */
    private static final int MAX_EDITOR_CHECK_EXIST = 25;

    private static final int FIRST_OFFSET = 0;

    /**
     * Used both as the field count of a "package,user" key and as the cap of two cloud
     * dock-recommend apps placed at the front in getRecommendList.
     */
    private static final int SIZE_CHECK_VALUE = 2;

    /**
     * Package name given to title beans so they can be told apart from app entries.
     */
    private static final String DOCK_TITLE = "dock_title";

    /**
     * Number of recent tasks requested before filtering; getRecentApps then trims the result to
     * the editor column count.
     */
    private static final int RECENT_TASK_NUM = 10;

    /**
     * application list size of recommend
     */
    private int mRecommendSize;

    /**
     * Last merged recent-plus-recommend list; read by getRecommendAppFromFile, replaced wholesale
     * by setRecommendList and pruned by removeAppFromCaches when a package goes away.
     */
    private List<String> mRecommendListAll = new ArrayList<>(10);

    /**
     * True once loadAppNameMap has filled the icon cache; while true, loadAppNameMap returns at
     * once and getAppListFromFile keeps the cache instead of flushing it. resetLoadStatus clears
     * it.
     */
    private boolean mIsLoad = false;

    /**
     * Keys of entries currently in the dock; recent and recommend lists skip anything found here.
     * Cleared at the start of each dock load and refilled by setAppBeanByOther, addQuickNoteToList
     * and addDragDropToList; getCurrentDockList hands out this same list.
     */
    private List<String> mCurrentDockList = new ArrayList<>(10);

    /**
     * Read once at construction; checkIsSupport accepts an entry of a non-current user only when
     * its full "package,user" key is a key of this map.
     */
    private HashMap<String, ResolveInfo> mCloneAppPkgs = CloneAppManager.getInstance().getCloneAppMap();

    private IconCache mIconCache = IconCache.getIconInstance();

    /**
     * 不能建empty集合，sBlockList需要动态添加元素
     */
    private static Set<String> sBlockList = new HashSet<>(10);

    /**
     * Packages accepted by checkIsSupport and getMainActivityName even when their activity is not
     * resizeable.
     */
    private static Set<String> sTrustList = new HashSet<>(10);

    /**
     * Also accepted regardless of resizeability, but isResizeable reports these packages as not
     * resizable, so their beans are marked float only.
     */
    private static Set<String> sFloatOnlyTrustList = new HashSet<>(10);

    private static Set<String> sLandscapeSplitScreenList = new HashSet<>(10);

    /**
     * Raw "package@user" lines from the control lists; replaced only when a fetch returns a
     * non-null list, otherwise the previous contents stay.
     */
    private static List<String> sFreeFormRecommendList = new CopyOnWriteArrayList<>();

    /**
     * Number of app beans in the dock section (at most 16), set before the more button is
     * appended.
     */
    private static AtomicInteger sDockNum = new AtomicInteger();

    /**
     * Count of dock-recommend app beans plus their divider, title excluded; 0 when the section is
     * empty.
     */
    private static AtomicInteger sDockRecommendNum = new AtomicInteger();

    private static Drawable sQuickNoteIcon;

    /**
     * 1 appends the quick note entry to the dock list if absent, 2 moves it to the front, any
     * other value removes it; see addQuickNote.
     */
    private static int sQuickNoteState;

    /**
     * Packages never shown; for a non-zero current user the multi-user extras are added on top of
     * the main-user set.
     */
    private Set<String> mHiddenAppList;

    /**
     * True only while getLauncherEditorData runs; switches text colours by colour type and makes
     * getEditorData mark visible entries as existing.
     */
    private boolean mIsEditorLauncher;

    /**
     * Up to a few keys (cloud entries plus at most two file entries) computed by
     * getDockRecommendAppList; read by getRecommendList and by the mCurrentDockList cap in
     * setAppBeanByOther.
     */
    private List<String> mDockRecommendList = new ArrayList<>(10);

    /**
     * Writes the quick note icon and state into static fields, so creating a new instance
     * refreshes them for all instances.
     */
    public DockModel() {
        sQuickNoteIcon = QuickNoteUtils.getQuickNoteDrawable();
        sQuickNoteState = QuickNoteUtils.getNewQuickNoteState();
        mHiddenAppList = ConstantValues.getHiddenIconAppsMainUser();
        if (ActivityManagerEx.getCurrentUser() != 0) {
            mHiddenAppList.addAll(ConstantValues.getHiddenIconAppsMultiUser());
        }
        Log.i(TAG, " initialize mQuickNoteState:" + sQuickNoteState);
    }

    private void setRecommendList(List recommendList) {
        mRecommendListAll = recommendList;
    }

    public static int getDockNum() {
        return sDockNum.get();
    }

    /**
     * Values outside 0..16 are ignored; accepted values are stored and persisted through
     * QuickNoteUtils.writeDockNumMaxStatue.
     */
    public static void setDockNum(int num) {
        if (num < 0 || num > 16) {
            return;
        }
        sDockNum.set(num);
        QuickNoteUtils.writeDockNumMaxStatue(num);
    }

    private static void setQuickNoteState(int quickNoteState) {
        DockModel.sQuickNoteState = quickNoteState;
    }

    /**
     * Walks up to 10 recent tasks, rebuilds each launch intent as a relaunch from history,
     * resolves it as the task's own user and keeps "package,user" keys that are not docked, are
     * launchable and pass filterUnSupportAppCache. Collection stops once the editor column count
     * is reached; e.g. with 5 columns and 10 qualifying tasks only the first 5 are kept.
     */
    private List<String> getRecentApps(Context context) {
        ActivityManager am = context.getSystemService(ActivityManager.class);
        int currUserId = ActivityManagerEx.getCurrentUser();
        int maxNumRecentApp = Utils.getDockAndEditorUx().getEditorColnum();
        Log.d(TAG, " getEditorColSize() ", maxNumRecentApp);
        List<ActivityManager.RecentTaskInfo> recentTasks = ActivityManagerEx
                .getRecentTasksForUser(am, RECENT_TASK_NUM, ActivityManager.RECENT_IGNORE_UNAVAILABLE, currUserId);
        PackageManager packageManager = context.getPackageManager();
        List<String> recentApps = new ArrayList<>();
        for (ActivityManager.RecentTaskInfo task : recentTasks) {
            Intent intent = new Intent(task.baseIntent);
            if (task.origActivity != null) {
                intent.setComponent(task.origActivity);
            }
            // Drops RESET_TASK_IF_NEEDED and forces NEW_TASK on the copied base intent before
            // resolving it with the given flag value.
            intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            // The task's user id goes into the key, so a task from a clone profile yields
            // "package,cloneUser" rather than the current user.
            int userId = (int) ActivityManagerEx.getUserId(task);
            ResolveInfo mainActivity = PackageManagerEx.resolveActivityAsUser(packageManager, intent, 851968, userId);
            if (mainActivity == null) {
                continue;
            }
            String pkgName = mainActivity.activityInfo.packageName;
            // Two system packages are never offered as recent apps.
            if ((pkgName != null) && (!"com.android.systemui".equals(pkgName)) && (!"com.huawei.hidisk".equals(pkgName))) {
                String pkgStr = pkgName + "," + userId;
                if (!mCurrentDockList.contains(pkgStr) && isExitLauncher(pkgName, context, userId) && filterUnSupportAppCache(packageManager, pkgStr, pkgName, userId)) {
                    recentApps.add(pkgStr);
                    if (recentApps.size() == maxNumRecentApp) {
                        break;
                    }
                }
            }
        }
        // Several tasks can share one package; duplicates are dropped keeping the first, so the
        // result can end up shorter than the column count.
        removeDuplicate(recentApps);
        return recentApps;
    }

    /**
     * True when the package has a launch intent for the calling user, or else when a MAIN/LAUNCHER
     * activity resolves for the given user.
     */
    private boolean isExitLauncher(String pkgName, Context context, int userId) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.getLaunchIntentForPackage(pkgName) == null) {
            Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
            intentToResolve.setPackage(pkgName);
            intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
            ResolveInfo resolveInfo = PackageManagerEx.resolveActivityAsUser(packageManager, intentToResolve,
                    786432, userId);
            if (resolveInfo == null) {
                Log.d(TAG, "not launcher app:", pkgName);
                return false;
            }
        }
        return true;
    }

    @Override
    public void getRecommendAppList(Context context) {
        if (context == null) {
            return;
        }
        List<String> recentApps = getRecentApps(context);
        int currUserId = ActivityManagerEx.getCurrentUser();
        String recommendAppPath = context.getFilesDir().getPath() + File.separator + currUserId;
        List<String> recommendFromFile = FileUtils.getAppPackageNamesFromFile(recommendAppPath, RECOMMEND_APPS_FILE,
                null);
        Iterator<String> iterator = recommendFromFile.iterator();
        List<String> appsToRemove = new ArrayList<>();
        while (iterator.hasNext()) {
            String recommendApp = iterator.next();
            // Malformed lines are not pruned here, so they stay in recommendFromFile and can still
            // be used to fill the list.
            if (TextUtils.isEmpty(recommendApp) || recommendApp.split(",").length != SIZE_CHECK_VALUE) {
                continue;
            }
            String recommendPkg = recommendApp.split(",")[0];
            // Removes blocked packages, one system package, and entries already present among the
            // recent apps so none appears twice.
            if (sBlockList.contains(recommendPkg) || recentApps.contains(recommendApp) || "com.huawei.hidisk".equals(recommendPkg)) {
                appsToRemove.add(recommendApp);
            }
        }
        recommendFromFile.removeAll(appsToRemove);
        int maxNumRecentApp = Utils.getDockAndEditorUx().getEditorColnum();
        if (recentApps.size() < maxNumRecentApp) {
            int recommendSize = maxNumRecentApp - recentApps.size();
            if (recommendFromFile.size() >= recommendSize) {
                recentApps.addAll(recommendFromFile.subList(0, recommendSize));
            } else {
                recentApps.addAll(recommendFromFile);
            }
        }
        // A fresh copy becomes mRecommendListAll and is also what gets written to the file.
        List recommendList = new ArrayList<>(recentApps);
        setRecommendList(recommendList);
        String recommendFileName = recommendAppPath + File.separator + RECOMMEND_APPS_FILE;
        FileUtils.writeAppPackageNames(recommendFileName, false, recommendList);
    }

    /**
     * Beans come from mRecommendListAll merged with the dock recommends; mRecommendSize counts the
     * beans actually built, which can be fewer than the keys.
     */
    private List<DockAppBean> getRecommendAppFromFile(Context context, Set<String> appsExistList) {
        List<DockAppBean> recommendList = getSimpleAppList(context, mRecommendListAll, appsExistList, true);
        mRecommendSize = recommendList.size();
        return recommendList;
    }

    @Override
    public void getAppListFromFile(Context context, LoadCallBack loadCallBack) {
        getAppListFromFile(context, new ArrayList<DockAppBean>(), loadCallBack, 0);
    }

    /**
     * Builds the dock list in this order: refresh clone map and control lists, read and normalise
     * the dock file, build beans (refilling mCurrentDockList), rewrite the file, add the more
     * button, then put a title and the recommend section in front. Final layout: [recommend title,
     * recommend apps, divider] [customize title] [up to 16 dock apps] [more]. Recommendations are
     * built last so they skip the just-docked entries.
     */
    private void getAppListFromFile(Context context, List<DockAppBean> appList, LoadCallBack loadCallBack, int requestCode) {
        Log.i(TAG, "getAppListFromFile");
        if (loadCallBack == null) {
            return;
        }
        mCurrentDockList.clear();
        // The icon cache is flushed only when it has not been fully loaded; a loaded cache is kept
        // for reuse.
        if (!mIsLoad) {
            mIconCache.flush();
        }

        // Clone map and control lists must be current before any filtering, since
        // filterUnSupportAppCache and getMainActivityName read them.
        CloneAppManager.getInstance().initCloneAppMap(context);
        getCloudPushData();
        int currUserId = ActivityManagerEx.getCurrentUser();
        String dockAppPath = context.getFilesDir().getPath() + File.separator + currUserId;
        List<String> dockListFromFile = FileUtils.getAppPackageNamesFromFile(dockAppPath, DOCK_APPS_FILE,
                ConstantValues.getDefaultAppList());
        Log.i(TAG, "get file size ：", dockListFromFile.size());
        // Quick note is placed first, then package names are replaced, then duplicates are
        // removed; e.g. with "old,0" and "new,0" and a mapping old→new, both become "new,0" and
        // only the first stays.
        addQuickNote(dockListFromFile);
        updateAppPkgByccm(dockListFromFile);
        removeDuplicate(dockListFromFile);
        // getAppList also removes unsupported non-default entries from dockListFromFile through
        // its iterator, so the file written below no longer holds them.
        List<DockAppBean> beans = getAppList(context, dockListFromFile, false);
        // Only the first 16 beans are shown; the written status is 16 when the dock is full and 0
        // otherwise, while all surviving entries are still saved to the file.
        if (beans.size() >= 16) {
            appList.addAll(beans.subList(0, 16));
            QuickNoteUtils.writeDockNumMaxStatue(16);
        } else {
            appList.addAll(beans);
            QuickNoteUtils.writeDockNumMaxStatue(0);
        }
        FileUtils.writeAppPackageNames(dockAppPath + File.separator + DOCK_APPS_FILE, false, dockListFromFile);
        sDockNum.set(appList.size());
        setImgApp(appList, context);
        DockAppBean title = new DockAppBean();
        title.setPackageName(DOCK_TITLE);
        title.setDockAppPkgName(DOCK_TITLE);
        title.setAppName(context.getResources().getString(R.string.customize));
        Utils.setDockAppIcon(title, Utils.getDockAndEditorUx());
        appList.add(0, title);
        appList.addAll(0, getRecommendList(context));
        loadCallBack.onSuccess(requestCode, appList);
        Log.i(TAG, "onSuccess :", appList.size());
    }

    /**
     * Replaces each package listed in the update map with its new name and keeps the parsed user
     * id; entries without a comma, such as the quick note entry, are left alone.
     */
    private void updateAppPkgByccm(List<String> dockListFromFile) {
        ListIterator<String> iterator = dockListFromFile.listIterator();
        Map<String, String> updateList = ConstantValues.getUpdatePkgNames();
        while (iterator.hasNext()) {
            String pkgInfo = iterator.next();
            if (pkgInfo == null || TextUtils.isEmpty(pkgInfo)) {
                continue;
            }
            String[] split = pkgInfo.split(",");
            if (split.length < SIZE_CHECK_VALUE) {
                continue;
            }
            String pkg = split[0];
            int userId = StringUtils.parseInt(split[1]);
            if (updateList.containsKey(pkg)) {
                String replacePkg = updateList.get(pkg);
                iterator.set(replacePkg + "," + userId);
            }
        }
    }

    /**
     * Deduplicates in place, keeping each first occurrence at its original position.
     */
    private void removeDuplicate(List<String> list) {
        LinkedHashSet<String> set = new LinkedHashSet<String>(list.size());
        set.addAll(list);
        list.clear();
        list.addAll(set);
    }

    private void addQuickNote(List<String> appList) {
        switch (sQuickNoteState) {
            case 1:
                if (!appList.contains("com.huawei.quicknote")) {
                    appList.add("com.huawei.quicknote");
                }
                break;
            case 2:
                appList.remove("com.huawei.quicknote");
                appList.add(0, "com.huawei.quicknote");
                break;
            default:
                appList.remove("com.huawei.quicknote");
                break;
        }
    }

    /**
     * Picks one of two notepad packages according to getPkgNameMode and resolves a MAIN activity
     * in the dock category for the calling user.
     */
    private ResolveInfo getQuickNoteResolveInfo(PackageManager packageManager) {
        Intent intentQuickNote = new Intent(Intent.ACTION_MAIN, null);
        if (QuickNoteUtils.getPkgNameMode()) {
            intentQuickNote.setPackage("com.example.android.notepad");
        } else {
            intentQuickNote.setPackage("com.huawei.notepad");
        }
        intentQuickNote.addCategory("huawei.intent.action.DOCK");
        return packageManager.resolveActivity(intentQuickNote, 0);
    }

    /**
     * Records quick note availability in QuickNoteUtils either way and caches it under the bare
     * quick note key with user 0.
     */
    private boolean addQuickNoteToCache(PackageManager packageManager) {
        ResolveInfo resolveInfo = getQuickNoteResolveInfo(packageManager);
        if (resolveInfo == null) {
            Log.e(TAG, "quick note resolveInfo is null!");
            QuickNoteUtils.setQuickNoteInfoStatus(false);
            return false;
        }
        mIconCache.addIconToMem("com.huawei.quicknote", resolveInfo, 0);
        QuickNoteUtils.setQuickNoteInfoStatus(true);
        return true;
    }

    /**
     * set more button
     *
     * @param appList app list
     * @param context context
     */
    private void setImgApp(List<DockAppBean> appList, Context context) {
        // Builds the trailing "more" button: icon type 3, circular background in the inverse
        // foreground colour, centred image.
        DockAppBean bean = new DockAppBean();
        bean.setIconType(3);
        bean.setBackground(BitmapUtils.getCircleDrawable(context.getColor(R.color.colorForegroundInverse)));
        bean.setScaleType(ImageView.ScaleType.CENTER);
        Utils.setAddEditorApp(bean, Utils.getDockAndEditorUx(), "more");
        appList.add(bean);
    }

    /**
     * Replaces the trust, block and landscape sets from the control-list bundle and then always
     * adds one extra package to the block list. If the exception is caught part way, sets already
     * replaced keep their new contents and the rest keep their old ones. The float-only list is
     * fetched afterwards with a separate bundle request.
     */
    private void getCloudPushData() {
        try {
            Log.i(TAG, "getCloudPushData begin");
            Bundle bundle = ActivityManagerEx.getHwMultiWindowAppControlLists();
            List<String> trustList = IntentDataUtils.getStringArrayList(bundle, "whitelist");
            sTrustList = listToSet(trustList);
            List<String> blockList = IntentDataUtils.getStringArrayList(bundle, "blacklist");
            sBlockList = listToSet(blockList);
            sBlockList.add("com.huawei.security2");
            List<String> landscapeList = IntentDataUtils.getStringArrayList(bundle, "split_screen_landscape_list");
            sLandscapeSplitScreenList = listToSet(landscapeList);
            Log.i(TAG, "getCloudPushData sTrustList size : ", sTrustList.size(),
                ", sBlockList size : ", sBlockList.size(), ", sLandscapeSplitScreenList size : ", sLandscapeSplitScreenList.size());
            Log.d(TAG, "getCloudPushData end ", sTrustList, sBlockList);
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            Log.e(TAG, "getCloudPushData arrayIndexOutOfBoundsException");
        }
        getFloatOnlyList();
    }

    private void getFloatOnlyList() {
        try {
            Bundle bundle = ActivityManagerEx.getHwMultiWindowAppControlLists();
            List<String> trustList = IntentDataUtils.getStringArrayList(bundle, "whitelist_freeform_only");
            sFloatOnlyTrustList = listToSet(trustList);
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            Log.e(TAG, "getFloatOnlyList ArrayIndexOutOfBoundsException");
        }
        Log.i(TAG, "sFloatOnlyWhiteList size : ", sFloatOnlyTrustList.size());
        Log.d(TAG, "getFloatOnlyList end . sFloatOnlyWhiteList : ", sFloatOnlyTrustList);
    }

    /**
     * Keeps the previous sFreeFormRecommendList when the fetch throws or yields null.
     */
    private void getDockRecommendList() {
        ArrayList<String> dockRecommendList = null;
        try {
            Bundle bundle = ActivityManagerEx.getHwMultiWindowAppControlLists();
            dockRecommendList = IntentDataUtils.getStringArrayList(bundle, "recomlist");
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            Log.e(TAG, "getDockRecommendList error ");
        }
        if (dockRecommendList != null) {
            sFreeFormRecommendList.clear();
            sFreeFormRecommendList.addAll(dockRecommendList);
        }
        Log.i(TAG, "dockRecommendList : ", sFreeFormRecommendList);
    }

    /**
     * A null list becomes an empty but mutable HashSet, so later add calls on the result still
     * work.
     */
    private Set listToSet(List<String> list) {
        if (list == null) {
            return new HashSet<String>(new ArrayList<String>());
        }
        return new HashSet<String>(list);
    }

    /**
     * Example: 6 columns and 40 available apps give 25/6 = 4 rows, so 24; 20 available gives 20; 0
     * columns gives 25.
     */
    private int getFirstPageCount(int col, int availableCount) {
        if (availableCount < MAX_EDITOR_CHECK_EXIST) {
            return availableCount;
        } else if (col == 0) {
            return MAX_EDITOR_CHECK_EXIST;
        } else {
            int num = MAX_EDITOR_CHECK_EXIST / col;
            return num * col;
        }
    }

    @Override
    public void getEditorData(Context context, List<DockAppBean> appList, LoadCallBack loadCallBack) {
        Log.i(TAG, "getEditorData.");
        if (loadCallBack == null || context == null || appList == null) {
            Log.w(TAG, "get editor data failed");
            return;
        }
        if (appList.size() > 0) {
            Log.i(TAG, "appList.size() > 0");
            loadCallBack.onSuccess(4);
            return;
        }
        getCloudPushData();
        getRecommendAppList(context);
        Set<String> currentShowList = Utils.getVisibleTasksPkgName();
        appList.addAll(getRecommendAppFromFile(context, currentShowList));
        addAppListEditorText(context, appList);
        int size = appList.size();
        Log.i(TAG, size, " getRecommendAppList end");
        // An empty cache means nothing was loaded, so mIsLoad is cleared to force loadAppNameMap
        // to rebuild it.
        if (mIconCache.getPackageCaches().size() == 0) {
            mIsLoad = false;
            loadAppNameMap(context);
        }
        // The cache's package list is copied inside getSimpleAppList before iteration, so removing
        // rejected packages from the cache does not disturb the walk.
        List<DockAppBean> editorList = getSimpleAppList(context, mIconCache.getPackageCaches(), currentShowList, false);
        appList.addAll(editorList);
        if (mIsEditorLauncher) {
            for (DockAppBean dockAppBean : appList) {
                if (currentShowList.contains(dockAppBean.getDockAppPkgName())) {
                    dockAppBean.setExist(true);
                }
            }
        }
        Log.i(TAG, "loadIconForFirstPageList start.");
        int firstPageCount = getFirstPageCount(Utils.getDockAndEditorUx().getEditorColnum(), editorList.size());
        // Example: 8 entries before the editor apps (two headers and 6 recommends), 40 editor apps
        // and 6 columns give 8 + 24 = 32.
        int firstEndLoadIndex = size + firstPageCount;
        loadIconForFirstPageList(context, appList, firstEndLoadIndex);
        Log.i(TAG, "loadIconForFirstPageList end.");
        // Copies holding only package, dock key and user id; the remaining icons are filled into
        // these copies and delivered in batches, so the beans already handed over keep their
        // placeholders.
        List<DockAppBean> infos = getBasicInfoList(appList);
        loadCallBack.onSuccess(4);
        Log.i(TAG, "loadIconForRemainingList start.");
        loadIconForRemainingList(context, infos, loadCallBack, firstEndLoadIndex);
        Log.i(TAG, "loadIconForRemainingList end.");
    }

    /**
     * The suggest header is inserted at the front only when recommendations exist; the more-apps
     * header is always appended after them.
     */
    private void addAppListEditorText(Context context, List<DockAppBean> appList) {
        Resources resources = context.getResources();
        DockAppBean subHeaderMoreApp = new DockAppBean(resources.getString(R.string.Dock_panel_subheader2_new));
        DockAppBean subHeaderSuggest = new DockAppBean(resources.getString(R.string.Dock_panel_subheader1));
        if (mIsEditorLauncher) {
            // In launcher mode colour type 1 selects black text and any other value white; outside
            // launcher mode the theme's primary text colour is used.
            if (Utils.getDockAndEditorUx().getColorType() == 1) {
                subHeaderMoreApp.setTextColor(context.getResources().getColor(R.color.textColorPrimaryBlack));
                subHeaderSuggest.setTextColor(context.getResources().getColor(R.color.textColorPrimaryBlack));
            } else {
                subHeaderMoreApp.setTextColor(context.getResources().getColor(R.color.textColorPrimaryWhite));
                subHeaderSuggest.setTextColor(context.getResources().getColor(R.color.textColorPrimaryWhite));
            }
        } else {
            subHeaderMoreApp.setTextColor(context.getColor(R.color.textColorPrimary));
            subHeaderSuggest.setTextColor(context.getColor(R.color.textColorPrimary));
        }

        if (appList.size() != 0) {
            Log.i(TAG, "add subHeaderSuggest.");
            appList.add(FIRST_OFFSET, subHeaderSuggest);
        } else {
            Log.i(TAG, "applist is empty, not add subHeaderSuggest.");
        }
        Log.i(TAG, "add subHeaderMoreApp.");
        appList.add(subHeaderMoreApp);
    }

    @Override
    public void getLauncherEditorData(Context context, List<DockAppBean> appList, LoadCallBack loadCallBack) {
        if (loadCallBack == null || context == null || appList == null) {
            return;
        }
        if (appList.size() > 0) {
            Log.d(TAG, "getLauncherEditorData appList.size() > 0", appList);
            appList.clear();
        }
        mIsEditorLauncher = true;
        getCloudPushData();
        CloneAppManager.getInstance().initCloneAppMap(context);
        loadAppNameMap(context);
        int currUserId = ActivityManagerEx.getCurrentUser();
        String dockAppPath = context.getFilesDir().getPath() + File.separator + currUserId;
        List<String> dockApps = FileUtils.getAppPackageNamesFromFile(dockAppPath, DOCK_APPS_FILE,
                ConstantValues.getDefaultAppList());
        getAppList(context, dockApps, false);
        getRecommendAppList(context);
        mCurrentDockList.clear();
        getEditorData(context, appList, loadCallBack);
        mIsEditorLauncher = false;
    }

    /**
     * Only package name, dock key and user id are copied; icon, label and flags are left unset.
     */
    private List<DockAppBean> getBasicInfoList(List<DockAppBean> appList) {
        List<DockAppBean> basicBeanInfos = new ArrayList<>();
        for (DockAppBean info : appList) {
            DockAppBean basicAppInfo = new DockAppBean();
            basicAppInfo.setPackageName(info.getPackageName());
            basicAppInfo.setDockAppPkgName(info.getDockAppPkgName());
            basicAppInfo.setUserId(info.getUserId());
            basicBeanInfos.add(basicAppInfo);
        }
        return basicBeanInfos;
    }

    /**
     * Caches the drag-drop entry under "package,user" with the user taken from its application
     * uid.
     */
    private boolean addDragDropToCache(PackageManager packageManager) {
        ApplicationInfo applicationInfo = DragDropUtils.getDragDropApplicationInfo(packageManager);
        if (applicationInfo == null) {
            Log.e(TAG, "dragdrop applicationInfo is null!");
            return false;
        }
        int userId = UserHandleEx.getUserId(applicationInfo.uid);
        String pkg = "com.huawei.distributedpasteboard" +  "," + userId;
        mIconCache.addIconToMem(pkg, applicationInfo, 0);
        return true;
    }


    /**
     * Looks the label and icon up with the bare drag-drop package name and user 0.
     */
    private void setDragDropNameAndLabel(DockAppBean bean, PackageManager packageManager) {
        ApplicationInfo applicationInfo1 = DragDropUtils.getDragDropApplicationInfo(packageManager);
        if (applicationInfo1 != null) {
            setAppNameAndLabel(bean, applicationInfo1, "com.huawei.distributedpasteboard", 0);
        }
    }

    /**
     * Callers pass the full key as dockAppPkgName and the bare package as pkgStr; only the
     * drag-drop package passes the first check. When needUpdateName is true (dock) the label and
     * icon are loaded now and the key is recorded in mCurrentDockList while it holds fewer than
     * 16; otherwise a placeholder bean is used. No support filter applies here.
     */
    private void addDragDropToList(Context context, String dockAppPkgName, String pkgStr, List<DockAppBean> appList, boolean needUpdateName) {
        if (!"com.huawei.distributedpasteboard".equals(pkgStr)) {
            return;
        }
        if (!DragDropUtils.isAvailable()) {
            Log.i(TAG, "dragdrop enable is false, just return");
            return;
        }
        if (!DragDropUtils.isOwner()) {
            Log.i(TAG, "is not owner, add dragdrop return");
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Log.w(TAG, "addDragDropToList failed, get PackageManager null!");
            return;
        }
        ResolveInfo resolveInfo = DragDropUtils.getDragDropResolveInfo(packageManager);
        if (resolveInfo == null) {
            Log.e(TAG, "addDragDropToList failed, cause resolveActivity null.");
            return;
        }
        // The drag-drop entry resolves to a service, so user id and class name come from
        // serviceInfo.
        int userId = UserHandleEx.getUserId(resolveInfo.serviceInfo.applicationInfo.uid);
        String className = resolveInfo.serviceInfo.name;
        DockAppBean quickNoteApp = new DockAppBean();
        quickNoteApp.setUserId(userId);
        quickNoteApp.setPackageName(pkgStr);
        quickNoteApp.setDockAppPkgName(dockAppPkgName);
        quickNoteApp.setMainActivityName(className);
        if (needUpdateName) {
            setDragDropNameAndLabel(quickNoteApp, packageManager);
            if (mCurrentDockList.size() < 16) {
                mCurrentDockList.add(dockAppPkgName);
            }
        } else {
            setSimpleAppBean(quickNoteApp, context);
        }
        Utils.setDockAppIcon(quickNoteApp, Utils.getDockAndEditorUx());
        appList.add(quickNoteApp);
    }

    /**
     * Returns true for any entry that is not the quick note, so the caller handles it normally;
     * false when the quick note must be left out (non-China build, not needed, no package manager
     * or no resolvable activity); true after adding it. getAppList ignores the result, and the
     * quick note key has no comma, so its later split check skips it.
     */
    private boolean addQuickNoteToList(Context context, String dockAppPkgName, List<DockAppBean> appList, boolean setIcon,
        Set<String> existPkgsName) {
        if (!"com.huawei.quicknote".equals(dockAppPkgName)) {
            return true;
        }
        if (!Utils.isChinaVersion() || !QuickNoteUtils.isNeedAddQuickNoteToList()) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Log.w(TAG, "loadNotePadApp failed, get PackageManager null!");
            return false;
        }
        ResolveInfo resolveInfo = getQuickNoteResolveInfo(packageManager);
        if (resolveInfo == null) {
            Log.e(TAG, "set quick note app failed, cause resolveActivity null.");
            return false;
        }
        int userId = UserHandleEx.getUserId(resolveInfo.activityInfo.applicationInfo.uid);
        String className = resolveInfo.activityInfo.name;
        DockAppBean quickNoteApp = new DockAppBean();
        quickNoteApp.setUserId(userId);
        quickNoteApp.setPackageName("com.huawei.quicknote");
        quickNoteApp.setDockAppPkgName("com.huawei.quicknote");
        quickNoteApp.setMainActivityName(className);
        setDockAreaAppExist(quickNoteApp, existPkgsName);
        if (setIcon) {
            setAppNameAndLabel(quickNoteApp, resolveInfo, "com.huawei.quicknote", 0);
            if (mCurrentDockList.size() < 16) {
                mCurrentDockList.add(dockAppPkgName);
            }
        } else {
            setSimpleAppBean(quickNoteApp, context);
        }
        Utils.setDockAppIcon(quickNoteApp, Utils.getDockAndEditorUx());
        appList.add(quickNoteApp);
        return true;
    }

    /**
     * Wraps dock-recommend beans as [title, apps, divider]; the stored count covers apps plus
     * divider, e.g. 2 apps give 3. With no apps nothing is added and the count is 0.
     */
    private List<DockAppBean> getRecommendList(Context context) {
        getDockRecommendAppList(context);
        List<DockAppBean> appList = getAppList(context, mDockRecommendList, true);
        if (appList.size() == 0) {
            setDockRecommendNum(0);
            return appList;
        } else {
            DockAppBean dockDivider = new DockAppBean();
            dockDivider.setIconType(6);
            dockDivider.setScaleType(ImageView.ScaleType.CENTER);
            Utils.setDividerApp(dockDivider, Utils.getDockAndEditorUx());
            appList.add(dockDivider);
            setDockRecommendNum(appList.size());
            DockAppBean title = new DockAppBean();
            title.setPackageName(DOCK_TITLE);
            title.setDockAppPkgName(DOCK_TITLE);
            title.setAppName(context.getResources().getString(R.string.Dock_panel_subheader1));
            Utils.setDockAppIcon(title, Utils.getDockAndEditorUx());
            appList.add(FIRST_OFFSET, title);
        }
        return appList;
    }

    /**
     * Places up to two cloud dock recommends first, then fills from recommendListAll, skipping
     * duplicates, while the size is at most columns minus one. Example with 5 columns: dock
     * recommends [q,x] and all [a,b,x,c,d] give [q,x,a,b,c].
     */
    private List<String> getRecommendList(List<String> recommendListAll, List<String> dockRecommendList, Context context) {
        if (context == null) {
            return new ArrayList<String>();
        }
        int maxNumRecommend = Utils.getDockAndEditorUx().getEditorColnum() - 1;
        List<String> recommendList = new ArrayList<>();
        // At most the first two dock recommend apps go to the front
        int size = dockRecommendList.size();
        for (int i = 0; i < size; i++) {
            if (i == SIZE_CHECK_VALUE) {
                break;
            }
            recommendList.add(i, dockRecommendList.get(i));
        }
        for (String recommendApp : recommendListAll) {
            if (recommendList.size() > maxNumRecommend) {
                break;
            }
            if (!recommendList.contains(recommendApp)) {
                recommendList.add(recommendApp);
            }
        }
        return recommendList;
    }

    /**
     * Builds editor beans with placeholder icons; keys rejected by the quick note check or the
     * support filter are collected and removed from the icon cache at the end. With isRecommend
     * the keys are first merged with mDockRecommendList.
     */
    private List<DockAppBean> getSimpleAppList(Context context, List<String> packages, Set<String> currentShowList, boolean isRecommend) {
        List<String> removePackages = new ArrayList<>();
        List<String> packagesNew = new ArrayList<>(packages);
        if (isRecommend) {
            packagesNew = getRecommendList(packagesNew, mDockRecommendList, context);
        }
        List<DockAppBean> appList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        for (String pkg : packagesNew) {
            if (!addQuickNoteToList(context, pkg, appList, false, currentShowList)) {
                removePackages.add(pkg);
                continue;
            }
            String[] split = pkg.split(",");
            if (split.length < 2) {
                continue;
            }
            String pkgName = split[0];
            int userId = StringUtils.parseInt(split[1]);
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            // The full key is passed as the dock key and the bare name as the package; drag-drop
            // skips the support filter.
            if ("com.huawei.distributedpasteboard".equals(pkgName)) {
                addDragDropToList(context, pkg, pkgName, appList, false);
                continue;
            }
            if (!filterUnSupportAppCache(packageManager, pkg, pkgName, userId)) {
                removePackages.add(pkg);
                continue;
            }
            String activityName;
            // Falls back to resolving a launcher activity as the entry's user; when that fails too
            // the entry is skipped but not removed from the cache.
            Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                ResolveInfo resolveInfo = getResolveInfo(pkgName, packageManager, userId);
                if (resolveInfo == null) {
                    continue;
                }
                activityName = resolveInfo.activityInfo.name;
            } else {
                activityName = intent.getComponent().getClassName();
            }

            DockAppBean info = getDockAppBean(currentShowList, pkg, pkgName, userId, activityName);
            setSimpleAppBean(info, context);
            appList.add(info);
        }
        mIconCache.removeFromMems(removePackages);
        return appList;
    }

    /**
     * The exist flag is looked up by the full dock key among visible tasks; resizable is false
     * only for float-only packages.
     */
    private DockAppBean getDockAppBean(Set<String> currentShowList, String dockAppPkgName, String pkgName, int userId, String activityName) {
        DockAppBean dockAppBean = new DockAppBean();
        dockAppBean.setUserId(userId);
        dockAppBean.setExist(currentShowList.contains(dockAppPkgName));
        dockAppBean.setPackageName(pkgName);
        dockAppBean.setMainActivityName(activityName);
        dockAppBean.setDockAppPkgName(dockAppPkgName);
        dockAppBean.setResizable(isResizeable(pkgName));
        dockAppBean.setIsSupportLandscapeSplitScreen(isSupportLandscapeSplitScreen(pkgName));
        return dockAppBean;
    }

    /**
     * Beans get a blank drawable and needUpdate true so icon loading can replace them later;
     * loadIconForFirstPageList clears the flag.
     */
    private void setSimpleAppBean(DockAppBean info, Context context) {
        info.setIcon(context.getDrawable(R.drawable.ic_dock_blank));
        info.setIsNeedUpdate(true);
        Utils.setEditorApp(info, Utils.getDockAndEditorUx());
        if (mIsEditorLauncher) {
            if (Utils.getDockAndEditorUx().getColorType() == 1) {
                info.setTextColor(context.getResources().getColor(R.color.textColorPrimaryBlack));
            } else {
                info.setTextColor(context.getResources().getColor(R.color.textColorPrimaryWhite));
            }
        }
    }

    /**
     * Checked in order: nulls, block list, intent with a component, then resizeable-or-trusted,
     * then user. Example: "pkg,10" while the current user is 0 passes only if "pkg,10" is a key of
     * mCurrentCloneAppPkgs' map mCloneAppPkgs.
     */
    private boolean checkIsSupport(PackageManager packageManager, String dockAppPkgName, String pkgName, int userId, Intent intent) {
        if (packageManager == null || dockAppPkgName == null || pkgName == null) {
            return false;
        }
        if (sBlockList.contains(pkgName)) {
            return false;
        }
        if (intent == null || intent.getComponent() == null) {
            return false;
        }
        if ((isSplitScreenApp(packageManager, intent)) || sTrustList.contains(pkgName) || (sFloatOnlyTrustList.contains(pkgName))) {
            if (userId == ActivityManagerEx.getCurrentUser() || mCloneAppPkgs.containsKey(dockAppPkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rules as the intent variant, but resizeability is read from the given ActivityInfo.
     */
    private boolean checkIsSupport(String dockAppPkgName, String pkgName, int userId, ActivityInfo activityInfo) {
        if (activityInfo == null || dockAppPkgName == null || pkgName == null) {
            return false;
        }
        if (sBlockList.contains(pkgName)) {
            return false;
        }
        if ((ActivityManagerEx.isResizeable(activityInfo)) || (sTrustList.contains(pkgName)) || (sFloatOnlyTrustList.contains(pkgName))) {
            if (userId == ActivityManagerEx.getCurrentUser() ||  mCloneAppPkgs.containsKey(dockAppPkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decided only by the float-only list, not by the manifest.
     */
    private boolean isResizeable(String pkgName) {
        return !sFloatOnlyTrustList.contains(pkgName);
    }

    private boolean isSupportLandscapeSplitScreen(String pkgName) {
        return sLandscapeSplitScreenList.contains(pkgName);
    }

    /**
     * Loads labels and icons synchronously for indexes below min(size, firstEndLoadIndex),
     * skipping entries whose package name is empty or "add".
     */
    private void loadIconForFirstPageList(Context context, List<DockAppBean> appList, int firstEndLoadIndex) {
        int size = appList.size();
        DockAppBean bean;
        Log.i(TAG, "initIconForTopList size:", size);
        long beginTime = System.currentTimeMillis();
        int endLoadIndex = Math.min(size, firstEndLoadIndex);
        PackageManager packageManager = context.getPackageManager();
        for (int i = 0; i < endLoadIndex; i++) {
            bean = appList.get(i);
            String dockAppPkgName = bean.getPackageName();
            if (TextUtils.isEmpty(dockAppPkgName) || ("add".equals(dockAppPkgName))) {
                continue;
            }
            initDockBeanIcon(packageManager, bean);
            bean.setIsNeedUpdate(false);
        }
        long endTime = System.currentTimeMillis();
        Log.i(TAG, "loadIconForFirstPageList count :", endLoadIndex, " time:", endTime - beginTime);
    }

    /**
     * Nothing happens when the list ends before firstEndLoadIndex. Batches are twice the column
     * count, e.g. 12 beans per callback with 6 columns; any remainder is sent at the end. Each
     * callback receives its own list copy, so clearing the working list does not affect it.
     */
    private void loadIconForRemainingList(Context context, List<DockAppBean> appList, LoadCallBack loadCallBack,
        int firstEndLoadIndex) {
        int size = appList.size();
        if (size <= firstEndLoadIndex) {
            Log.i(TAG, "startLoadMoreIcon end, size is not enough.");
            return;
        }
        Log.i(TAG, "startLoadMoreIcon size:", size);
        DockAppBean bean;
        int batchCount = Utils.getDockAndEditorUx().getEditorColnum() * 2;
        long beginTime = System.currentTimeMillis();
        PackageManager packageManager = context.getPackageManager();
        List<DockAppBean> icons = new ArrayList<>();
        for (int i = firstEndLoadIndex; i < size; i++) {
            bean = appList.get(i);
            String dockAppPkgName = bean.getPackageName();
            if (TextUtils.isEmpty(dockAppPkgName) || ("add".equals(dockAppPkgName))) {
                continue;
            }
            initDockBeanIcon(packageManager, bean);
            icons.add(bean);
            if (icons.size() == batchCount) {
                ArrayList<DockAppBean> resultIcons = new ArrayList<>(icons);
                loadCallBack.onLoadAppIcon(resultIcons);
                icons.clear();
            }
        }
        if (!icons.isEmpty()) {
            ArrayList<DockAppBean> resultIcons = new ArrayList<>(icons);
            loadCallBack.onLoadAppIcon(resultIcons);
            icons.clear();
        }
        long endTime = System.currentTimeMillis();
        Log.i(TAG, "loadIconForRemainingList count :", size, " time:",
            endTime - beginTime);
    }

    /**
     * The quick note and drag-drop entries use their own lookups; any other bean reads
     * ApplicationInfo for the current user, while its cache key and user come from the bean.
     */
    private void initDockBeanIcon(PackageManager packageManager, DockAppBean bean) {
        if ("com.huawei.quicknote".equals(bean.getPackageName())) {
            setAppNameAndLabel(bean, getQuickNoteResolveInfo(packageManager), bean.getPackageName(), bean.getUserId());
        } else if ("com.huawei.distributedpasteboard".equals(bean.getPackageName())) {
            setDragDropNameAndLabel(bean, packageManager);
        } else {
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = PackageManagerEx.getApplicationInfoAsUser(packageManager, bean.getPackageName(), 0,
                        ActivityManagerEx.getCurrentUser());
                if (applicationInfo != null) {
                    setAppNameAndLabel(bean, applicationInfo, bean.getPackageName() + "," + bean.getUserId(), bean.getUserId());
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "package name is not exist.");
            }
        }
    }

    private void setAppNameAndLabel(DockAppBean bean, ResolveInfo resolveInfo, String pkg, int userId) {
        setAppNameAndLabel(bean, pkg, mIconCache
            .getDockIconInfo(pkg, resolveInfo, userId));
    }

    /**
     * Does nothing when bean or icon info is null; the quick note shows the shared static icon
     * instead of the cached one.
     */
    private void setAppNameAndLabel(DockAppBean bean, String pkg, IconInfo iconInfo) {
        if (bean == null || iconInfo == null) {
            return;
        }
        bean.setAppName(iconInfo.getLabel());
        if ("com.huawei.quicknote".equals(pkg)) {
            bean.setIcon(sQuickNoteIcon);
        } else {
            bean.setIcon(iconInfo.getIcon());
        }
    }

    private void setAppNameAndLabel(DockAppBean bean, ApplicationInfo applicationInfo, String pkg, int userId) {
        setAppNameAndLabel(bean, pkg, mIconCache.getDockIconInfo(pkg, applicationInfo, userId));
    }

    /**
     * Launcher activities of the current user, queried with the given flag value; without a
     * package manager an empty list is returned.
     */
    private List<ResolveInfo> getPackages(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps;
        if (packageManager != null) {
            apps = PackageManagerEx.queryIntentActivitiesAsUser(packageManager, mainIntent,
                    786432, ActivityManagerEx.getCurrentUser());
        } else {
            Log.i(TAG, "getPackages filed, pms is null");
            apps = Collections.emptyList();
        }

        return apps;
    }

    /**
     * Walks the keys with a ListIterator so unsupported entries can be removed in place; default
     * apps of the current user are kept in the list even when they cannot be shown. Each supported
     * key becomes a bean with label, icon, resizable, landscape, recommend and exist flags, and
     * setAppBeanByOther records it in mCurrentDockList.
     */
    private List<DockAppBean> getAppList(Context context, List<String> packages, boolean isRecommend) {
        List<DockAppBean> appList = new ArrayList<>(10);
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return appList;
        }
        int currUserId = ActivityManagerEx.getCurrentUser();
        List<String> defaultAppList = ConstantValues.getDefaultAppList();
        ListIterator<String> iterator = packages.listIterator();
        Set<String> existPkgsName = Utils.getVisibleTasksPkgName();
        DockAppBean bean;
        while (iterator.hasNext()) {
            String dockAppPkgName = iterator.next();
            if (dockAppPkgName == null || TextUtils.isEmpty(dockAppPkgName)) {
                continue;
            }
            addQuickNoteToList(context, dockAppPkgName, appList, true, existPkgsName);
            String[] split = dockAppPkgName.split(",");
            if (split.length < 2) {
                continue;
            }
            String pkgName = split[0];
            int userId = StringUtils.parseInt(split[1]);
            if ("com.huawei.distributedpasteboard".equals(pkgName)) {
                addDragDropToList(context, dockAppPkgName, pkgName, appList, true);
                continue;
            }

            // Both a main activity and the support filter are required; the filter adds the user
            // and clone check that getMainActivityName lacks.
            String mainActivityName = getMainActivityName(packageManager, pkgName, userId);
            if (filterUnSupportAppCache(packageManager, dockAppPkgName, pkgName, userId) &&
                mainActivityName != null) {
                bean = new DockAppBean();
                try {
                    ApplicationInfo appInfo = PackageManagerEx.getApplicationInfoAsUser(packageManager, pkgName, 0, currUserId);
                    setAppBeanByAppInfo(bean, appInfo, userId, dockAppPkgName);
                } catch (PackageManager.NameNotFoundException e) {
                    // A package missing for the current user is handled like an unsupported one.
                    notAddAppList(iterator, dockAppPkgName, defaultAppList, currUserId);
                    continue;
                }
                bean.setResizable(isResizeable(pkgName));
                bean.setIsSupportLandscapeSplitScreen(isSupportLandscapeSplitScreen(pkgName));
                bean.setRecommendApp(isRecommend);

                setAppBeanByOther(bean, dockAppPkgName, pkgName, mainActivityName);
                setDockAreaAppExist(bean, existPkgsName);
                appList.add(bean);
            } else {
                notAddAppList(iterator, dockAppPkgName, defaultAppList, currUserId);
            }
        }
        return appList;
    }

    private void setAppBeanByAppInfo(DockAppBean bean, ApplicationInfo appInfo, int userId, String dockAppPkgName) {
        bean.setUserId(userId);
        setAppNameAndLabel(bean, appInfo, dockAppPkgName, userId);
    }

    private void setDockAreaAppExist(DockAppBean bean, Set<String> existPkgsName) {
        if (existPkgsName == null) {
            bean.setExist(false);
            return;
        }
        if (existPkgsName.contains(bean.getDockAppPkgName())) {
            bean.setExist(true);
        } else {
            bean.setExist(false);
        }
    }

    /**
     * Returns null for blocked packages, for packages with no launchable activity, and for
     * activities that are neither resizeable nor in a trust list.
     */
    private String getMainActivityName(PackageManager packageManager, String pkgName, int userId) {
        if (sBlockList.contains(pkgName)) {
            return null;
        }
        String className;
        Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            ResolveInfo resolveInfo = getResolveInfo(pkgName, packageManager, userId);
            if (resolveInfo != null && ((ActivityManagerEx.isResizeable(resolveInfo.activityInfo))
                || sTrustList.contains(pkgName) || sFloatOnlyTrustList.contains(pkgName))) {
                className = resolveInfo.activityInfo.name;
            } else {
                return null;
            }
        } else if ((isSplitScreenApp(packageManager, intent)) ||
            sTrustList.contains(pkgName) || sFloatOnlyTrustList.contains(pkgName)) {
            // requireNonNull throws NullPointerException if the launch intent carries no
            // component.
            className = Objects.requireNonNull(intent.getComponent()).getClassName();
        } else {
            return null;
        }
        return className;
    }

    /**
     * remove the entry unless it is a default app of the current user
     */
    private void notAddAppList(ListIterator<String> iterator, String dockAppPkgName, List<String> defaultAppList, int currUserId) {
        // Entries without exactly two fields are left in place. Example with current user 0 and
        // default package x: "x,10" is removed, "x,0" is kept.
        String[] split;
        split = dockAppPkgName.split(",");
        if (split.length != 2) {
            return;
        }
        String pkgName = split[0];
        int userId = StringUtils.parseInt(split[1]);
        if (!defaultAppList.contains(pkgName) || userId != currUserId) {
            iterator.remove();
        }
    }

    private void setAppBeanByOther(DockAppBean bean, String dockAppPkgName, String pkgName, String mainActivityName) {
        bean.setPackageName(pkgName);
        bean.setMainActivityName(mainActivityName);
        bean.setDockAppPkgName(dockAppPkgName);
        Utils.setDockAppIcon(bean, Utils.getDockAndEditorUx());
        // The cap of 16 plus the current dock-recommend count leaves room for recommend beans,
        // which also pass through here.
        if (mCurrentDockList.size() < mDockRecommendList.size() + 16) {
            mCurrentDockList.add(dockAppPkgName);
        }
    }

    private ResolveInfo getResolveInfo(String pkgName, PackageManager packageManager, int userId) {
        Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
        intentToResolve.setPackage(pkgName);
        intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
        return PackageManagerEx.resolveActivityAsUser(packageManager, intentToResolve, 786432, userId);
    }

    /**
     * get clone apps
     *
     * @param context context
     * @return list
     */
    public List<ResolveInfo> getCloneApps(Context context) {
        List<ResolveInfo> apps = new ArrayList<>();
        Object manager = (context == null) ? null : context.getSystemService(Context.USER_SERVICE);
        if (!(manager instanceof UserManager)) {
            return new ArrayList<>();
        }
        List<UserInfoEx> profiles = UserManagerEx.getProfiles((UserManager) manager, ActivityManagerEx.getCurrentUser());
        for (UserInfoEx profile : profiles) {
            if (!profile.isClonedProfile()) {
                continue;
            }
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            apps.addAll(PackageManagerEx.queryIntentActivitiesAsUser(context.getPackageManager(), mainIntent, 0,
                    profile.getUserInfoId()));
        }

        return apps;
    }

    @Override
    public void updatePackageCache(Context context, String pkgName, byte cmd) {
        if (context == null || pkgName == null) {
            return;
        }
        Log.i(TAG, "updatePackageCache/", pkgName, "/", cmd);
        String[] split = pkgName.split(":");
        if (split.length < 2) {
            return;
        }
        pkgName = split[1];
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        int userID = ActivityManagerEx.getCurrentUser();
        String pkgStr = pkgName + "," + userID;
        synchronized (LOCK) {
            if (cmd == 0) {
                addAppFromUpdate(context, pkgStr, pkgName, userID);
            } else {
                removeAppFromCaches(pkgStr, pkgName);
            }
        }
    }

    private void removeAppFromCaches(String pkgStr, String pkgName) {
        Log.i(TAG, "remove apk");
        mIconCache.removeFromMem(pkgStr);
        // Removing either notepad package also closes quick note, marks it unavailable and drops
        // its cache entry.
        if ("com.huawei.notepad".equals(pkgName) || "com.example.android.notepad".equals(pkgName)) {
            Log.i(TAG, "close quick note");
            QuickNoteUtils.closeNewQuickNote();
            QuickNoteUtils.setQuickNoteInfoStatus(false);
            mIconCache.removeFromMem("com.huawei.quicknote");
        }
        // mRecommendSize is reset to the list length only when the key was actually in
        // mRecommendListAll.
        if (mRecommendListAll.remove(pkgStr)) {
            mRecommendSize = mRecommendListAll.size();
        }
    }

    private void addAppFromUpdate(Context context, String pkgStr, String pkgName, int userID) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }
        Log.i(TAG, "add apk");
        // App iconCache not exist;
        if (!mIconCache.getPackageCaches().contains(pkgStr)) {
            try {
                ApplicationInfo applicationInfo = PackageManagerEx.getApplicationInfoAsUser(packageManager, pkgName, 0,
                        userID);
                mIconCache.addIconToMem(pkgStr, applicationInfo, userID);
                // Installing either notepad package re-adds the quick note cache entry and
                // refreshes the shared icon.
                if ("com.huawei.notepad".equals(pkgName) || "com.example.android.notepad".equals(pkgName)) {
                    addQuickNoteToCache(packageManager);
                    sQuickNoteIcon = QuickNoteUtils.getQuickNoteDrawable();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "updatePackageCache fail!");
            }
            mIconCache.sortCache();
        }
    }

    /**
     * Resolves the intent with the given flag value; an unresolvable intent counts as not
     * resizeable.
     */
    private boolean isSplitScreenApp(PackageManager packageManager, Intent intent) {
        ActivityInfo resolveActivityInfo = intent.resolveActivityInfo(packageManager, 786432);
        if (resolveActivityInfo == null) {
            return false;
        }

        return ActivityManagerEx.isResizeable(resolveActivityInfo);
    }

    @Override
    public void sortPackageCache() {
        // Refreshes cached icons, re-sorts the cache and reloads the shared quick note icon.
        mIconCache.localChangeUpdateIconCache();
        mIconCache.sortCache();
        sQuickNoteIcon = QuickNoteUtils.getQuickNoteDrawable();
        Log.i(TAG, "sort CachePackageName end!");
    }

    @Override
    public void loadAppNameMap(Context context) {
        synchronized (LOCK) {
            if (context == null || mIsLoad) {
                return;
            }
            Log.i(TAG, "loadAppNameMap start");
            mIconCache.flush();
            List<ResolveInfo> installedApps = getPackages(context);
            installedApps.addAll(getCloneApps(context));
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Log.w(TAG, "loadAppNameMap failed, packageManager is null");
                return;
            }
            loadAppNameMapInThreadPool(installedApps, packageManager);
            addQuickNoteToCache(packageManager);
            addDragDropToCache(packageManager);
            mIconCache.sortCache();
            mIsLoad = true;
            Log.i(TAG, "loadAppNameMap end, cache size :", mIconCache.getPackageCaches().size());
        }
    }

    /**
     * get app info
     *  by other thread
     * @param installedApps installed apps
     * @param packageManager packageManager
     */
    private void loadAppNameMapInThreadPool(List<ResolveInfo> installedApps, PackageManager packageManager) {
        // A new pool per call; the latch counts every list item, null items count down at once,
        // and the finally block counts down even when a load throws. The wait ends after at most
        // 10 seconds; shutdown then stops new submissions, while tasks already queued still run
        // afterwards.
        if (installedApps == null || installedApps.size() == 0) {
            return;
        }
        CountDownLatch countDownLatch = new CountDownLatch(installedApps.size());
        Log.i(TAG, "loaddata start countDownLatch :" + countDownLatch.getCount());
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_THREADS_NUM,
                MAX_THREADS_NUM,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                task -> new Thread(task, "Dock - loadAppDataThread"),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        for (ResolveInfo info : installedApps) {
            if (info == null) {
                countDownLatch.countDown();
                Log.i(TAG, "resolveInfo is null, countDownLatch :" + countDownLatch.getCount());
            } else {
                threadPoolExecutor.execute(() -> {
                    try {
                        loadAppNameCacheOrMem(info, packageManager);
                    } finally {
                        countDownLatch.countDown();
                    }
                });
            }
        }
        try {
            countDownLatch.await(10000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.e(TAG, "Exception: await interrupted exception");
        }
        Log.i(TAG, "loaddata after countDownLatch:" + countDownLatch.getCount());
        threadPoolExecutor.shutdown();
    }

    /**
     * The user id comes from the application uid, so clone-profile activities are cached as
     * "package,cloneUser".
     */
    private void loadAppNameCacheOrMem(ResolveInfo info, PackageManager pm) {
        ActivityInfo activityInfo = info.activityInfo;
        String pkgName = activityInfo.packageName;
        int userID = UserHandleEx.getUserId(activityInfo.applicationInfo.uid);
        String pkgStr = pkgName + "," + userID;
        if (filterUnSupportAppCache(pm, pkgStr, pkgName, userID)) {
            mIconCache.addIconToMem(pkgStr, info, userID);
        }
    }

    /**
     * Hidden packages fail first; a package with a launch intent for the calling user is checked
     * through that intent, otherwise through a launcher activity resolved as the given user, and
     * unresolvable ones fail.
     */
    private boolean filterUnSupportAppCache(PackageManager packageManager, String pkgStr, String pkgName, int userId) {
        if (mHiddenAppList.contains(pkgName)) {
            return false;
        }
        Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            ResolveInfo resolveInfo = getResolveInfo(pkgName, packageManager, userId);
            if (resolveInfo == null) {
                return false;
            }
            return checkIsSupport(pkgStr, pkgName, userId, resolveInfo.activityInfo);
        } else {
            return checkIsSupport(packageManager, pkgStr, pkgName, userId, intent);
        }
    }

    @Override
    public int getRecommendAppSize() {
        return mRecommendSize;
    }

    @Override
    public void clearEditorData(LoadCallBack loadCallBack) {
        if (loadCallBack == null) {
            return;
        }
        // Signals code 5 without touching any list.
        loadCallBack.onSuccess(5);
    }

    @Override
    public void clearDockData(LoadCallBack loadCallBack) {
        if (loadCallBack == null) {
            return;
        }
        // Signals code 6 without touching any list.
        loadCallBack.onSuccess(6);
    }

    @Override
    public void resetLoadStatus() {
        // The next loadAppNameMap rebuilds the cache from scratch.
        mIsLoad = false;
        mIconCache.flush();
    }

    @Override
    public void sendDockShowOrCloseBoardCast(Context context, DockShowBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Utils.sendDockShowOrCloseBoardCast(context, bean);
    }

    @Override
    public void refreshQuickNoteStatue() {
        sQuickNoteState = QuickNoteUtils.getNewQuickNoteState();
        Log.i(TAG, " refreshQuickNoteStatue sQuickNoteState = " + sQuickNoteState);
    }

    @Override
    public List<String> getCurrentDockList() {
        // Returns the live list, so changes by the caller affect later filtering here.
        return mCurrentDockList;
    }

    @Override
    public void addOnCurrentDockList(DockAppBean dockBeanInfo) {
        if (dockBeanInfo != null) {
            // Appends with no cap and no duplicate check.
            mCurrentDockList.add(dockBeanInfo.getDockAppPkgName());
        }
    }

    @Override
    public void deleteOnCurrentDockList(DockAppBean dockBeanInfo) {
        if (dockBeanInfo != null) {
            // Removes only the first matching key.
            mCurrentDockList.remove(dockBeanInfo.getDockAppPkgName());
        }
    }

    public static int getDockRecommendNum() {
        return sDockRecommendNum.get();
    }

    public static void setDockRecommendNum(int num) {
        sDockRecommendNum.set(num);
    }

    /**
     * Refreshes the cloud list and walks it from the last line to the first; each "package@user"
     * line becomes "package,user" unless docked, already chosen or unsupported, and a quick note
     * line adds the quick note entry when it is not docked. Stored file lines fill in only while
     * fewer than two are chosen. The result replaces mDockRecommendList and overwrites the file.
     * Example: cloud lines ["a@0","b@0"] give ["b,0","a,0"], and the file is not read for more.
     */
    public void getDockRecommendAppList(Context context) {
        if (context == null) {
            return;
        }
        getDockRecommendList();
        List<String> recommendApps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        if (sFreeFormRecommendList == null) {
            return;
        }
        for (int i = sFreeFormRecommendList.size() - 1; i >= 0; i--) {
            String rLine = sFreeFormRecommendList.get(i);
            if (rLine == null || TextUtils.isEmpty(rLine)) {
                continue;
            }
            String[] split = rLine.split("@");
            if (split.length < 2) {
                continue;
            }
            String pkg = split[0] + "," + split[1];
            if (QUICK_NOTE_PKG_TO_STR.equals(split[0]) && !mCurrentDockList.contains("com.huawei.quicknote")) {
                recommendApps.add("com.huawei.quicknote");
                continue;
            }
            if (mCurrentDockList.contains(pkg) || recommendApps.contains(pkg)
                || !filterUnSupportAppCache(packageManager, pkg, split[0], StringUtils.parseInt(split[1]))) {
                continue;
            }
            recommendApps.add(pkg);
        }
        int currUserId = ActivityManagerEx.getCurrentUser();
        String dockRecommendAppPath = context.getFilesDir().getPath() + File.separator + currUserId;
        List<String> recommendFromFile = FileUtils.getAppPackageNamesFromFile(dockRecommendAppPath,
                "DockRecommendApps.data", null);
        for (String line : recommendFromFile) {
            if (TextUtils.isEmpty(line) || mCurrentDockList.contains(line)) {
                continue;
            }
            if (recommendApps.size() >= 2) {
                break;
            }
            if (!recommendApps.contains(line)) {
                recommendApps.add(line);
            }
        }
        mDockRecommendList = recommendApps;
        FileUtils.writeAppPackageNames(dockRecommendAppPath + File.separator + "DockRecommendApps.data", false, recommendApps);
    }
}
