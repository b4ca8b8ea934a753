/*
 * Tracks the dock guide page (tips dialog) and which wake-up ("arousal") mode the user picked on
 * it, using static fields plus Settings.Secure keys. setTipsCheckBoxStatus only stages a settings
 * key and a 0/1 value in memory. writeArousalStatus persists that staged value, and
 * clearArousalStatus discards it. showTipsDialog starts the guide activity for the current user
 * through an action intent and records in Settings.Secure that it was shown. All state is static
 * and unsynchronized, so it is shared by every caller in the process.
 */
package com.huawei.hwdockbar.utils;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;

public class TipsUtils {
    /**
     * getArousalStatus compares a stored setting against this value, so only a stored 1 reads as
     * true; the default 0 or any other number reads as false.
     */
    private static final int TIPS_HAS_SHOWN = 1;

    private static final String AROUSLA_MODE_MANY_TIMES = "firstShow";

    private static final String TAG = "TipsUtils";
    private static final String RECENT_STATUS = "dock_recent_event_status";
    private static final String TRIPLE_STATUS = "dock_triple_event_status";
    private static final String FINGERSENSE_STATUS = "dock_finger_event_status";
    private static final String AROUSA_MODE = "AROUSAL_MODE";

    private static final String DOCK_KEY_TIPS_SHOW = "key_tips_dialog_show";

    private static final String DOCK_ACTION_NAME = "com.huawei.hwdockbar.action";

    /**
     * Settings.Secure key chosen by the last setTipsCheckBoxStatus call; it is null at start and
     * after clearArousalStatus, and null makes writeArousalStatus write nothing.
     */
    private static String sArousalStatus;
    /**
     * Staged value for that key: 1 when the icon was checked, 0 otherwise.
     */
    private static int sCheckStatus;
    /**
     * Becomes true as soon as showTipsDialog attempts a launch; only writeArousalStatus and
     * clearArousalStatus set it back to false.
     */
    private static boolean sDockFirstShowTips = false;
    private static boolean sIsTipsShowed = false;
    /**
     * Starts true; setHasShowDockOrTipsStatus turns it off once the classic dock or floating ball
     * has been shown.
     */
    private static boolean sIsLauncherNeedReport = true;

    /**
     * 设置经典dock或悬浮球是否需要上报的标志
     */
    public static void setLauncherReportFlag(boolean flag) {
        sIsLauncherNeedReport = flag;
    }

    public static boolean getLauncherReportFlag() {
        return sIsLauncherNeedReport;
    }

    /**
     * 设置是否有显示过悬浮球或者引导页
     */
    public static void setHasShowDockOrTipsStatus(ContentResolver cr) {
        if (cr == null) {
            Log.e(TAG, "ContentResolver is null");
            return;
        }
        // The report flag is cleared before the settings check, so it is cleared even when the
        // setting is already 1.
        setLauncherReportFlag(false);  // 有展示过经典dock或悬浮球
        int dockTipStatus = Settings.Secure.getInt(cr, "dock_suggestion_event_status", 0);
        Log.i(TAG, "suggest status: ", dockTipStatus);
        // The setting only ever moves from 0 to 1 here, and the early return avoids a redundant
        // write.
        if (dockTipStatus == 1) {
            return;
        }

        Settings.Secure.putInt(cr, "dock_suggestion_event_status", 1);
    }

    /**
     * 获取是否有显示过引导页的标志
     */
    public static int getTipShowTag() {
        // Returns 0 until showTipsDialog has launched the dialog successfully and written 1.
        return Settings.Secure.getInt(GlobalContext.getContext().getContentResolver(), DOCK_KEY_TIPS_SHOW, 0);
    }

    /**
     * 弹引导页dialog
     */
    public static void showTipsDialog() {
        Intent intent = new Intent(DOCK_ACTION_NAME);
        intent.putExtra(AROUSA_MODE, AROUSLA_MODE_MANY_TIMES);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
        // activities above it are finished instead of another instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityOptions opts = ActivityOptions.makeBasic();
        try {
            // The flag is set before the launch, so it stays true even if startActivityAsUser
            // throws.
            sDockFirstShowTips = true;
            // The shown setting is written only after the launch returns without an exception; a
            // failed launch leaves key_tips_dialog_show unchanged.
            ContextEx.startActivityAsUser(GlobalContext.getContext(), intent, opts.toBundle(), UserHandleEx.CURRENT);
            // 在dialog弹出后，记录引导页已显示
            Settings.Secure.putInt(GlobalContext.getContext().getContentResolver(), DOCK_KEY_TIPS_SHOW, 1);
        } catch (ActivityNotFoundException activityNotFound) {
            // Failures are only logged; the caller gets no result either way.
            Log.e(TAG, "showDockTipDialog catch ActivityNotFoundException");
        } catch (Exception e) {
            // 在使用 startActivityAsUser 时系统有可能发生任何未知的错误，所以捕获所有的 Exception
            Log.e(TAG, "showDockTipDialog catch Exception.");
        }
    }

