/*
 * Starts activities through the ActivityManagerEx and ContextEx platform calls, builds a blurred
 * overlay for a window and debounces taps. Each launch method catches launch failures and only
 * logs them, so callers never see an exception and get no sign that the launch failed.
 * setBlurImageView fills one ClipImageView with the top app's icon, a task or screen snapshot and
 * a blurred wallpaper background. It then hands the view to the hot-area view once blurring
 * finishes. isFastDoubleClick keeps one static timestamp that every caller in the process shares.
 */
package com.huawei.hwdockbar.utils;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.cache.IconCache;
import com.huawei.hwdockbar.view.ClipImageView;
import com.huawei.hwdockbar.view.UnSupportHotAreaView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * 描述 ActivityUtil工具类
 */
public class ActivityUtil {
    private static final String TAG = "ActivityUtil";
    /**
     * Shared by every caller of isFastDoubleClick; its starting value of 0 makes the first call
     * return false.
     */
    private static long lastClickTime;

    /**
     * 启动推荐应用 DockBean
     *
     * @param context 上下文对象
     * @param dockBean dockAppBean
     * @param intent 启动应用的意图
     */
    public static void doStartActivity4DockAppBean(final Context context, final DockAppBean dockBean, final Intent intent) {
        // Only the bean is checked; a null context or intent is not guarded here.
        if (dockBean == null) {
            Log.w(TAG, "doStartActivity4DockAppBean bean is null");
            return;
        }
        // The exit animation id of 0 means only the enter animation is set.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.hw_multiwindow_free_form_enter_anim, 0);
        // 以自由窗口模式启动
        ActivityManagerEx.setLaunchWindowingMode(options, 102, context);

        try {
            Bundle bundle = options.toBundle();
            // The override flag is added only when toBundle produced a bundle; that same bundle is
            // then passed to the launch.
            if (bundle != null) {
                bundle.putBoolean("android:activity.overrideTaskTransition", true);
            }
            Log.i(TAG, String.format(Locale.ENGLISH, "start Activity=%s", dockBean.getPackageName()));
            // The launch goes to the user taken from the bean's user id, not necessarily the
            // calling user.
            ContextEx.startActivityAsUser(context, intent, bundle, UserHandleEx.getUserHandle(dockBean.getUserId()));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "do not find activity");
        } catch (SecurityException e) {
            Log.e(TAG, "do not have the permission to launch");
        }
    }

    /**
     * 根据task启动当前应用
     *
     * @param taskIds 任务id数组
     * @param displayId 显示屏id
     * @param bundle 启动参数
     */
    public static void startActivitiesFromRecent(final int[] taskIds, final int displayId, final Bundle bundle) {
        // The single bundle is wrapped in a one-element list and passed with the whole taskIds
        // array.
        List<Bundle> singletonList = Collections.singletonList(bundle);
        try {
            ActivityManagerEx.startActivitiesFromRecents(taskIds, singletonList, true, displayId);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "do not find activity");
        } catch (SecurityException e) {
            Log.e(TAG, "do not have the permission to launch");
        } catch (Exception e) {
            Log.e(TAG, "connect occur exception, protect client.");
        }
    }

    /**
     * 在不同userHandle下启动activity
     *
     * @param context 上下文对象
     * @param intent 意图对象
     * @param bundle 待传递的数据
     * @param userHandle 目标用户句柄
     */
    public static void startActivityAsUser(final Context context, final Intent intent, final Bundle bundle,
        final UserHandle userHandle) {
        try {
            ContextEx.startActivityAsUser(context, intent, bundle, userHandle);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "do not find activity");
        } catch (SecurityException e) {
            Log.e(TAG, "do not have the permission to launch");
        } catch (Exception e) {
            Log.e(TAG, "connect occur exception, protect client.");
        }
    }

    /**
     * 设置添加ImageView
     *
     * @param rootView 根布局
     * @param dockAndEditorUx dockAndEditorUx
     * @param touchBackHotAreaView 热区view
     * @param context 上下文对象
     */
    public static void setBlurImageView(final View rootView, final DockAndEditorUx dockAndEditorUx,
        final UnSupportHotAreaView touchBackHotAreaView, final Context context) {
        // Returns without effect if any of these three is null; context is not checked.
        if (rootView == null || dockAndEditorUx == null || touchBackHotAreaView == null) {
            return;
        }
        // Assumes rootView's layout contains this view; the result is used without a null check.
        ClipImageView clipImageView = rootView.findViewById(R.id.unsupport_window);
        clipImageView.setIconTransX(dockAndEditorUx.getIconMoveDistance());
        Optional<Drawable> iconOps = Utils.getTopActivityAppIcon(context);
        // Java evaluates the orElse argument eagerly, so makeDefaultIcon runs even when a
        // top-activity icon is present.
        clipImageView.setIcon(iconOps.orElse(IconCache.getIconInstance().makeDefaultIcon()));
        clipImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // One-shot listener: the icon animation plays on the first global layout, then the
        // listener removes itself so later layouts don't replay it.
        clipImageView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    clipImageView.playIconShowAnimation();
                    clipImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        int taskIdForScreenShot = Utils.getTopActivityTaskIdForScreenShot();
        // A positive task id uses that task's snapshot; 0 or a negative id falls back to a
        // full-screen screenshot wrapped as a drawable.
        Drawable taskScreenShot = taskIdForScreenShot > 0 ? Utils.getTaskShot(taskIdForScreenShot)
            : BitmapUtils.bitmap2Drawable(Utils.getScreenShot());
        clipImageView.setImageDrawable(taskScreenShot);
        // The blurred wallpaper background is set only when a split-window rect is returned;
        // otherwise the background is left unchanged.
        Utils.getSplitWindowRect(103)
            .ifPresent(rect -> clipImageView
                .setBackground(Utils.getBlurWallpaperDrawableByRect(rect, context)));
        // The view is made visible and passed to the hot-area view only inside the callback that
        // startToBlur invokes.
        Utils.startToBlur(clipImageView, clipImageView, () -> {
            clipImageView.setVisibility(View.VISIBLE);
            touchBackHotAreaView.setPendingView(clipImageView);
        });
    }

    /**
     * 获取是否快速点击
     *
     * @return true，false
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Trace: with lastClickTime 1000, a call at 1150 gives 150 and returns true, leaving 1000
        // stored. A call at 1250 then gives 250, stores 1250 and returns false. A zero or negative
        // gap, for example after the clock moves back, also stores the new time.
        long timeD = time - lastClickTime;
        // 200 合理间隔
        if (0 < timeD && timeD < 200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
