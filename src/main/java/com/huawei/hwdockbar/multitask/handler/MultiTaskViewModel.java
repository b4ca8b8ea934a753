/*
 * Holds one MultiTaskAppBean in LiveData and fills it in for a card: icon, label, lock state,
 * color type, card size, and a list of per-task thumbnails cropped and scaled to that size. Bundle
 * notifications later add or remove task entries, and the add and remove paths synchronize on this
 * instance. setMultiTaskRecyclerData appends a trailing entry with task id -1, and addData inserts
 * new entries in front of the last one. Every change is published with postValue, so observers
 * receive the same mutated bean object again. Card size must be computed before thumbnails,
 * because cropping and scaling read it.
 */
package com.huawei.hwdockbar.multitask.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.Settings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.TaskInfoEx;
import com.huawei.android.content.pm.PackageManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.cache.IconCache;
import com.huawei.hwdockbar.cache.IconInfo;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;
import com.huawei.hwdockbar.multitask.bean.MultiTaskRecyclerBean;
import com.huawei.hwdockbar.multitask.bean.ScreenParam;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * taskId更新逻辑代码
 */
public class MultiTaskViewModel extends ViewModel {
    private static final String TAG = "MultiTaskViewModel";
    /**
     * Largest difference between the card's height/width ratio and a cropped snapshot's ratio for
     * which the snapshot is scaled to fill the card instead of only being cropped.
     */
    private static final double MULTI_WINDOW_DIFF = 0.1;
    /**
     * Created lazily by getMutableLiveData; several methods below read this field directly, so it
     * is null until that getter has run once.
     */
    private MutableLiveData<MultiTaskAppBean> mMultiTaskAppBeanMutableLiveData;

    /**
     * 初始化viewmode
     *
     * @return viewmode
     */
    public MutableLiveData<MultiTaskAppBean> getMutableLiveData() {
        // Lazy creation without a lock: the first caller creates the instance and later calls
        // return the same one.
        if (mMultiTaskAppBeanMutableLiveData == null) {
            mMultiTaskAppBeanMutableLiveData = new MutableLiveData<>();
        }
        return mMultiTaskAppBeanMutableLiveData;
    }

