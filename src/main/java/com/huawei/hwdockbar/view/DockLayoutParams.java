/*
 * Window layout parameters for the dock's overlay windows. The constructor builds a full-display
 * overlay anchored at the top-left, with optional blur, and each setter then rewrites type, size,
 * position, flags or system UI visibility for one kind of window. addWindowFlag applies extra
 * private and numeric flags through a WindowManagerEx.LayoutParamsEx built around this object.
 * setNotchWindowParams and setHotAreaViewWindowParams size the window from the split-stack
 * rectangles that Utils supplies. Several setters assign flags outright instead of adding to them,
 * so the order of calls decides the result.
 */
package com.huawei.hwdockbar.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwdockbar.bean.WindowRectBean;
import com.huawei.hwdockbar.constants.ConstantValues;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.Utils;

/**
 * DockBar Layout Params Define
 *
 */
public class DockLayoutParams extends WindowManager.LayoutParams {
    /**
     * Read once at class load from ScreenStatus; addWindowFlag adds it as a private flag when
     * asked to show the window for all users.
     */
    private static final int FLAG_SHOW_FOR_ALL_USERS = ScreenStatus.getSystemFlagShowForAllUsers();

    /**
     * DockBar Layout Params
     *
     * @param context context
     */
    public DockLayoutParams(Context context) {
        // Starts as an application overlay covering the display from (0,0). Width and height are
        // the display size read once at construction.
        type = TYPE_APPLICATION_OVERLAY;
        format = PixelFormat.RGBA_8888;
        gravity = Gravity.START | Gravity.TOP;
        width = Utils.getWidthPixels(context);
        height = Utils.getHeightPixels(context);
        x = 0;
        y = 0;
        flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // set blur
        if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
            // add hwFlags here
            final WindowManagerEx.LayoutParamsEx paramsEx = new WindowManagerEx.LayoutParamsEx(this);
            paramsEx.setBlurStyle(2);
            paramsEx.addHwFlags(33554432);
        }
    }

    /**
     * init unsupport sdk version hot area window params
     *
     * @param areaWidth  window width
     * @param areaLeft   window x
     */
    public void setUnSupportHotAreaWindowParams(int areaWidth, int areaLeft) {
        // Keeps the constructor's height and y and narrows the window to the given width at the
        // given x. Whether the top activity adapts to the notch becomes the dark-icon choice, and
        // the one-argument addWindowFlag adds every optional flag.
        width = areaWidth;
        x = areaLeft;
        this.type = 2025;
        flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        addWindowFlag(Utils.isTopActivityAdaptNotch());
    }

    /**
     * init hot area Window transparent LayoutParam
     */
    public void setTransparentHotAreaWindowParams() {
        // Changes only the type and system UI visibility, leaving size and flags as they were, and
        // always asks for dark icons.
        type = 2025;
        systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        addWindowFlag(true);
    }

    /**
     * init hot area window params
     *
     * @param flag useDarkColorIcon
     */
    public void setLauncherHotAreaWindowParams(boolean flag) {
        this.type = 2025;
        this.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Flags are reset to FLAG_LAYOUT_NO_LIMITS alone. addWindowFlag then skips the all-users
        // and right-angle flags but keeps the capture flag.
        this.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        addWindowFlag(flag, false, false, true);
    }

    /**
     * add window flag
     *
     * @param useDarkColorIcon useDarkColorIcon
     */
    public void addWindowFlag(boolean useDarkColorIcon) {
        // Shorthand that turns on every optional flag.
        addWindowFlag(useDarkColorIcon, true, true, true);
    }

    /**
     * addWindowFlag
     *
     * @param useDarkColorIcon     useDarkColorIcon
     * @param addForAllUsers       addForAllUsers
     * @param isNeedRightAngle     isNeedRightAngle
     * @param isNeedRequestCapture isNeedRequestCapture
     */
    public void addWindowFlag(boolean useDarkColorIcon, boolean addForAllUsers,
                              boolean isNeedRightAngle, boolean isNeedRequestCapture) {
        // The dark-icon flag is cleared when not wanted, so calling again with false undoes an
        // earlier true. The other numeric flags in this method are only ever added.
        final WindowManagerEx.LayoutParamsEx ext = new WindowManagerEx.LayoutParamsEx(this);
        if (addForAllUsers) {
            ext.addPrivateFlags(FLAG_SHOW_FOR_ALL_USERS);
        }
        if (useDarkColorIcon) {
            ext.addHwFlags(65536);
        } else {
            ext.clearHwFlags(65536);
        }
        ext.setDisplaySideMode(1);
        ext.addHwFlags(256);
        if (isNeedRightAngle) {
            ext.addHwFlags(128);
        }
        if (isNeedRequestCapture) {
            ext.addHwFlags(134217728);
        }
        Utils.addWindowFlag(ext, "FLAG_ALWAYS_ALLOW_SHOW_DOCK_WINDOWS");
    }

    /**
     * init float window params
     *
     * @param windowWidth int
     * @param windowLeft  int
     */
    public void initFloatWindowParams(int windowWidth, int windowLeft) {
        // Width and x come from the caller, while height and y stay as set earlier. A new Binder
        // gives this window a token of its own.
        width = windowWidth;
        x = windowLeft;
        flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        token = new Binder();
    }

    /**
     * setNotchWindowParams
     *
     * @param context context
     */
    public void setNotchWindowParams(Context context) {
        // Not focusable and not touch-modal, so touches outside the window go to the windows below
        // it and the window takes no key input.
        flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        Bundle bundle = Utils.getSpiltStacksPosition(context);
        // Without split-stack information the window collapses to 0 by 0 and shows nothing.
        if (bundle == null) {
            width = 0;
            height = 0;
            return;
        }

        WindowRectBean windowPosition = new WindowRectBean(bundle);
        Rect primaryRect = windowPosition.getPrimaryWindowPosition();
        Rect secondRect = windowPosition.getSecondaryWindowPosition();
        // In portrait outside split mode, the window spans from the top down to the primary
        // stack's top. For example, a primary top of 120 gives height 120 at the constructor's
        // full width; in split mode the window collapses to 0 by 0.
        if (!Utils.isLandScape(context)) {
            if (!Utils.isInSplitWindowMode()) {
                height = primaryRect.top;
            } else {
                width = 0;
                height = 0;
            }
        } else {
            // In landscape the window fills the side the stacks leave uncovered. A primary left of
            // 80 gives a window 80 wide at the current x; otherwise a secondary right of 2200 on a
            // 2340 display gives 140 wide at x 2200; if both edges are flush, the window collapses
            // to 0 by 0.
            int displayWidth = Utils.getWidthPixels(context);
            // left_right, right_left
            if (primaryRect.left != 0) {
                width = primaryRect.left;
            } else if (secondRect.right != displayWidth) {
                width = displayWidth - secondRect.right;
                x = secondRect.right;
            } else {
                width = 0;
                height = 0;
            }
        }
    }

    /**
     * setHotAreaViewWindowParams
     *
     * @param context context
     */
    public void setHotAreaViewWindowParams(Context context) {
        type = 2025;
        format = PixelFormat.RGBA_8888;
        Bundle bundle = Utils.getSpiltStacksPosition(context);
        if (bundle != null && context != null) {
            WindowRectBean windowPosition = new WindowRectBean(bundle);
            Rect primaryRect = windowPosition.getPrimaryWindowPosition();
            Rect secondRect = windowPosition.getSecondaryWindowPosition();
            // Covers both stacks from the primary's top-left to the secondary's bottom-right,
            // grown by one pixel upward. For example, primary (0,100) with secondary right 1080
            // and bottom 2000 gives 1080 by 1901 at (0,99).
            width = secondRect.right - primaryRect.left;
            height = secondRect.bottom - primaryRect.top + 1;
            x = primaryRect.left;
            y = primaryRect.top - 1;
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            gravity = Gravity.START | Gravity.TOP;
            // Sets the window's colour mode to match whether the display configuration reports a
            // wide colour gamut.
            if (context.getResources().getConfiguration().isScreenWideColorGamut()) {
                // 窗口开启宽色域
                setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT);
            } else {
                // 窗口关闭宽色域
                setColorMode(ActivityInfo.COLOR_MODE_DEFAULT);
            }
        } else {
            Log.w("DockLayoutParams", "get HotArea Window Params failed, bundle is null");
        }
        // The title and extra flags are applied even when the bundle was null, so the window gets
        // them with whatever size it already had. The catch only logs the failure.
        try {
            setTitle(context.getPackageName() + "/HotAreaWindow");
            final WindowManagerEx.LayoutParamsEx ext = new WindowManagerEx.LayoutParamsEx(this);
            ext.setDisplaySideMode(1);
            ext.addHwFlags(134217728);
            Utils.addWindowFlag(ext, "FLAG_ALWAYS_ALLOW_SHOW_DOCK_WINDOWS");
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.e("DockLayoutParams", "add view failed.");
        }
    }
}
