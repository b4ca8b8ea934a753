/*
 * Shows a toast-like message as its own overlay window for two seconds instead of using the
 * platform Toast. The context/error overload picks the text from the error code and the foreground
 * task, works out a vertical offset, and delegates to the text overload. The text overload builds
 * the window parameters, inflates toast_layout, caps the text width from the column grid, adds the
 * view, and schedules its removal.
 */
package com.huawei.hwdockbar.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwdockbar.R;

import huawei.android.widget.columnsystem.HwColumnSystem;

/**
 * showToast.
 *
 */
public class ToastUtils {
    /**
     * showToast.
     *
     * @param text    String
     * @param context Context.
     * @param offset  int
     */
    public static void showToast(final String text, Context context, int offset) {
        /**
         * 实现Toast自定义
         */
        final WindowManager windowManager;
        final WindowManager.LayoutParams mbvLayoutParams = new WindowManager.LayoutParams();
        // Adding a TYPE_APPLICATION_OVERLAY window needs the platform overlay permission; without
        // it, addView fails.
        mbvLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        mbvLayoutParams.format = PixelFormat.RGBA_8888;
        mbvLayoutParams.gravity = Gravity.CENTER;
        mbvLayoutParams.x = 0;
        mbvLayoutParams.y = offset;
        mbvLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mbvLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_FOCUSABLE keeps key input with whatever window is underneath the message.
        mbvLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mbvLayoutParams.windowAnimations = android.R.style.Animation_Toast;
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(mbvLayoutParams);
        layoutParamsEx.addHwFlags(134217728);
        Utils.addWindowFlag(layoutParamsEx, "FLAG_ALWAYS_ALLOW_SHOW_DOCK_WINDOWS");
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent, the root's layout comes from mbvLayoutParams when the view is added
        // to the window.
        View mbvLayout = inflater.inflate(R.layout.toast_layout, null);
        TextView mbvText = mbvLayout.findViewById(R.id.mbMessage);
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, 0);
        int columnCount = hwColumnSystem.getTotalColumnCount();
        int maxWidth;
        // The width cap follows the grid: 4 total columns allow a 4-column span, 8 allow a
        // 6-column span, and any other count allows an 8-column span.
        if (columnCount == 4) {
            maxWidth = (int) hwColumnSystem.getColumnWidth(4);
        } else if (columnCount == 8) {
            maxWidth = (int) hwColumnSystem.getColumnWidth(6);
        } else {
            maxWidth = (int) hwColumnSystem.getColumnWidth(8);
        }
        mbvText.setMaxWidth(maxWidth);
        mbvText.setText(text);
        // If the service is not a WindowManager, nothing is shown and no error is reported.
        if (context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(mbvLayout, mbvLayoutParams);
            // new Handler() binds to the calling thread's Looper and throws if that thread has
            // none, so this method must run on a Looper thread such as the main thread.
            Handler handler = new Handler();
            // Each call adds its own window and removes it after 2000 ms; overlapping calls stack
            // and cannot be cancelled early.
            handler.postDelayed(() -> {
                windowManager.removeView(mbvLayout);
            }, 2000);
        }
    }

    /**
     * showToast.
     *
     * @param context Context
     * @param error   int
     */
    public static void showToast(Context context, int error) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        int offSet = 0;
        Resources resources = context.getResources();
        String topActivityTaskName = Utils.getTopActivityTaskName();
        String topAppPkgName = Utils.getApplicationLabel(context, topActivityTaskName);
        String errorMessage = "";
        // Codes 1 and 2 both map to the same fixed string; any other code builds the text from the
        // foreground task.
        if (error == 1) {
            errorMessage = resources.getString(R.string.dock_tip_unable);
        } else if (error == 2) {
            errorMessage = resources.getString(R.string.dock_tip_unable);
        } else if ("com.huawei.desktop.explorer".equals(topActivityTaskName) && Utils.isProjectingTask()) {
            String activityLabel = Utils.getApplicationLabel(context, Utils.getCastAppName(context));
            String appName = activityLabel == null ? "" : activityLabel;
            errorMessage = resources.getString(R.string.projected_not_support, appName);
        } else if ("HiWindow".equals(topAppPkgName)) {
            errorMessage = resources.getString(R.string.Dock_unable_other_devices);
        } else {
            errorMessage = resources.getString(R.string.Dock_unable, topAppPkgName);
        }
        /**
         * 导航栏可见且竖屏时，toast 额外上移半个导航栏高度
         */
        if (com.huawei.android.app.WindowManagerEx.isNavigationBarVisible() && !Utils.isLandScape(context)) {
            // Half the navigation bar height is added only in portrait with the bar visible; for
            // example, a 96 px bar adds 48 px.
            offSet = Utils.getNavigationBarHeight(context) / 2;
        }
        // The base offset of 64 is converted from sp to dp and then to px, so it scales with both
        // font size and screen density.
        showToast(errorMessage, context, offSet + Utils.dipToPx(context, Utils.sp2dp
                (context, 64.0F)));
    }
}
