/*
 * Computes boot-guide layout values for a foldable phone, split into the unfolded screen and the
 * folded screen in portrait or landscape. The fold state is read once when the object is built and
 * steers each layout step; only setNextButtonWidth reads it again live. Every method writes into
 * fields inherited from BootViewsData, and in the unfolded case some read what others wrote.
 * initSpiltHotArea uses mNextButtonBottom, initDragViewTransBean uses the hot-area positions, and
 * dragViewExchangeTransBean uses the side that initDragViewTransBean chose, so their results
 * depend on calling them in that order.
 */
package com.huawei.hwdockbar.floatwindowboots.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.Surface;
import android.widget.LinearLayout;

import com.huawei.android.app.WindowManagerEx;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.ResourceUtils;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.Utils;

import huawei.android.widget.columnsystem.HwColumnSystem;

/**
 * bootviews fold device data
 */
public class BootViewsFold extends BootViewsData {
    /**
     * The fold-state value treated as unfolded; any other value takes the folded paths.
     */
    private static final int FOLDABLE_STATE_EXPAND = 1;

    /**
     * A snapshot taken at construction, so a later fold or unfold is not seen by the methods that
     * test this field.
     */
    private int mFoldableState = HwFoldScreenManagerEx.getFoldableState();

    BootViewsFold(Context context) {
        super(context);
    }

    @Override
    public void initViewsData() {
        if (mContext == null) {
            return;
        }
        // The context reference may have been cleared; without it no dimensions can be read, so
        // all fields keep their earlier values.
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        int distanceNext = context.getResources().getDimensionPixelSize(R.dimen.next_button_bottom_phone);
        int tipMargin = 2 * mBaseDistance;
        int bottomNav = 0;
        // The navigation bar height counts only while the bar is shown.
        if (WindowManagerEx.isNavigationBarVisible()) {
            bottomNav = Utils.getNavigationBarHeight(context);
        }
        if (mFoldableState == FOLDABLE_STATE_EXPAND) {
            // The next button sits above the larger of its own margin and the navigation bar; for
            // example, a margin of 48 and a bar of 126 give 126.
            int nextButtonBottom = Math.max(distanceNext, bottomNav);
            mNextButtonBottom = nextButtonBottom;
            // The tip text's right offset reaches past the float window's left edge by two base
            // distances: screen width 2200, left 1600 and base 16 give 632.
            mTipTextRight = Utils.getWidthPixels(context) - mFloatWindowRect.left + tipMargin;
            mTipTextBottom = -1;
            mTipTextTop = -1;
            // Only in unfolded landscape does the button share the tip text's right offset and the
            // button group move to the bottom-end corner.
            if (ScreenStatus.isLand(context)) {
                mNextButtonRight = mTipTextRight;
                mButtonGroupGravity = Gravity.END | Gravity.BOTTOM;
            }
        } else {
            if (ScreenStatus.isLand(context)) {
                // Folded landscape lifts the button by the screen curve plus one base distance.
                mNextButtonBottom = ScreenStatus.getCurvePx() + mBaseDistance;
                if (ScreenStatus.getRotation(context) == Surface.ROTATION_270
                        && WindowManagerEx.isNavigationBarVisible()) {
                    //  avoid navigation bar
                    mNextButtonRight = Utils.getNavigationBarHeight(context);
                }
                mTipTextTop = -1;
                mTipTextBottom = -1;
            } else {
                // Folded portrait anchors the tip content at the float window's top-left corner
                // and sets the tip top to two base distances.
                mFloatTipContentTop = mFloatWindowRect.top;
                mFloatTipContentLeft = mFloatWindowRect.left;
                mTipTextTop = tipMargin;
                mNextButtonBottom = distanceNext;
            }
        }
    }