    /**
     * 设置应用的图标、名称、锁状态、颜色类型和卡片尺寸
     *
     * @param context Context
     * @param appBean MultiTaskAppBean
     */
    public void setAppBaseInfo(Context context, MultiTaskAppBean appBean) {
        if (context == null || appBean == null) {
            return;
        }
        // The cache key joins package and user id, e.g. a package on user 10 maps to
        // "<package>,10", so the same package under different users gets separate cache entries.
        String cacheKey = appBean.getPackageName() + "," + appBean.getUserId();
        try {
            // The lookup uses the current foreground user while the cache key uses the bean's user
            // id; when the package is not found or info is null, icon and name stay unchanged, but
            // lock, color and size are still updated below.
            ApplicationInfo info = PackageManagerEx.getApplicationInfoAsUser(context.getPackageManager(),
                appBean.getPackageName(), 0, ActivityManagerEx.getCurrentUser());
            if (info != null) {
                IconInfo iconInfo = IconCache.getIconInstance().getDockIconInfo(
                    cacheKey,
                    info,
                    appBean.getUserId());
                appBean.setAppIcon(iconInfo.getIcon());
                appBean.setAppName(iconInfo.getLabel());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getApplicationInfoAsUser NameNotFoundException");
        }
        appBean.setLocked(
                Utils.isAppInLockStatus(appBean.getPackageName(), appBean.getUserId(), context));
        setMultiTaskColorType(context, appBean);
        updateCardSize(context, appBean);
    }

    /**
     * 更新卡片的尺寸
     *
     * @param context context
     * @param appBean MultiTaskAppBean
     */
    public void updateCardSize(Context context, MultiTaskAppBean appBean) {
        if (context == null || appBean == null) {
            return;
        }
        // Uses the display metrics of the given context, so the card size follows that context's
        // current pixel width and height.
        int screenRealWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenRealHeight = context.getResources().getDisplayMetrics().heightPixels;
        appBean.setWindowDiagonal(Utils.getDiagonal(screenRealWidth, screenRealHeight));
        appBean.setCardSize(getCardWidthAndHeight(screenRealWidth, screenRealHeight, context, appBean));
    }

    /**
     * 设置卡片模式下的尺寸信息
     *
     * @param windowWidth 显示屏宽度
     * @param windowHeight 显示屏高度
     * @param context Context
     * @param appBean MultiTaskAppBean
     * @return 宽和高
     */
    private int[] getCardWidthAndHeight(int windowWidth, int windowHeight, Context context, MultiTaskAppBean appBean) {
        // 卡片callView之间的间距
        int distance = context.getResources().getDimensionPixelSize(R.dimen.mul_task_card_distance);
        // Example: width 1000, height 2000, card distance 25 and focus box 8 give basicSize (1000
        // - 100) / 1.4 = 642, cardDistance 16, cardHeight 2000 / 1000 * 642 - 16 = 1268 and
        // cardWidth 642 - 16 = 626.
        int windowType = appBean.getWindowModel();
        // 最后的基础卡片宽度
        int basicSize = (int) (((double) (windowWidth - distance * 4))
            / 1.4);
        // 两侧焦点框的总宽度
        int cardDistance = context.getResources().getDimensionPixelSize(R.dimen.focus_dialog_box) * 2;
        // 卡片的高度
        int cardHeight = (int) (((double) windowHeight / windowWidth) * basicSize) - cardDistance;
        // 卡片的宽度
        int cardWidth = basicSize - cardDistance;
        // On non-phone devices, windows in mode 1, 100 or 101 also lose the scaled navigation bar
        // height, matching the navigation height that setMultiTaskSnapShot trims from snapshots of
        // those modes.
        if (!Utils.IS_PHONE && (windowType == 100
            || windowType == 101 || windowType == 1)) {
            // 获取实际的缩放系数
            double snapshotScale = (double) SystemPropertiesEx
                .getInt("ro.config.hw_snapshot_scale", -1) / 100.0;
            // 缩放系数不在有效范围内时使用默认值
            if (snapshotScale < 0.5 || snapshotScale > 1.0) {
                // The property is read as a percentage: 75 gives 0.75, while a missing value
                // (default -1, giving -0.01) or anything outside 50 to 100 falls back to 1.0.
                snapshotScale = 1.0;
            }
            // 卡片高度减去缩放后的导航栏高度
            cardHeight -= (int) (snapshotScale * Utils.getNavigationBarHeight(context));
        }
        Log.d(TAG, "window W:", windowWidth, " window H:", windowHeight, " windowType:", windowType);
        Log.d(TAG, "cardHeight:", cardHeight, " cardWidth:", cardWidth);
        // The stored ratio (1268 / 626, about 2.03, in the example above) is the value
        // setMultiTaskSnapShot compares each snapshot's ratio against.
        appBean.setCardHeightRadioWidth(
            Utils.getDoublePrecision(2, (double) cardHeight / cardWidth));
        return new int[] {cardWidth, cardHeight};
    }

    /**
     * 设置多任务卡片的颜色类型
     *
     * @param context Context
     * @param mainAppBean MultiTaskAppBean
     */
    private void setMultiTaskColorType(Context context, MultiTaskAppBean mainAppBean) {
        // Replace task id -1 leaves the color type untouched, -2 reads it from a secure setting
        // with default 2, and any other id derives it from that task's screenshot.
        int replaceTaskId = mainAppBean.getReplaceTaskId();
        if (replaceTaskId != -1
            && replaceTaskId != -2) {
            Bitmap taskShotBitmap = Utils.getTaskShotBitmap(replaceTaskId);
            mainAppBean.setColorType(BitmapUtils.getColorType(context, taskShotBitmap));
        }
        if (replaceTaskId == -2) {
            mainAppBean.setColorType(Settings.Secure.getInt(context.getContentResolver(),
                "launcher_background_color", 2));
        }
    }

    /**
     * 初始化卡片中TaskId相关信息
     *
     * @param appBean MultiTaskAppBean
     * @param context Context
     */
    public void setMultiTaskRecyclerData(MultiTaskAppBean appBean, Context context) {
        if (appBean == null || context == null) {
            return;
        }

        List<MultiTaskRecyclerBean> multiTaskRecyclerBeans = appBean.getMultiTaskRecyclerBeans();
        if (multiTaskRecyclerBeans == null || multiTaskRecyclerBeans.size() == 0) {
            return;
        }

        // Scale parameters are read once here and shared by every thumbnail task below.
        ScreenParam screenParams = getScreenParam(context);
        CopyOnWriteArrayList<Integer> multiTaskRecyclerBeanIds = new CopyOnWriteArrayList<>();
        // Thumbnails are fetched and cropped on parallel stream threads, and each call mutates
        // only its own bean. Several threads append to the id list at once, which is why it is a
        // CopyOnWriteArrayList; its order follows completion, not list order. The collected stream
        // result is not kept, because the beans are updated in place.
        multiTaskRecyclerBeans.parallelStream()
                .map(
                        multiTaskRecyclerBean ->
                                getMultiTaskSnapShot(
                                        multiTaskRecyclerBean,
                                        multiTaskRecyclerBeanIds,
                                        screenParams,
                                        appBean))
                .collect(Collectors.toList());
        Log.d(TAG, "multi task ids:", multiTaskRecyclerBeanIds);
        // Appends a trailing entry with task id -1 unless one is already last, so running this
        // again on the same bean does not stack them; addData later inserts new cards in front of
        // it.
        if (multiTaskRecyclerBeans.get(multiTaskRecyclerBeans.size() - 1) != null
                && multiTaskRecyclerBeans.get(multiTaskRecyclerBeans.size() - 1).getTaskId()
                != -1) {
            multiTaskRecyclerBeans.add(new MultiTaskRecyclerBean(-1));
        }
    }

    /**
     * 获取多任务的小的snapShot
     *
     * @param multiTaskRecyclerBean MultiTaskRecyclerBean
     * @param multiTaskRecyclerBeanIds multiTaskRecyclerBeanIds
     * @param screenParam screenParam
     * @param appBean MultiTaskAppBean
     * @return MultiTaskRecyclerBean
     */
    private MultiTaskRecyclerBean getMultiTaskSnapShot(MultiTaskRecyclerBean multiTaskRecyclerBean,
                                                       List<Integer> multiTaskRecyclerBeanIds,
                                                       ScreenParam screenParam, MultiTaskAppBean appBean) {
        // If no thumbnail comes back (null), setMultiTaskSnapShot leaves the bean without a
        // snapshot, but the bean's id is still recorded.
        setMultiTaskSnapShot(ActivityManagerEx.getThumbnail(multiTaskRecyclerBean.getTaskId(), false),
            multiTaskRecyclerBean, screenParam, appBean);
        multiTaskRecyclerBeanIds.add(multiTaskRecyclerBean.getTaskId());
        return multiTaskRecyclerBean;
    }

    /**
     * 更新APP的封锁
     *
     * @param context Context
     */
    public void updateAppLock(Context context) {
        // Reads the field directly, so getMutableLiveData must have run first; nothing is posted
        // while no bean has been set.
        MultiTaskAppBean appBean = mMultiTaskAppBeanMutableLiveData.getValue();
        if (appBean != null && context != null) {
            appBean.setLocked(
                Utils.isAppInLockStatus(appBean.getPackageName(), appBean.getUserId(), context));
            mMultiTaskAppBeanMutableLiveData.postValue(appBean);
        }
    }

    /**
     * 获取截图缩放相关的屏幕参数
     *
     * @param context Context
     * @return ScreenParam
     */
    private ScreenParam getScreenParam(Context context) {
        // 获取缩放系数
        double snapshotScale =
            (double) SystemPropertiesEx.getInt("ro.config.hw_snapshot_scale", -1)
                / 100.0;
        // Same percentage rule as in getCardWidthAndHeight: e.g. 80 gives 0.8, and missing or
        // out-of-range values give 1.0.
        if (snapshotScale < 0.5
            || snapshotScale > 1.0) {
            snapshotScale = 1.0;
        }
        // 获取缩放后状态栏和导航栏的高度
        int statusBarHeight = (int) (snapshotScale * Utils.getStatusBarHeight(context));
        // Bar heights are multiplied by the scale so they match snapshot pixels, e.g. a 100 px
        // status bar at scale 0.8 becomes 80.
        int navigationBarHeight = (int) (snapshotScale * Utils.getNavigationBarHeight(context));
        int focusDialogBox = context.getResources().getDimensionPixelSize(R.dimen.focus_dialog_box);

        ScreenParam screenParam = new ScreenParam(statusBarHeight, navigationBarHeight);
        screenParam.setFocusDialogBox(focusDialogBox);
        screenParam.setSnapshotScale(snapshotScale);
        // scaleHeight is the full screen height in snapshot pixels; setMultiTaskSnapShot compares
        // a snapshot's height against it to recognize a full-height capture.
        screenParam.setScaleHeight((int) (snapshotScale * Utils.getHeightPixels(context)));
        return screenParam;
    }

    /**
     * 获取多任务的小的snapShot
     *
     * @param snapShot Bitmap
     * @param multiTaskRecyclerBean MultiTaskRecyclerBean
     * @param screenParam ScreenParam
     * @param appBean MultiTaskAppBean
     */
    private void setMultiTaskSnapShot(Bitmap snapShot, MultiTaskRecyclerBean multiTaskRecyclerBean,
                                      ScreenParam screenParam, MultiTaskAppBean appBean) {
        // A null snapshot leaves the bean's current snapshot and paved flag as they were.
        if (snapShot != null) {
            Log.d(TAG, "snapShot not null");
            // focus_dialog_box 自定义边长
            int focusDialogBox = screenParam.getFocusDialogBox();
            // 去掉两侧焦点框后的尺寸
            int heightPixels = snapShot.getHeight() - 2 * focusDialogBox;
            // Example: a 1064 x 2324 capture with focus box 8 gives a crop area of 1048 x 2308
            // starting at (8, 8).
            int widthPixels = snapShot.getWidth() - 2 * focusDialogBox;
            int windowType = multiTaskRecyclerBean.getWindowModel();
            int startX = focusDialogBox;
            int startY = focusDialogBox;
            // Only a mode 1 snapshot exactly as tall as the scaled screen loses its status bar
            // from the top, by moving startY down and shrinking the height. The navigation cut
            // below only shrinks the height, so it comes off the bottom.
            if (windowType == 1
                    && snapShot.getHeight() == screenParam.getScaleHeight()) {
                startY = focusDialogBox + screenParam.getStatusBarHeight();
                heightPixels -= screenParam.getStatusBarHeight();
            }
            if (!Utils.IS_PHONE && (windowType == 100
                    || windowType == 101
                    || windowType == 1)) {
                // 减去导航栏高度
                heightPixels -= screenParam.getNavigationHeight();
            }
            Log.d(TAG, "snapshot w:", snapShot.getWidth(),
                " snapshot H:", snapShot.getHeight(), " bitWidth:", widthPixels, " bitHeight:", heightPixels);
            // snapshot 高宽比
            double snapshotRadio =
                Utils.getDoublePrecision(
                    2, (double) heightPixels / widthPixels);
            int[] cardSize = appBean.getCardSize();
            float scaleWidthSize = 0;
            float scaleHeightSize = 0;
            // With a zero dimension the scale factors stay 0 instead of being divided by zero.
            if (widthPixels == 0 || heightPixels == 0) {
                Log.w(TAG, "setMultiTaskSnapShot: ");
            } else {
                scaleWidthSize = (float) cardSize[0] / widthPixels;
                scaleHeightSize = (float) cardSize[1] / heightPixels;
            }
            // snapshot 与 snapshot 控件的高宽比差别在 0.1以内使用压缩图。否则正常直接裁剪图
            if (Double.compare(
                Math.abs(appBean.getCardHeightRadioWidth() - snapshotRadio),
                    MULTI_WINDOW_DIFF)
                        <= 0
                    && windowType == 102) {
                // 做相对应的缩小相对比列
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidthSize, scaleHeightSize);
                multiTaskRecyclerBean.setSnapShot(
                        Bitmap.createBitmap(
                                snapShot,
                                startX,
                                startY,
                                widthPixels,
                                heightPixels,
                                matrix,
                            true));
                // The source capture is recycled once the new bitmap has been created from it, so
                // it must not be used after this point.
                snapShot.recycle();
                multiTaskRecyclerBean.setPaved(true);
            } else {
                multiTaskRecyclerBean.setSnapShot(
                        Bitmap.createBitmap(snapShot, startX, startY, widthPixels, heightPixels));
                snapShot.recycle();
            }
        }
    }

