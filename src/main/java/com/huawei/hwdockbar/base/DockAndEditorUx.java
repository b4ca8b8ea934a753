/*
 * Holds the pixel sizes used to lay out the dock column and the app editor grid, and fits the
 * window width and offsets to the display rotation, the notch and the navigation bar. Field
 * initializers read the icon size, the screen size and dimension resources once, at construction,
 * in textual order. setNotchAdapt recomputes the width and offset fields on every call.
 * setEditorDockerParam and setEditorLauncher run it before subclasses derive grid sizes from
 * mVisibleWindowWidth. setEditorColNumAndTempParam then turns mEditorWidth, mEditorColWidth and
 * mEditorItemViewSpacing into a column count and a respaced gap, so those three must be set before
 * it runs.
 */
package com.huawei.hwdockbar.base;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.huawei.android.app.WindowManagerEx;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.GlobalContext;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.ResourceUtils;
import com.huawei.hwdockbar.utils.Utils;

/**
 * 动态侧边栏编辑与主体
 */

public class DockAndEditorUx {
    protected int mEditorColnum;

    protected int mEditorItemViewSpacing;

    protected int mEditorWidth;

    protected int mEditorPaddingLeftAndRightCol;

    protected int mEditorPaddingTopCol;

    protected int mEditorColWidth;

    protected int mEditorTopPaddingFirstRaw;

    protected int mEditorTopPaddingNonFirstRaw;

    protected int mEditorTopMarginSecondTextRaw;

    protected float mLauncherIconWidth = Utils.getSystemIconSize();

    /**
     * Editor icons are 80% of the launcher icon size, so a 120 px launcher icon gives 96 px.
     * Several initializers below read this value, so they must stay after it.
     */
    protected int mEditorImageWidth = (int) (mLauncherIconWidth * 0.8);

    protected int mDockRecyclerViewWidth;

    /**
     * The frame around a dock icon is the icon width plus the dock_frameLayout_distance dimension,
     * truncated to int.
     */
    protected int mDockFrameLayoutWidth = mEditorImageWidth
            + (int) GlobalContext.getContext().getResources().getDimension(R.dimen.dock_frameLayout_distance);

    protected int mDockFrameLayoutMarginStart;

    /**
     * 40% of the icon width minus the delete-icon distance. With a 96 px icon and a 10 px distance
     * this gives (int) 38.4 - 10 = 28.
     */
    protected int mDockFrameLayoutMarginTop = (int) (mEditorImageWidth * 0.4)
            - (int) GlobalContext.getContext().getResources().getDimension(R.dimen.dock_delete_icon_distance);

    protected int mDockNullImgMarginTop = (int) (mEditorImageWidth * 0.4);

    protected int mDockDividerMarginTop = (int) (mEditorImageWidth * 0.4);

    protected int mTextWidth;

    protected int mTextSize;

    /**
     * Captured once at construction. setNotchAdapt refreshes only the width fields, never this
     * height.
     */
    protected int mWindowHeight = Utils.getHeightPixels(GlobalContext.getContext());

    protected int mTipTextMarginBottom = (int) GlobalContext.getContext().getResources().getDimension(R.dimen.tip_text_margin_bottom);

    protected int mHeightAdjust = (int) GlobalContext.getContext().getResources().getDimension(R.dimen.dock_height_adjustment_tah);

    /*
     * Status bar height in dp
     */
    protected int mStatusBarHeightDp = Utils.px2dip(GlobalContext.getContext(), Utils.getStatusBarHeight(GlobalContext.getContext()));

    /**
     * Gap between the dock and the editor. Subclasses set it as a fraction of the smaller of the
     * visible width and the screen height.
     */
    protected int mDockDistance;

    /* 顶部图标偏移差值 */
    protected int mIconMoveDistance = 0;

    /* 编辑userGuide图标的颜色类型 */
    private int mColorType;

    protected int mEditorPaddingBottomCol;

    protected boolean mIsUseNotchLauncherHot = true;

    /**
     * setNotchAdapt resets it to the full screen width. In landscape it loses the notch height
     * when mIsBlackHole is set.
     */
    protected int mFloatWindowWidth = Utils.getWidthPixels(GlobalContext.getContext());

    protected int mFloatWindowTransX = 0;

    protected int mHotAreaWindowTransX = 0;

    /**
     * Starts from Utils.isHoleScreen(). setBlackHole overwrites it on each landscape pass, and it
     * decides whether landscape subtracts the notch from the window widths.
     */
    protected boolean mIsBlackHole = Utils.isHoleScreen();