    @Override
    public void initLayoutId() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // Unfolded screens use the horizontal layout in either orientation; folded screens choose
        // by orientation.
        if (mFoldableState == FOLDABLE_STATE_EXPAND) {
            mResourceLayoutId = R.layout.activity_float_window_boots_horizontal;
        } else {
            if (ScreenStatus.isLand(context)) {
                mResourceLayoutId = R.layout.activity_float_window_boots_horizontal;
            } else {
                mResourceLayoutId = R.layout.activity_float_window_boots_vertical;
            }
        }
    }

    @Override
    public void initMinBallTipsText() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        Context context = mContext.get();
        if (mFoldableState == FOLDABLE_STATE_EXPAND) {
            // The tip top follows the window top but never goes above the curve margin; top 40,
            // curve 0 and base 16 give 40.
            mIsNearBoard = true;
            mTipTextTop = Math.max(mFloatWindowRect.top, ScreenStatus.getCurvePx() + mBaseDistance);
        } else {
            if (ScreenStatus.isLand(context)) {
                // show tip text on top of min ball
                mIsNearBoard = false;
                mTipTextTop = Math.max(mFloatWindowRect.top, ScreenStatus.getCurvePx() + mBaseDistance);
            } else {
                // show tip text on bottom of min ball
                mIsNearBoard = true;
                // The tip content top sits above the window by the search-light distance, its
                // border width and one base distance, the same sum used as the tip bottom margin.
                int tipMargin = mBaseDistance + mFloatSearchLightsDis + mFloatSearchLightsBorderWidth;
                mTipTextBottom = tipMargin;
                mFloatTipContentTop = mFloatWindowRect.top - mFloatSearchLightsDis
                        - mFloatSearchLightsBorderWidth - mBaseDistance;
                mFloatTipContentLeft = mFloatWindowRect.left;
            }
        }
    }

    /**
     * tip button location
     *
     * @param navBarHeight nav bar height
     * @param dockbarBottom dockbar bottom
     */
    @Override
    public void setTipButtonLocation(int navBarHeight, int dockbarBottom) {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        Context context = mContext.get();
        // Only folded portrait repositions; unfolded or landscape screens keep the values from
        // initViewsData.
        if (mFoldableState != FOLDABLE_STATE_EXPAND && !ScreenStatus.isLand(context)) {
            int bottomNav = 0;
            if (WindowManagerEx.isNavigationBarVisible()) {
                bottomNav = Utils.getNavigationBarHeight(context);
            }
            // This is the space below the float window once the base distance, the system
            // navigation bar, and the caller's nav bar and dock bottom are taken away.
            int screenHeight = Utils.getHeightPixels(context) - mFloatWindowRect.bottom
                    - mBaseDistance - bottomNav - navBarHeight - dockbarBottom;
            int aviableHeight = screenHeight;
            // 是否是横框
            if (mFloatWindowRect.width() > mFloatWindowRect.height()) {
                // A window wider than it is tall measures the space above it instead, adding the
                // bars back.
                aviableHeight = mFloatWindowRect.top - mBaseDistance + bottomNav + navBarHeight +
                        dockbarBottom;
            }
            // The tip text goes at a quarter of the space and the button at three eighths: space
            // 800, base 16 and no bar give a tip top of 216 and a button bottom of 300.
            mTipTextTop = (int) (aviableHeight * 0.25F) + mBaseDistance;
            mNextButtonBottom = (int) (aviableHeight * 0.375F) + bottomNav;
            // 横框: 数值与上方反向
            if (mFloatWindowRect.width() > mFloatWindowRect.height()) {
                // For a wide window the tip top is measured again from the screen bottom: height
                // 2000, top 1000, window height 400, tip 216, base 16 and no bars give 368.
                mTipTextTop = Utils.getHeightPixels(context) - mFloatWindowRect.top - mFloatWindowRect.height()
                        - mTipTextTop - mBaseDistance - bottomNav - navBarHeight - dockbarBottom;
            }
        }
    }

    @Override
    public void initSpiltHotArea(int dockbarDistance) {
        if (mFoldableState == FOLDABLE_STATE_EXPAND) {
            if (mContext == null) {
                return;
            }
            Context context = mContext.get();
            if (context == null) {
                return;
            }
            // The hot area spans the width less one base distance on each side, from the status
            // bar plus the radius down to above the dock, the next button and a base distance, so
            // mNextButtonBottom must already be set.
            int radius = context.getResources().getDimensionPixelSize(R.dimen.spilt_hot_area_distance);
            mSpiltHotAreaWidth = Utils.getWidthPixels(context) - 2 * mBaseDistance;
            mSpiltHotAreaHeight = Utils.getHeightPixels(context)
                    - Utils.getStatusBarHeight(context)
                    - dockbarDistance - mNextButtonBottom - mBaseDistance
                    - radius;
            mSpiltHotAreaTop = Utils.getStatusBarHeight(context) + radius;
            mSpiltHotAreaLeft = mBaseDistance;
            // The area splits into two halves with a radius-wide gap, and the drag positions are
            // their centres: width 2000, radius 40 and left 16 give halves of 980, primary 506,
            // secondary 1526 and centre 1016.
            int secondaryW = (mSpiltHotAreaWidth - radius) / 2;
            mPrimaryDragPositionX = mSpiltHotAreaLeft + secondaryW / 2;
            mSecondaryDragPositionX = mSpiltHotAreaLeft + radius + (int) (secondaryW * 1.5f);
            mScreenCentralX = mSpiltHotAreaLeft + mSpiltHotAreaWidth / 2;
            mScreenCentralY = mSpiltHotAreaTop + mSpiltHotAreaHeight / 2;
        } else {
            super.initSpiltHotArea(dockbarDistance);
        }
    }

    @Override
    public void initDragViewTransBean() {
        if (mFoldableState == FOLDABLE_STATE_EXPAND) {
            if (mContext == null) {
                return;
            }
            Context context = mContext.get();
            if (context == null) {
                return;
            }
            // The drag bar's centre x picks the half, and the X target moves that centre onto the
            // half's drag position; for example, centre 1200 lies past 1016, so it moves by 1526 -
            // 1200 = 326.
            int dragViewX = mDragBarLeft + (int) context.getResources().getDimension(R.dimen.float_drag_bar_width) / 2;
            if (dragViewX > mScreenCentralX) {
                // in secondary hotArea
                mTransAnimationBean.setTranslationXt(mSecondaryDragPositionX - dragViewX);
                mIsPrimaryHotArea = false;
            } else {
                // in primary hotArea
                mTransAnimationBean.setTranslationXt(mPrimaryDragPositionX - dragViewX);
                mIsPrimaryHotArea = true;
            }
            // The Y offset is half of mScreenCentralY minus the bar's top; centre 700 and top 100
            // give 250.
            mTransAnimationBean.setTranslationYt(mScreenCentralY * 0.5F - mDragBarTop);
        } else {
            super.initDragViewTransBean();
        }
    }

    @Override
    public void dragViewExchangeTransBean() {
        // This depends on mIsPrimaryHotArea from initDragViewTransBean and does not change it; the
        // shift is the distance between the drag positions, plus or minus 1020 with the numbers
        // above.
        if (mFoldableState == FOLDABLE_STATE_EXPAND) {
            // exchange secondary and primary
            if (mIsPrimaryHotArea) {
                // in primary hotArea, exchange to secondary hotArea
                mExchangeAnimationBean.setTranslationXt(mSecondaryDragPositionX
                        - mPrimaryDragPositionX);
            } else {
                mExchangeAnimationBean.setTranslationXt(mPrimaryDragPositionX
                        - mSecondaryDragPositionX);
            }
        } else {
            super.dragViewExchangeTransBean();
        }
    }

    @Override
    public void setNextButtonWidth(HwColumnSystem coSystem) {
        if (mContext == null || mContext.get() == null || coSystem == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // The button width is two columns of the given column system.
        mNextButtonWidth = (int) coSystem.getColumnWidth(2);
        // The fold state is read live rather than from the constructor snapshot, so the posture
        // used here can differ from the one the other methods used.
        if (HwFoldScreenManagerEx.getFoldableState() == FOLDABLE_STATE_EXPAND) {
            mButtonGroupOrientation = LinearLayout.VERTICAL;
            // framework dimen resource id
            mButtonBetweenDis = ResourceUtils.getHwDimen(33620184);
        } else {
            if (ScreenStatus.isLand(context)) {
                mButtonGroupOrientation = LinearLayout.VERTICAL;
                mButtonBetweenDis = ResourceUtils.getHwDimen(33620184);
            } else {
                // Folded portrait puts the buttons side by side, spaced by the column gutter; the
                // other cases stack them vertically.
                mButtonGroupOrientation = LinearLayout.HORIZONTAL;
                mButtonBetweenDis = coSystem.getGutter();
            }
        }
    }
}