    /**
     * 悬浮球生命周期通知引起的卡片多任务变化
     *
     * @param data Bundle
     * @param appBean MultiTaskAppBean
     * @param context Context
     */
    public void multiTaskUpdateByFloatBallNotify(
            Bundle data, MultiTaskAppBean appBean, Context context) {
        if (data == null || appBean == null || context == null) {
            return;
        }
        // The Bundle carries a parcelable task list under "taskInfos" and a "state" string; a
        // missing list ends handling before the state is read.
        List<ActivityManager.RecentTaskInfo> list = getRecentTaskInfoFromParseFloatBall(data);
        if (list == null) {
            return;
        }
        String state = IntentDataUtils.getBundleString(data, "state", "");
        Log.d(TAG, "FloatBallLifeNotify state:", state);
        // Only "remove" and "add" change data, and both paths keep only tasks whose real activity
        // package equals the bean's package.
        if ("remove".equals(state)) {
            removeDataByFloatBallNotify(list, appBean);
        } else if ("add".equals(state)) {
            addDataByFloatBallNotify(list, appBean, context);
        } else {
            Log.d(TAG, "FloatBallLifeNotify other state:", state);
        }
    }

    /**
     * 基于FloatBallLifeNotify通知删除多任务中的数据
     *
     * @param recentTaskInfos 最近任务列表
     * @param multiTaskAppBean multiTaskAppBean
     */
    private void removeDataByFloatBallNotify(
            List<ActivityManager.RecentTaskInfo> recentTaskInfos,
            MultiTaskAppBean multiTaskAppBean) {
        // Collects ids of the notified tasks that belong to this bean's package; tasks of other
        // packages are ignored, and nothing happens when none match.
        List<Integer> taskId = new CopyOnWriteArrayList<>();
        for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTaskInfos) {
            if (multiTaskAppBean
                    .getPackageName()
                    .equals(Utils.getRealActivityPkg(recentTaskInfo))) {
                taskId.add(recentTaskInfo.taskId);
            }
        }
        if (taskId.isEmpty()) {
            return;
        }
        removeData(taskId, multiTaskAppBean);
    }

    /**
     * 删除指定taskId的卡片
     *
     * @param taskId    需要删除多任务的ID
     * @param appBean MultiTaskAppBean
     */
    private void removeData(List<Integer> taskId, MultiTaskAppBean appBean) {
        // Locks on this view model so removals and addData do not change the bean's task list at
        // the same time.
        synchronized (this) {
            List<MultiTaskRecyclerBean> multiTaskRecyclerBeans = appBean.getMultiTaskRecyclerBeans();
            if (multiTaskRecyclerBeans == null || taskId == null) {
                return;
            }
            Iterator<MultiTaskRecyclerBean> iterator = multiTaskRecyclerBeans.iterator();
            boolean isRemove = false;
            while (iterator.hasNext()) {
                // Drops every entry whose id is listed, e.g. ids [12, 15] remove both cards along
                // with any repeated entries carrying those ids.
                if (taskId.contains(iterator.next().getTaskId())) {
                    iterator.remove();
                    isRemove = true;
                }
            }
            // 未删除任何卡片时按当前任务列表重新校验
            if (isRemove) {
                Log.i(TAG, "removeData");
                mMultiTaskAppBeanMutableLiveData.postValue(appBean);
            } else {
                Log.i(TAG, "remove by taskChange");
                removeByTaskChange(appBean);
            }
        }
    }

    /**
     * 完全由于taskChange引起的data变化
     *
     * @param multiTaskAppBean multiTaskAppBean
     */
    private void removeByTaskChange(MultiTaskAppBean multiTaskAppBean) {
        // Asks ActivityManagerEx for the tasks filtered by the bean's user and package; entries
        // whose id is missing from that result are dropped, except the -1 entry.
        List<ActivityManager.RecentTaskInfo> recentTaskList =
                ActivityManagerEx.getFilteredTasks(
                    multiTaskAppBean.getUserId(),
                        -1,
                    multiTaskAppBean.getPackageName(),
                        null,
                    true,
                        20);
        if (recentTaskList == null) {
            return;
        }
        List<Integer> taskIds = new CopyOnWriteArrayList<>();
        for (ActivityManager.RecentTaskInfo info : recentTaskList) {
            taskIds.add(info.taskId);
        }
        Log.d(TAG, "removeByTaskChange taskIds:", taskIds);
        boolean hasInvalidTask = false;
        Iterator<MultiTaskRecyclerBean> iterator =
                multiTaskAppBean.getMultiTaskRecyclerBeans().iterator();
        while (iterator.hasNext()) {
            MultiTaskRecyclerBean recyclerBean = iterator.next();
            if (recyclerBean.getTaskId() != -1
                    && !taskIds.contains(recyclerBean.getTaskId())) {
                iterator.remove();
                hasInvalidTask = true;
            }
        }
        // Posts only when something was removed, so an unchanged list triggers no observer update.
        if (hasInvalidTask) {
            Log.i(TAG, "remove by taskChange true");
            mMultiTaskAppBeanMutableLiveData.postValue(multiTaskAppBean);
        }
    }

    /**
     * 解析FloatBallLifeNotify 数据
     *
     * @param data Bundle
     * @return List of recent task info
     */
    private List<ActivityManager.RecentTaskInfo> getRecentTaskInfoFromParseFloatBall(Bundle data) {
        if (data == null) {
            return null;
        }
        return IntentDataUtils.getBundleParcelableArrayList(data, "taskInfos");
    }

    /**
     * 基于FloatBallLifeNotify通知添加多任务中的数据
     *
     * @param recentTaskInfos 最近的任务列表
     * @param appBean MultiTaskAppBean
     * @param context Context
     */
    private void addDataByFloatBallNotify(
            List<ActivityManager.RecentTaskInfo> recentTaskInfos,
            MultiTaskAppBean appBean,
            Context context) {
        // New entries are built outside the lock: each gets its window mode and a cropped
        // thumbnail before addData merges them.
        List<MultiTaskRecyclerBean> multiTaskRecyclerBeans = new ArrayList<>();
        ScreenParam screenParam = getScreenParam(context);
        for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTaskInfos) {
            if (!appBean.getPackageName().equals(Utils.getRealActivityPkg(recentTaskInfo))) {
                continue;
            }
            MultiTaskRecyclerBean recyclerBean = new MultiTaskRecyclerBean(recentTaskInfo.taskId);
            recyclerBean.setWindowModel(TaskInfoEx.getWindowMode(recentTaskInfo));
            Bitmap thumbnail = ActivityManagerEx.getThumbnail(recentTaskInfo.taskId, false);
            setMultiTaskSnapShot(thumbnail, recyclerBean, screenParam, appBean);
            multiTaskRecyclerBeans.add(recyclerBean);
        }
        if (multiTaskRecyclerBeans.isEmpty()) {
            return;
        }
        addData(multiTaskRecyclerBeans, appBean, context);
    }

    /**
     * 在最后一个卡片之前插入新的卡片
     *
     * @param newMultiTaskRecyclerBeans 新的多任务的卡片
     * @param appBean MultiTaskAppBean
     * @param context Context
     */
    private void addData(
            List<MultiTaskRecyclerBean> newMultiTaskRecyclerBeans,
            MultiTaskAppBean appBean,
            Context context) {
        synchronized (this) {
            if (newMultiTaskRecyclerBeans == null) {
                return;
            }
            List<MultiTaskRecyclerBean> multiTaskRecyclerBeans =
                    appBean.getMultiTaskRecyclerBeans();
            // With fewer than two existing entries the new cards are not merged at all.
            if (multiTaskRecyclerBeans.size() < 2) {
                return;
            }

            // Entries whose task id is already present are removed from the new list first, and
            // the rest go in front of the last element, e.g. old [7, -1] and new [7, 9] become [7,
            // 9, -1].
            removeOldTaskListIfNeed(newMultiTaskRecyclerBeans, multiTaskRecyclerBeans);
            multiTaskRecyclerBeans.addAll(
                    multiTaskRecyclerBeans.size() - 1, newMultiTaskRecyclerBeans);
            // Lock status is only set to true here; updateAppLock is the path that recomputes it
            // in both directions.
            if (Utils.isAppInLockStatus(
                    appBean.getPackageName(), appBean.getUserId(), context)) {
                appBean.setLocked(true);
            }
            mMultiTaskAppBeanMutableLiveData.postValue(appBean);
            Log.i(TAG, "addData");
        }
    }

    /**
     * 删除已经存在的卡片
     *
     * @param newMultiTaskRecyclerBeans 新的卡片列表
     * @param oldBeans 老的卡片列表
     */
    private void removeOldTaskListIfNeed(
            List<MultiTaskRecyclerBean> newMultiTaskRecyclerBeans,
            List<MultiTaskRecyclerBean> oldBeans) {
        // Compares each new entry with every old one and removes matches through the iterator, so
        // the new list can shrink during the loop.
        Iterator<MultiTaskRecyclerBean> iterator = newMultiTaskRecyclerBeans.iterator();
        while(iterator.hasNext()) {
            MultiTaskRecyclerBean iter = iterator.next();
            for (MultiTaskRecyclerBean recyclerBean : oldBeans) {
                if (recyclerBean.getTaskId() == iter.getTaskId()) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * ActivityManager相关变化引起的卡片多任务变化
     *
     * @param data Bundle
     * @param appBean MultiTaskAppBean
     * @param context Context
     */
    public void multiTaskUpdateByActivityNotify(
            Bundle data, MultiTaskAppBean appBean, Context context) {
        if (data == null || appBean == null || context == null) {
            return;
        }
        ComponentName componentName =
                IntentDataUtils.getBundleParcelable(data, "comp");
        if (componentName == null) {
            return;
        }
        if (!componentName.getPackageName().equals(appBean.getPackageName())) {
            return;
        }
        // Reads task id, windowing mode and lifecycle state; notifications for mode 102 are
        // skipped, so tasks in that mode never gain or lose cards through this path.
        int taskId = IntentDataUtils.getInt(data, "taskId");
        int windowMode = IntentDataUtils.getInt(data, "windowingMode");
        String state = IntentDataUtils.getBundleString(data, "state", "");
        if (state == null) {
            return;
        }
        Log.d(TAG, "taskId:", taskId, " windowMode:", windowMode, " state:", state);
        if (windowMode == 102) {
            // 窗口模式102不做任何处理
            return;
        }
        // onResume drops the task's card, and removeData falls back to the task-list check when no
        // card had that id. onPause adds a card only while the task is not visible, built the same
        // way addDataByFloatBallNotify builds one.
        if ("onResume".equals(state)) {
            removeData(Collections.singletonList(taskId), appBean);
        } else if ("onPause".equals(state) && !Utils.isVisibleTaskById(taskId)) {
            // 任务不可见时添加对应的卡片
            MultiTaskRecyclerBean recyclerBean = new MultiTaskRecyclerBean(taskId);
            recyclerBean.setWindowModel(windowMode);
            ScreenParam screenParam = getScreenParam(context);
            setMultiTaskSnapShot(
                    ActivityManagerEx.getThumbnail(taskId, false),
                    recyclerBean,
                    screenParam,
                    appBean);
            List<MultiTaskRecyclerBean> list =
                    new ArrayList<>(Collections.singletonList(recyclerBean));
            addData(list, appBean, context);
        } else {
            Log.d(TAG, "other state:", state);
        }
    }
}