    /**
     * 根据图标点击，记录是对应的唤醒方式
     *
     * @param arousalType 对应的唤醒方式类型
     * @param status      该唤醒方式是否已被选中,0:没选中,1:已被选中
     */
    public static void setTipsCheckBoxStatus(String arousalType, boolean status) {
        if (arousalType == null) {
            Log.d(TAG, "setTipsCheckBoxStatus failed, mode is null");
            return;
        }
        sCheckStatus = status ? 1 : 0;
        // Only these three strings pick a key; any other type leaves the previously staged key in
        // place while sCheckStatus is still updated.
        switch (arousalType) {
            case "fingersense":
                sArousalStatus = TipsUtils.FINGERSENSE_STATUS;
                break;
            case "triple":
                sArousalStatus = TipsUtils.TRIPLE_STATUS;
                break;
            case "recents":
                sArousalStatus = TipsUtils.RECENT_STATUS;
                break;
            default:
                break;
        }
        Log.d(TAG, "sCheckStatus" + sCheckStatus + ", sArousalStatus = " + sArousalStatus);
    }

    /**
     * 存储已选择并确定的唤醒方式
     */
    public static void writeArousalStatus() {
        // Both flags are reset before the null check, so they are cleared even when nothing gets
        // written.
        sIsTipsShowed = false;
        sDockFirstShowTips = false;  // 点击图标后，下次再拉起引导页为非首次拉起
        if (sArousalStatus == null) {
            Log.i(TAG, "sArousalStatus is null, write status failed");
            return;
        }
        ContentResolver cr = GlobalContext.getContext().getContentResolver();
        int arousalStatus = Settings.Secure.getInt(cr, sArousalStatus, 0);
        Log.i(TAG, "suggest status: ", arousalStatus);
        // The write happens only when the value changes; for example, stored 1 with staged 1
        // returns without writing.
        if (arousalStatus == sCheckStatus) {
            return;
        }
        Settings.Secure.putInt(cr, sArousalStatus, sCheckStatus);
    }

    /**
     * 在点击其他按键后，清除存储的唤醒方式和状态
     */
    public static void clearArousalStatus() {
        // Only the in-memory state is cleared; values already written to Settings.Secure stay.
        sArousalStatus = null;
        sCheckStatus = 0;
        sIsTipsShowed = false;
        sDockFirstShowTips = false;
    }

    /**
     * 根据唤醒方式从数据库取值
     */
    public static boolean getArousalStatus(String arousalMode, boolean dockState) {
        // dockState is returned only for a null mode; on every other path it is ignored.
        if (arousalMode == null) {
            Log.i(TAG, "getArousalStatus failed , mode is null");
            return dockState;
        }
        // An unrecognized mode keeps 0 and therefore returns false.
        int status = 0;
        switch (arousalMode) {
            case "fingersense":
                status = Settings.Secure.getInt(GlobalContext.getContext().getContentResolver(),
                        FINGERSENSE_STATUS, 0);
                break;
            case "triple":
                status = Settings.Secure.getInt(GlobalContext.getContext().getContentResolver(),
                        TRIPLE_STATUS, 0);
                break;
            case "recents":
                status = Settings.Secure.getInt(GlobalContext.getContext().getContentResolver(),
                        RECENT_STATUS, 0);
                break;
            default:
                break;
        }
        Log.i(TAG, "status = " + status + ", mode = " + arousalMode);
        return status == TIPS_HAS_SHOWN;
    }

    /**
     * 获取是否有显示过引导页的标志
     *
     * @return true 表示已经弹出过正式引导页签，false 表示没有弹出过
     */
    public static boolean isTipsShowed() {
        return sIsTipsShowed;
    }

    /**
     * 设置是否已经显示正式版本的引导页
     *
     * @param isShowed true 表示已经显示，false 表示没有显示
     */
    public static void setTipsShowed(boolean isShowed) {
        sIsTipsShowed = isShowed;
    }

    /**
     * 获取是否是第一次弹出正式引导页
     *
     * @return true 首次拉起Dock正式引导页
     */
    public static boolean getDockFirstShowTips() {
        return sDockFirstShowTips;
    }
}
