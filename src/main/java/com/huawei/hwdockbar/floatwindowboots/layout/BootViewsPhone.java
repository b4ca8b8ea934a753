/*
 * Computes the layout resource and the pixel offsets of the guide screen's tip text, tip content
 * and buttons on phones, storing them in fields inherited from BootViewsData. Each method first
 * resolves the weakly held context and returns with nothing changed if it is gone, then branches
 * on ScreenStatus.isLand so that landscape and portrait get different layouts, margins and button
 * arrangement. initViewsData and initMinBallTipsText write some of the same fields (mTipTextTop,
 * mFloatTipContentTop, mFloatTipContentLeft), so for those fields the method called later wins.
 * setTipButtonLocation acts only in portrait and derives its offsets from the free space around
 * mFloatWindowRect.
 */
package com.huawei.hwdockbar.floatwindowboots.layout;

import android.content.Context;
import android.view.Surface;

import com.huawei.android.app.WindowManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.ResourceUtils;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.Utils;

import huawei.android.widget.columnsystem.HwColumnSystem;

public class BootViewsPhone extends BootViewsData {

    BootViewsPhone(Context context) {
        super(context);
    }

    /**
     * init layout ID
     */
    @Override
    public void initLayoutId() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        // The layout is picked from the orientation at the moment of the call; a later rotation
        // does not change it unless this method runs again.
        if (ScreenStatus.isLand(mContext.get())) {
            mResourceLayoutId = R.layout.activity_float_window_boots_horizontal;
        } else {
            mResourceLayoutId = R.layout.activity_float_window_boots_vertical;
        }
    }

    /**
     * init views
     */
    @Override
    public void initViewsData() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        Context context = mContext.get();
        if (ScreenStatus.isLand(context)) {
            int arcDis = ScreenStatus.getCurvePx();
            // The navigation bar height is reserved as the right margin only at ROTATION_270 with
            // the bar visible; in every other case mNextButtonRight keeps whatever value it
            // already had.
            if (ScreenStatus.getRotation(context) == Surface.ROTATION_270
                    && WindowManagerEx.isNavigationBarVisible()) {
                mNextButtonRight = Utils.getNavigationBarHeight(context);
            }
            // The curve allowance from ScreenStatus.getCurvePx is added to the base distance so
            // the button stays clear of the curved screen edge.
            mNextButtonBottom = mBaseDistance + arcDis;
            // Both tip text offsets are reset to -1 in landscape; initMinBallTipsText later
            // overwrites the top offset in landscape if it runs afterwards.
            mTipTextTop = -1;
            mTipTextBottom = -1;
        } else {
            // In portrait the tip content is anchored at the floating window's top-left corner.
            mFloatTipContentTop = mFloatWindowRect.top;
            mFloatTipContentLeft = mFloatWindowRect.left;
        }
    }

    /**
     * init height
     */
    @Override
    public void initMinBallTipsText() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        if (ScreenStatus.isLand(mContext.get())) {
            int arcDis = ScreenStatus.getCurvePx();
            // The tip text starts at the window top but never nearer the edge than base distance
            // plus curve; for example top 30, base 48 and curve 20 give max(30, 68) = 68.
            mTipTextTop = Math.max(mFloatWindowRect.top, mBaseDistance + arcDis);
            mIsNearBoard = false;
        } else {
            // In portrait the text bottom clears the base distance, the search-light gap and its
            // border width, and the content top is moved up from the window top by that same total
            // so it sits above the window; mIsNearBoard is true only on this branch.
            mTipTextBottom = mBaseDistance + mFloatSearchLightsDis + mFloatSearchLightsBorderWidth;
            mFloatTipContentTop = mFloatWindowRect.top - mFloatSearchLightsDis
                    - mFloatSearchLightsBorderWidth - mBaseDistance;
            mFloatTipContentLeft = mFloatWindowRect.left;
            mIsNearBoard = true;
        }
    }

    /**
     * position of view
     *
     * @param guideLineHeightTop    floating window guideline top
     * @param guideLineHeightBottom floating window guideline down
     */
    @Override
    public void setTipButtonLocation(int guideLineHeightTop, int guideLineHeightBottom) {
        Context context = mContext == null ? null : mContext.get();
        if (context == null) {
            return;
        }
        if (ScreenStatus.isLand(context)) {
            return;
        }
        // The navigation bar counts only while it is visible, otherwise it adds 0.
        int nvBarHeight = WindowManagerEx.isNavigationBarVisible()
                ? Utils.getNavigationBarHeight(context) : 0;
        // high is the vertical space below the window, less the base distance, the navigation bar
        // and both guideline heights; for example screen 2340, window bottom 1000, base 48, no bar
        // and guidelines 100 + 100 give 1092.
        int high = Utils.getHeightPixels(context) - mFloatWindowRect.bottom - mBaseDistance
                - nvBarHeight - guideLineHeightTop - guideLineHeightBottom;
        // A window wider than tall measures from its top instead, adding back the navigation bar
        // and guideline heights.
        if (mFloatWindowRect.width() > mFloatWindowRect.height()) {
            high = mFloatWindowRect.top - mBaseDistance + nvBarHeight + guideLineHeightTop + guideLineHeightBottom;
        }
        // The text top sits a quarter of high past the base distance and the button bottom three
        // eighths of high above the navigation bar; with high 1092, base 48 and no bar this gives
        // 321 and 409, as the int cast truncates 409.5.
        mTipTextTop = (int) (0.25F * high) + mBaseDistance;
        mNextButtonBottom = (int) (high * 0.375F) + nvBarHeight;
        // floating window
        if (mFloatWindowRect.width() > mFloatWindowRect.height()) {
            // For a wide window the text top is recomputed from the screen height minus the
            // window's bottom edge (top plus height), the quarter offset just computed, the base
            // distance, the navigation bar and both guidelines.
            mTipTextTop = Utils.getHeightPixels(context) - mFloatWindowRect.top - mFloatWindowRect.height()
                    - mTipTextTop - mBaseDistance - nvBarHeight - guideLineHeightTop - guideLineHeightBottom;
        }
    }

    @Override
    public void setNextButtonWidth(HwColumnSystem hwColumnSystem) {
        if (hwColumnSystem == null || mContext == null) {
            return;
        }
        // The button width spans two columns; it is set even if the context turns out to be gone,
        // because that check comes after this line.
        mNextButtonWidth = (int)hwColumnSystem.getColumnWidth(2);
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // Landscape uses orientation value 1 with spacing taken from a framework dimension,
        // portrait uses 0 with the column gutter as spacing.
        if (ScreenStatus.isLand(context)) {
            mButtonGroupOrientation = 1;
            // dimension id from the hw framework resources
            mButtonBetweenDis = ResourceUtils.getHwDimen(33620184);
        } else {
            mButtonGroupOrientation = 0;
            mButtonBetweenDis = hwColumnSystem.getGutter();
        }
    }
}
