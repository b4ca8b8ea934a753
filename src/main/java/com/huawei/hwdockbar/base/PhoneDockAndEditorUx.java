/*
 * Phone layout. After the base class refreshes the window widths, it sizes the dock column, the
 * text and the editor grid from the icon width and dimension resources, using portrait or
 * landscape values. The dock path takes the orientation from the display rotation, and the
 * launcher path takes it from the resource configuration. In portrait, the curved-edge width from
 * ScreenStatus.getCurvePx is stored in mRingDistance and taken off the editor width once per side.
 */
package com.huawei.hwdockbar.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.GlobalContext;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.Utils;

/**
 * 动态侧边栏相关适配
 */
public class PhoneDockAndEditorUx extends DockAndEditorUx {
    @Override
    @SuppressLint("AvoidMax/Min")
    public void setEditorDockerParam() {
        // Must come first, because the gap and the editor width below read the refreshed
        // mVisibleWindowWidth.
        super.setEditorDockerParam();
        // 2% of the smaller of the visible width and the screen height. For example, min(1080,
        // 2340) gives (int) 21.6 = 21 px.
        mDockDistance = (int) (Math.min(mVisibleWindowWidth, mWindowHeight) * 0.02);
        mDockRecyclerViewWidth = (int) (mEditorImageWidth * 1.4);
        mTextWidth = (int) (mEditorImageWidth * 1.25);
        Context context = GlobalContext.getContext();
        Resources res = context.getResources();
        // Without a WindowManager, isHorizontalScreen returns false, so portrait values are used.
        if (!isHorizontalScreen()) {
            mEditorColWidth = (int) (mEditorImageWidth * 1.25);
            mEditorItemViewSpacing = (int) res.getDimension(R.dimen.editor_col_distance_phone_portrait);
            mTipTextMarginBottom = (int) res.getDimension(R.dimen.tip_text_margin_bottom);
            // 80 dp plus any status bar height above 24 dp, converted to pixels and doubled. A 24
            // dp or shorter bar gives twice the pixel value of 80 dp.
            int adjustDp = 80;
            if (mStatusBarHeightDp > 24) {
                adjustDp += mStatusBarHeightDp - 24;
            }
            mHeightAdjust = Utils.dipToPx(context, adjustDp) * 2;
            mRingDistance = ScreenStatus.getCurvePx();
        } else {
            mEditorColWidth = (int) (mEditorImageWidth * 1.6);
            mEditorItemViewSpacing = (int) res.getDimension(R.dimen.editor_col_distance_phone_landscape);
            mTipTextMarginBottom = (int) res.getDimension(R.dimen.tip_text_margin_bottom_phone_landscape);
            mHeightAdjust = (int) res.getDimension(R.dimen.dock_height_adjustment_phone_landscape);
        }
        // Example: width 1080, dock column (int) (96 * 1.4) = 134, gap 21, curve 0 gives 1080 -
        // 134 - 63 - 0 = 883.
        mEditorWidth = mVisibleWindowWidth - mDockRecyclerViewWidth - mDockDistance
                * 3 - mRingDistance * 2;

        // Must follow the width, column width and spacing assignments above. The row gap then
        // reads the respaced value.
        setEditorColNumAndTempParam();
        setEditorTopPaddingNonFirstRaw();
        // Centres the icon in the dock column, (134 - 96) / 2 = 19, then subtracts the icon
        // top-margin dimension.
        mDockFrameLayoutMarginStart = (mDockRecyclerViewWidth - mEditorImageWidth)
                / 2
                - (int) res.getDimension(R.dimen.dock_item_icon_margin_top);
        mEditorPaddingLeftAndRightCol = (int) (mEditorItemViewSpacing * 0.8);
        mEditorTopMarginSecondTextRaw = (int) res.getDimension(R.dimen.editor_top_margin_second_text_raw_tah);
        mEditorTopPaddingFirstRaw = (int) res.getDimension(R.dimen.editor_first_raw_padding_top_tah);
        mTextSize = (int) res.getDimension(R.dimen.font_size);
        setFinishButtonWidth();
    }

    @Override
    public void setEditorLauncher(Context context) {
        super.setEditorLauncher(context);
        // The super call already returns without changes on null. This override stops too, leaving
        // every field unchanged.
        if (context == null) {
            Log.w("PhoneDockAndEditorUx", "setEditorLauncher failed, context is null");
            return;
        }
        Resources res = context.getResources();
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mEditorColWidth = (int) (mEditorImageWidth * 1.25);
            mEditorItemViewSpacing = (int) res.getDimension(R.dimen.editor_col_distance_phone_portrait);
        } else {
            mEditorColWidth = (int) (mEditorImageWidth * 1.6);
            mEditorItemViewSpacing = (int) res.getDimension(R.dimen.editor_col_distance_phone_landscape);
        }
        // The launcher editor spans the full display width, with no dock, gap or curved edge taken
        // off.
        mEditorWidth = res.getDisplayMetrics().widthPixels;
        setEditorColNumAndTempParam();
        setEditorTopPaddingNonFirstRaw();
        mEditorPaddingLeftAndRightCol = (int) (mEditorItemViewSpacing * 0.8);
        mEditorTopMarginSecondTextRaw = (int) res.getDimension(R.dimen.editor_top_margin_second_text_raw_tah);
        mEditorTopPaddingFirstRaw = (int) res.getDimension(R.dimen.editor_first_raw_padding_top_tah);
        mTextSize = (int) res.getDimension(R.dimen.font_size);
    }

    /**
     * True only for rotation 1 or 3. A missing WindowManager counts as portrait.
     */
    private boolean isHorizontalScreen() {
        Context context = GlobalContext.getContext();
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (windowManager == null) {
            return false;
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        return rotation == 1 || rotation == 3;
    }
}
