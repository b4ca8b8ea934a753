/*
 * Static helpers for the float-ball animations: quadratic Bezier points, a default control point,
 * a cropped app icon, and two screen insets. calculateControlPoint feeds
 * calculateBezierPointForQuadratic, which the ball views call once per animation frame to move a
 * point along a curve. getFloatBallIcon reads the app's info for the current user and gets its
 * icon from the shared IconCache. The two inset methods return pixel offsets that are zero unless
 * all of their screen conditions hold.
 */
package com.huawei.hwdockbar.floatwindowboots.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Surface;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.WindowManagerEx;
import com.huawei.android.content.pm.PackageManagerEx;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.cache.IconCache;
import com.huawei.hwdockbar.cache.IconInfo;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.Utils;

import java.util.Optional;

public class BootUtils {
    private static final String TAG = "BootsUtils";

    /**
     * 二次贝塞尔曲线：(1-t)*(1-t)*p0 + 2*t*(1-t)*p1+t*t*p2 t在[0, 1]区间
     *
     * @param t      曲线长度比例
     * @param start  起始点
     * @param pFirst pFirst为控制点
     * @param pEnd   pEnd为终点
     * @return t对应的点
     */
    public static PointF calculateBezierPointForQuadratic(
            float t, PointF start, PointF pFirst, PointF pEnd) {
        // A new PointF is returned on each call, so callers may keep or change it. Example: start
        // (0,0), control (30,60), end (90,90) and t 0.5 give temp 0.5, x = 0 + 15 + 22.5 = 37.5
        // and y = 0 + 30 + 22.5 = 52.5.
        PointF point = new PointF();
        float temp = 1 - t;
        point.x = temp * temp * start.x + 2 * t * temp *
                pFirst.x + t * t * pEnd.x;
        point.y = temp * temp * start.y + 2 * t * temp *
                pFirst.y + t * t * pEnd.y;
        return point;
    }

    /**
     * 默认 1/3处
     *
     * @param start 开始点
     * @param end   结束点
     * @return 控制点
     */
    public static PointF calculateControlPoint(PointF start, PointF end) {
        // The control point sits one third of the way along x but two thirds along y, which bows
        // the curve. Example: start (0,0) and end (90,90) give (30,60).
        return new PointF(start.x + (end.x - start.x) / 3f,
                start.y + (end.y - start.y) / 3f * 2f);
    }

    /**
     * 得到packageName对应应用的BitmapDrawable
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @param roundRadius 圆角大小
     * @return Bitmap
     */
    public static Optional<Bitmap> getFloatBallIcon(Context context, String packageName, int roundRadius) {
        if (context == null || packageName == null) {
            return Optional.empty();
        }
        try {
            ApplicationInfo appInfo = PackageManagerEx.getApplicationInfoAsUser(
                    context.getPackageManager(), packageName, 0, ActivityManagerEx.getCurrentUser());
            if (appInfo == null) {
                return Optional.empty();
            }
            IconCache iconCache = IconCache.getIconInstance();
            // The radius is part of the key, so one package at two corner radii gets two cache
            // entries, for example "pkg,12" and "pkg,24".
            String cacheKey = packageName + "," + roundRadius;
            final IconInfo iconInfo = iconCache.getDockIconInfo(cacheKey, appInfo, roundRadius);
            int sideSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_dis);
            Bitmap bitmap = BitmapUtils.drawable2Bitmap(iconInfo.getIcon());
            if (bitmap != null) {
                // Half of sideSize is trimmed from every edge. Example: a 120x120 icon with
                // sideSize 20 is cropped from (10,10) to 100x100.
                return Optional.ofNullable(Bitmap.createBitmap(bitmap, sideSize >> 1, sideSize >> 1,
                        bitmap.getWidth() - sideSize, bitmap.getHeight() - sideSize));
            }
        } catch (PackageManager.NameNotFoundException packageManagerException) {
            // An unknown package only logs here and then falls through to the empty result.
            Log.e(TAG, "getApplicationInfoAsUser NameNotFoundException");
        }
        return Optional.empty();
    }

    /**
     * 获取导航栏高度
     *
     * @param context 导航栏所在场景的context
     * @return 导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int navigationBarHeight = 0;
        // The bar height is counted only when the bar is visible, the screen is landscape, the
        // device is not a tablet and the foldable state is not 1; in any other case the result
        // stays 0.
        int state = HwFoldScreenManagerEx.getFoldableState();
        if (WindowManagerEx.isNavigationBarVisible() && ScreenStatus.isLand(context)
                && !ScreenStatus.isTablet() && state != 1) {
            navigationBarHeight = Utils.getNavigationBarHeight(context);
        }
        return navigationBarHeight;
    }

    /**
     * 获取刘海屏高度
     *
     * @param context 所在场景的context
     * @return 刘海屏高度
     */
    public static int getNotchHeight(Context context) {
        // The result is nonzero only at 270 degree rotation on a screen with a notch and a
        // foldable state other than 1.
        int state = HwFoldScreenManagerEx.getFoldableState();
        return (ScreenStatus.getRotation(context) == Surface.ROTATION_270 && Utils.hasNotchInScreen()
                && state != 1) ? Utils.getNotchHeight() : 0;
    }
}