    protected int mUnsupportWindowWidth = mFloatWindowWidth;

    /**
     * Width left for dock and editor content. Subclasses size the editor from this field, so it
     * must be refreshed before they do.
     */
    protected int mVisibleWindowWidth = mFloatWindowWidth;

    protected int mDockMoveDistance = 0;

    /* 曲面屏的曲面边宽 */
    protected int mRingDistance = 0;

    protected int mDockOverScrollLayoutRadius;

    public DockAndEditorUx() {
        // The over-scroll corner radius is read once, from a platform dimension resource id.
        mDockOverScrollLayoutRadius = ResourceUtils.getHwDimen(33620211);
    }

    /**
     * 横屏时按挖孔屏状态适配窗口宽度与偏移
     **/
    public void setNotchAdapt() {
        Context context = GlobalContext.getContext();
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        // Without a WindowManager nothing is reset, and the widths and offsets from the previous
        // pass stay in place.
        if (windowManager == null) {
            return;
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        boolean isWidthBigherThanHeigth = false;

        // Display.getRotation returns 1 for ROTATION_90 and 3 for ROTATION_270, the two landscape
        // rotations.
        if (rotation == 1 || rotation == 3) {
            isWidthBigherThanHeigth = true;

        }

        boolean isNotchModel = Utils.hasNotchInScreen();
        // On a device other than IS_BAL_DEVICE, a foldable state of 1 turns notch handling off for
        // this pass.
        if (HwFoldScreenManagerEx.getFoldableState() == 1 && !Utils.IS_BAL_DEVICE) {
            isNotchModel = false;
        }

        // Every pass starts from the full screen width with no move distances or offsets, which
        // is what portrait keeps. Landscape then narrows and shifts from there.
        mFloatWindowWidth = mVisibleWindowWidth = mUnsupportWindowWidth = Utils.getWidthPixels(context);
        mDockMoveDistance = 0;
        mIconMoveDistance = 0;
        mHotAreaWindowTransX = 0;
        mFloatWindowTransX = 0;
        if (isWidthBigherThanHeigth) {
            inLandScape(context, rotation, isNotchModel);
        }
        Log.i("DockAndEditorUx", "mFloatWindowWidth:", mFloatWindowWidth, ",mUnsupportWindowWidth:",
                mUnsupportWindowWidth, ",mVisibleWindowWidth:", mVisibleWindowWidth, ",mDockMoveDistance:",
                mDockMoveDistance, ",mIconMoveDistance:", mIconMoveDistance,
                ", mFloatWindowTransX : ", mFloatWindowTransX);
    }

    /**
     * Loads the editor top padding, then refreshes widths and offsets. Subclass overrides call
     * this first and only afterwards read mVisibleWindowWidth.
     */
    public void setEditorDockerParam() {
        mEditorPaddingTopCol = (int) GlobalContext.getContext().getResources().getDimension(R.dimen.editor_top_padding);
        setNotchAdapt();
    }

    /**
     * There are two notch cases. If the notch strip counts as black, the windows shrink by the
     * notch height, and at rotation 1 the float window is translated by it. Otherwise the widths
     * stay full, and the icons, the hot area and maybe the dock move by the notch height; the side
     * depends on the rotation and on isRightCallOutValue. A visible navigation bar on a non-tablet
     * then narrows the visible width further.
     */
    private void inLandScape(Context context, int rotation, boolean isNotchModel) {
        int horizontalPixels = Utils.getWidthPixels(context);
        // Must run before the mIsBlackHole checks below, because it decides which notch branch
        // applies.
        setBlackHole();
        int notchHeight = Utils.getNotchHeight();
        if (isNotchModel && mIsBlackHole) {
            // For example, 2340 px wide with an 80 px notch gives 2260 for all three widths. At
            // rotation 3 only the unsupported width goes back to 2340, and there is no
            // translation.
            mFloatWindowWidth = mVisibleWindowWidth = mUnsupportWindowWidth = horizontalPixels - notchHeight;
            if (rotation == 1) {
                mFloatWindowTransX = notchHeight;
            }
            if (rotation == 3) {
                mUnsupportWindowWidth = horizontalPixels;
                mFloatWindowTransX = 0;
            }
        }
        boolean isRightCallOut = Utils.isRightCallOutValue();
        if (isNotchModel && !mIsBlackHole) {
            mFloatWindowWidth = mVisibleWindowWidth = mUnsupportWindowWidth = horizontalPixels;
            if (rotation == 1) {
                mIconMoveDistance = notchHeight;
                mHotAreaWindowTransX = notchHeight;

                // At rotation 1 the dock moves past the notch, and the visible width shrinks, only
                // when the dock is not called out on the right.
                if (!isRightCallOut) {
                    mDockMoveDistance = notchHeight;
                    mVisibleWindowWidth = horizontalPixels - notchHeight;
                } else {
                    mDockMoveDistance = 0;
                }
            }
            if (rotation == 3) {
                // Rotation 3 is the mirror case: the dock moves and the width shrinks only when
                // the dock is called out on the right.
                if (isRightCallOut) {
                    mDockMoveDistance = notchHeight;
                    mVisibleWindowWidth = horizontalPixels - notchHeight;
                } else {
                    mDockMoveDistance = 0;
                }
            }
        }
        // At rotation 3 on a notch model, the icons move the other way by the notch height,
        // whether or not the notch counts as black.
        if (rotation != 1 && isNotchModel) {
            mIconMoveDistance = -notchHeight;
        }
        // The navigation bar adjustment is skipped on tablets.
        if (WindowManagerEx.isNavigationBarVisible() && !Utils.IS_TABLET) {
            int navigationBarHeight = Utils.getNavigationBarHeight(context);
            soulVisibleAndIconMove(navigationBarHeight, rotation, notchHeight);
        }
    }

    /**
     * Split-screen mode forces true. Otherwise the value is false only when the top activity
     * adapts to the notch.
     */
    private void setBlackHole() {
        boolean isSplitScreenMode = Utils.isInSplitWindowMode();
        boolean isAdaptWholeScreenForTopApp = Utils.isTopActivityAdaptNotch();
        if (isSplitScreenMode) {
            mIsBlackHole = true;
        } else if (isAdaptWholeScreenForTopApp) {
            mIsBlackHole = false;
        } else {
            mIsBlackHole = true;
        }
    }

    /**
     * Takes the navigation bar height off both the visible width and the icon offset, and at
     * rotation 3 without black hole it also takes off the notch height. On IS_MATE_X devices the
     * bar counts only when the foldable state is not 1. Example: 2340 px wide, 80 px notch, 120 px
     * bar, rotation 3, not called out on the right, gives a visible width of 2340 - 80 - 120 =
     * 2140 and an icon offset of -80 - 120 = -200.
     */
    private void soulVisibleAndIconMove(int navigationBarHeight, int rotation, int notchHeight) {
        if (rotation == 3 && (!mIsBlackHole)) {
            mVisibleWindowWidth -= notchHeight;
        }
        if (Utils.IS_MATE_X) {
            int fold = HwFoldScreenManagerEx.getFoldableState();
            if (fold != 1) {
                mVisibleWindowWidth -= navigationBarHeight;
                mIconMoveDistance -= navigationBarHeight;
            }
        } else {
            mVisibleWindowWidth -= navigationBarHeight;
            mIconMoveDistance -= navigationBarHeight;
        }
    }

    /**
     * A null context leaves every field unchanged. Otherwise the top and bottom paddings come from
     * platform dimension ids before widths are refreshed.
     */
    public void setEditorLauncher(Context context) {
        if (context == null) {
            return;
        }
        mEditorPaddingTopCol = ResourceUtils.getHwDimen(33620171);
        mEditorPaddingBottomCol = ResourceUtils.getHwDimen(33620173);
        setNotchAdapt();
    }

    public int getEditorColnum() {
        return mEditorColnum;
    }

    public int getEditorPaddingLeftAndRightCol() {
        return mEditorPaddingLeftAndRightCol;
    }

    public int getEditorPaddingTopCol() {
        return mEditorPaddingTopCol;
    }

    public int getEditorWidth() {
        return mEditorWidth;
    }

    public int getEditorColWidth() {
        return mEditorColWidth;
    }

    public int getEditorTopPaddingFirstRaw() {
        return mEditorTopPaddingFirstRaw;
    }

    public int getEditorTopPaddingNonFirstRaw() {
        return mEditorTopPaddingNonFirstRaw;
    }

    public int getEditorTopMarginSecondTextRaw() {
        return mEditorTopMarginSecondTextRaw;
    }

    public int getEditorImageWidth() {
        return mEditorImageWidth;
    }

    public int getDockRecyclerViewWidth() {
        return mDockRecyclerViewWidth;
    }

    public int getDockFrameLayoutWidth() {
        return mDockFrameLayoutWidth;
    }

    public int getDockFrameLayoutMarginStart() {
        return mDockFrameLayoutMarginStart;
    }

    public int getDockFrameLayoutMarginTop() {
        return mDockFrameLayoutMarginTop;
    }

    public int getDockDividerMarginTop() {
        return mDockDividerMarginTop;
    }

    public int getDockNullImgMarginTop() {
        return mDockNullImgMarginTop;
    }

    public int getTextWidth() {
        return mTextWidth;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public int getDockDistance() {
        return mDockDistance;
    }

    /* 两侧各留 0.6 个间距算出列数，再把剩余宽度重新均分为列间距 */
    public void setEditorColNumAndTempParam() {
        // Example: width 1000, spacing 40 and column width 150 give (1000 - 24) / 190 = 5.14,
        // which rounds to 5 columns. The spacing then becomes (int) ((1000 - 750) / 5.6) = 44.
        double fillEditor = (mEditorWidth - 0.6 * mEditorItemViewSpacing)
                / (mEditorItemViewSpacing + mEditorColWidth);
        // Rounding can go up as well as down. Recomputing the gap from the rounded count keeps the
        // columns plus 0.6 + n gaps equal to mEditorWidth, up to truncation.
        double maxEditorColnum = Math.round(fillEditor);
        mEditorColnum = (int) maxEditorColnum;
        int editorColnum = mEditorColnum;
        mEditorItemViewSpacing = (int) ((mEditorWidth - mEditorColWidth * editorColnum)
                / (0.6 + editorColnum));
    }

    /**
     * Reads the already respaced gap, so it must run after setEditorColNumAndTempParam. For
     * example, a 44 px gap gives 35 in portrait and 17 otherwise.
     */
    public void setEditorTopPaddingNonFirstRaw() {
        if (GlobalContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mEditorTopPaddingNonFirstRaw = (int) (mEditorItemViewSpacing * 0.8);
        } else {
            mEditorTopPaddingNonFirstRaw = (int) (mEditorItemViewSpacing * 0.4);
        }
    }

    public void setFinishButtonWidth() {
        int editorColnum = mEditorColnum;
    }

    public int getTipTextMarginBottom() {
        return mTipTextMarginBottom;
    }

    public int getHeightAdjust() {
        return mHeightAdjust;
    }

    public int getUnsupportWindowWidth() {
        return mUnsupportWindowWidth;
    }

    public int getFloatWindowWidth() {
        return mFloatWindowWidth;
    }

    public int getFloatWindowTransX() {

        return mFloatWindowTransX;
    }

    public int getHotAreaTransX() {
        return mHotAreaWindowTransX;
    }

    public int getDockMoveDistance() {
        return mDockMoveDistance;
    }

    public int getIconMoveDistance() {
        return mIconMoveDistance;
    }

    public boolean getIsUseNotchLauncherHot() {
        return mIsUseNotchLauncherHot;
    }

    public int getDockOverScrollLayoutRadius() {
        return mDockOverScrollLayoutRadius;
    }

    public int getColorType() {
        return mColorType;
    }

    public void setColorType(int type) {
        mColorType = type;
    }

    public int getEditorPaddingBottomCol() {
        return mEditorPaddingBottomCol;
    }

    public int getRingDistance() {
        return mRingDistance;
    }

    /**
     * getDockRecyclerView 分割线高度
     *
     * @return 分割线高度
     */
    public int getDividerHeight() {
        // Read from resources on every call; nothing is cached.
        return (int) GlobalContext.getContext().getResources().getDimension(R.dimen.dock_item_divider_height);
    }

    /**
     * getDockRecyclerView 分割线宽度
     *
     * @return 分割线宽度
     */
    public int getDividerWidth() {
        return (int) GlobalContext.getContext().getResources().getDimension(R.dimen.dock_item_divider_width);
    }

    public int getAddButtonMarginBottom() {
        return (int) GlobalContext.getContext().getResources().getDimension(R.dimen.editor_bottom_margin);
    }

    /**
     * Half of the icon width plus twice the add-button bottom margin. A 96 px icon and a 16 px
     * margin give (96 + 32) * 0.5 = 64.
     */
    public float getAnimateTransY() {
        return (getEditorImageWidth() + getAddButtonMarginBottom() * 2) * 0.5f;
    }
}
