/*
 * Collects dock bar usage events and hands each one, with an event id, to a single DockStatIntf
 * instance (DockStatImpl) for reporting. Each stat method builds a payload string with StatConst
 * that includes the package names and window modes of the currently visible tasks. Static fields
 * carry state between calls: an operate status set before a dismiss is folded into the dismiss
 * mode and then reset. A dragged package name stays in preferences until getDragPackage reads and
 * clears it.
 */
package com.huawei.hwdockbar.dockstat.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.huawei.hwdockbar.dockstat.base.DockStatIntf;
import com.huawei.hwdockbar.dockstat.common.StatConst;
import com.huawei.hwdockbar.dockstat.implementation.DockStatImpl;
import com.huawei.hwdockbar.utils.GlobalContext;

/**
 * <客户端>
 * 对基类对象持有、实例化，并向外部提供埋点接口
 */
public class DockStat {

    /**
     * Shared reporter for every stat call; DockStatImpl reports only when the id is positive and
     * the context is non-null.
     */
    private static DockStatIntf dockStatIntf = new DockStatImpl();
    /**
     * Added to the dismiss mode only when that mode is 1, and reset to 0 after every statDismiss.
     */
    private static int sOperateStatus = 0;
    private static boolean sIsRecommendApp = false;
    private static final String SP_NAME_USAGE_TIME = "dock_usage_time";
    private static final String SP_NAME_DRAG_PACKAGE = "current_drag_package";
    private static final String BEGIN_TIME = "beginTime";
    private static final String DRAG_APP_NAME = "dragPackageName";

    /**
     * <e埋点通知>
     * @param id 事件id
     * @param param 携带的参数
     */
    public static void statE(int id, String param) {
        // The boolean result of the report is discarded, so callers never learn whether the event
        // was accepted.
        dockStatIntf.isEstat(GlobalContext.getContext(), id, param);
    }

    /**
     * <Dock栏显示缩小时的陈列>
     * @param dismissMode dismiss的模式,自动隐藏或者下滑隐藏等
     */
    public static void statDismiss(int dismissMode) {
        SharedPreferences spUsageTime = GlobalContext.getContext().
            getSharedPreferences(SP_NAME_USAGE_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spUsageTime.edit();
        // A stored begin time of 0 means none was recorded; timegap is then sent as an empty
        // string and the preferences are left untouched.
        long lastTime = spUsageTime.getLong(BEGIN_TIME, 0L);
        String liveTime = "";
        if (lastTime != 0L) {
            // The gap is the difference from SystemClock.elapsedRealtime in milliseconds; clearing
            // afterwards means each stored begin time feeds only one dismiss.
            liveTime = String.valueOf(SystemClock.elapsedRealtime() - lastTime);

            editor.clear();
            editor.apply();
        }
        // Example: dismissMode 1 with operate status 2 gives mode "3"; any other mode, such as 2,
        // is sent unchanged.
        String DISMISS_MODE = dismissMode == 1 ? String.valueOf(dismissMode + sOperateStatus)
                : String.valueOf(dismissMode);
        String VISIBLE_APPS = StatConst.splicingJsonParams(StatConst.getVisibleTasks(false));
        String jsonParam = StatConst.constructJsonParams(
                "mode", "\"" + DISMISS_MODE + "\"",
                "timegap", "\"" + liveTime + "\"",
                "apps", "\"" + VISIBLE_APPS + "\"");
        statE(991330020, jsonParam);
        // Resetting here keeps a status set before one dismiss from carrying into the next.
        setDockOperateStatus(0);
    }

    /**
     * <Dock栏some operate的陈列>
     * @param eventId 事件id
     * @param packageName 发生行为的应用包名
     */
    public static void statDockOperate(int eventId, String packageName) {
        String VISIBLE_APPS = StatConst.splicingJsonParams(StatConst.getVisibleTasks(false));
        String jsonParam = StatConst.constructJsonParams(
                "pkg", packageName,
                "apps", "\"" +  VISIBLE_APPS + "\"");

        statE(eventId, jsonParam);
    }

    /**
     * statistics some operate item must carry with the 'display_mode' message info.
     * @param eventId the event's id
     * @param packageName the event happen's target package name
     * @param withDisplayMode the flag to indicate current display mode
     *
     */
    public static void statWithDisplayMode(int eventId, String packageName, boolean withDisplayMode) {
        // With the flag set, getVisibleTasks appends a displaymode entry after the task entries,
        // so it ends up inside the apps value.
        String VISIBLE_APPS = StatConst.splicingJsonParams(StatConst.getVisibleTasks(withDisplayMode));
        String jsonParam = StatConst.constructJsonParams(
                "pkg", packageName,
                "apps", "\"" +  VISIBLE_APPS + "\"");

        statE(eventId, jsonParam);
    }

    /**
     * <保存拖动的包名>
     * @param packageName 拖动的包名
     */
    public static void saveDragPackage(String packageName) {
        SharedPreferences spDragPackage = GlobalContext.getContext().
                getSharedPreferences(SP_NAME_DRAG_PACKAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spDragPackage.edit();
        editor.putString(DRAG_APP_NAME, packageName);
        // commit writes synchronously, so the name is stored before this returns and a following
        // getDragPackage can read it.
        editor.commit();
    }

    /**
     * <返回拖拽的包名>
     * @return String 拖拽的包名
     */
    public static String getDragPackage() {
        SharedPreferences spDragAppPackage = GlobalContext.getContext().
                getSharedPreferences(SP_NAME_DRAG_PACKAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spDragAppPackage.edit();
        // Returns an empty string when nothing was saved; the preferences are cleared after
        // reading, so a second call also returns empty until the next save.
        String packagegName = spDragAppPackage.getString(DRAG_APP_NAME, "");
        editor.clear();
        editor.apply();
        return packagegName;
    }


    /**
     * <记录Dock栏要拉出的时候的状态>
     * @param status Dock栏的操作状态
     */
    public static void setDockOperateStatus(int status) {
        sOperateStatus = status;
    }

    /**
     * <记录是否是推荐位的应用>
     * @param isRecommendApp 是否是推荐位应用
     */
    public static void setIsRecommendApp(boolean isRecommendApp) {
        sIsRecommendApp = isRecommendApp;
    }

    /**
     * <返回是否是推荐位应用>
     * @return boolean 是否是推荐位应用
     */
    public static boolean getIsRecommendApp() {
        return sIsRecommendApp;
    }
}
