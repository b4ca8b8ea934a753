/*
 * Computes boot-guide layout values for tablets, choosing between landscape and portrait. It fills
 * inherited BootViewsData fields: the layout id, the tip text and next-button offsets, and the
 * button group's width, orientation and spacing. Every method returns early without changes if the
 * context has been cleared.
 */
package com.huawei.hwdockbar.floatwindowboots.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.huawei.android.app.WindowManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.ResourceUtils;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.Utils;

import huawei.android.widget.columnsystem.HwColumnSystem;

/**
 * bootviews pad data
 */
public class BootViewsPad extends BootViewsData {
    BootViewsPad(Context context) {
        super(context);
    }

    @Override
    public void initViewsData() {
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // The tablet dimension used for the next button's bottom margin.
        int distanceNext = context.getResources().getDimensionPixelSize(R.dimen.next_button_bottom_pad);
        int tipMargin = 2 * mBaseDistance;
        // Landscape clears all three tip offsets to -1 and lifts the button by the screen curve;
        // portrait anchors the tip content at the float window's top-left corner.
        if (ScreenStatus.isLand(context)) {
            mTipTextTop = -1;
            mTipTextRight = -1;
            mTipTextBottom = -1;
            mNextButtonBottom = distanceNext + ScreenStatus.getCurvePx();
        } else {
            mFloatTipContentTop = mFloatWindowRect.top;
            mFloatTipContentLeft = mFloatWindowRect.left;
            mTipTextTop = tipMargin;
            mNextButtonBottom = distanceNext;
        }
    }

    @Override
    public void initLayoutId() {
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (ScreenStatus.isLand(context)) {
            mResourceLayoutId = R.layout.activity_float_window_boots_horizontal;
        } else {
            mResourceLayoutId = R.layout.activity_float_window_boots_vertical;
        }
    }

    @Override
    public void initMinBallTipsText() {
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // In landscape the tip top never goes above the curve margin: top 30, curve 20 and base 16
        // give 36.
        if (ScreenStatus.isLand(context)) {
            // show tip text on top of min ball
            mTipTextTop = Math.max(mFloatWindowRect.top, ScreenStatus.getCurvePx() + mBaseDistance);
        } else {
            // show tip text on bottom of min ball
            int tipMargin = mBaseDistance + mFloatSearchLightsDis + mFloatSearchLightsBorderWidth;
            // In portrait the tip content sits above the window by the search-light distance, the
            // border width and the base distance, the same sum used as the tip bottom margin.
            mTipTextBottom = tipMargin;
            mFloatTipContentTop = mFloatWindowRect.top - mFloatSearchLightsDis - mFloatSearchLightsBorderWidth
                    - mBaseDistance;
            mFloatTipContentLeft = mFloatWindowRect.left;
        }
        // Unlike the fold variant, the tip counts as near the border in both orientations.
        mIsNearBoard = true;
    }

    @Override
    public void setTipButtonLocation(int navBarHeight, int dockbarBottom) {
        // Only windows at least as wide as they are tall go on; a square window still passes.
        if (mFloatWindowRect.width() < mFloatWindowRect.height()) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // Landscape keeps the values from initViewsData.
        if (ScreenStatus.isLand(context)) {
            return;
        }
        int bottomNav = 0;
        if (WindowManagerEx.isNavigationBarVisible()) {
            bottomNav = Utils.getNavigationBarHeight(context);
        }
        // This is the space above the window plus the bars; for example, top 900, base 16 and no
        // bars give 884.
        int screenHeight = mFloatWindowRect.top - mBaseDistance + bottomNav + navBarHeight + dockbarBottom;
        // The button bottom sits at three eighths of that space, so 884 gives 331 plus the
        // navigation bar.
        mNextButtonBottom = (int) (screenHeight * 0.375F) + bottomNav;
        // The tip top is measured from the screen bottom: height 2000, top 900, window height 400,
        // a quarter of 221, two base distances and no bars give 447.
        mTipTextTop = Utils.getHeightPixels(context) - mFloatWindowRect.top - mFloatWindowRect.height()
                - (int) (screenHeight * 0.25F) - mBaseDistance - mBaseDistance - bottomNav
                - navBarHeight - dockbarBottom;
    }

    @Override
    public void setNextButtonWidth(HwColumnSystem coSystem) {
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null || coSystem == null) {
            return;
        }
        // Landscape uses a four-column button, stacked vertically with framework spacing; portrait
        // uses three columns side by side with gutter spacing.
        if (ScreenStatus.isLand(context)) {
            mNextButtonWidth = (int) coSystem.getColumnWidth(4);
            mButtonGroupOrientation = LinearLayout.VERTICAL;
            // framework dimen resource id
            mButtonBetweenDis = ResourceUtils.getHwDimen(33620184);
        } else {
            mNextButtonWidth = (int) coSystem.getColumnWidth(3);
            mButtonGroupOrientation = LinearLayout.HORIZONTAL;
            mButtonBetweenDis = coSystem.getGutter();
        }
    }
}
