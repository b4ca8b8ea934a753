/*
 * Tablet layout. After the base class refreshes the window widths, it derives dock and editor
 * sizes from the icon width, from dimension resources that depend on orientation, and from
 * mVisibleWindowWidth. It then fixes the editor column count and spacing. The dock path sizes the
 * editor to the space left beside the dock, and the launcher path uses the full display width.
 */
package com.huawei.hwdockbar.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.GlobalContext;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;

/**
 * 动态侧边栏相关适配
 */
public class PadDockAndEditorUx extends DockAndEditorUx {
    @Override
    @SuppressLint("AvoidMax/Min")
    public void setEditorDockerParam() {
        // Must come first, because it resets mVisibleWindowWidth, which the width math below
        // reads.
        super.setEditorDockerParam();

        Context context = GlobalContext.getContext();
        Resources res = context.getResources();
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mEditorItemViewSpacing = (int) res.getDimension(R.dimen.editor_col_distance_pad_portrait);
            mEditorColWidth = (int) (mEditorImageWidth * 1.5);
            int adjustDp = 80;
            // The adjustment is 80 dp plus any status bar height above 24 dp, converted to pixels
            // and then doubled. A 27 dp status bar gives twice the pixel value of 83 dp.
            if (mStatusBarHeightDp > 24) {
                adjustDp += mStatusBarHeightDp - 24;
            }
            mHeightAdjust = Utils.dipToPx(context, adjustDp)
                    * 2;
        } else {
            mEditorItemViewSpacing = (int) res.getDimension(R.dimen.editor_col_distance_pad_landscape);
            mEditorColWidth = (int) (mEditorImageWidth * 1.6);
            mHeightAdjust = (int) res.getDimension(R.dimen.dock_height_adjustment_no_tah);
        }
        mDockRecyclerViewWidth = (int) (mEditorImageWidth * 1.5);
        // 1.6% of the smaller of the visible width and the screen height. For example, min(2560,
        // 1600) gives (int) 25.6 = 25 px.
        mDockDistance = (int) (Math.min(mVisibleWindowWidth, mWindowHeight) * 0.016);
        // The editor gets what is left after the dock column and three dock gaps. With a 96 px
        // icon that is 2560 - 144 - 75 = 2341.
        mEditorWidth = mVisibleWindowWidth - mDockRecyclerViewWidth - mDockDistance
                * 3;
        mTextWidth = (int) (mEditorImageWidth * 1.3);
        // Needs mEditorWidth, mEditorColWidth and mEditorItemViewSpacing set above. The row-gap
        // call after it uses the respaced value.
        setEditorColNumAndTempParam();
        setEditorTopPaddingNonFirstRaw();

        // Centres the icon in the dock column, then pulls it back by the icon top-margin
        // dimension. For example, (144 - 96) / 2 = 24 before that subtraction.
        mDockFrameLayoutMarginStart = (mDockRecyclerViewWidth - mEditorImageWidth)
                / 2
                - (int) res.getDimension(R.dimen.dock_item_icon_margin_top);
        mEditorPaddingLeftAndRightCol = (int) (mEditorItemViewSpacing * 0.8);
        mEditorTopMarginSecondTextRaw = (int) res.getDimension(R.dimen.editor_top_margin_second_text_raw_pad);
        mEditorTopPaddingFirstRaw = (int) res.getDimension(R.dimen.editor_first_raw_padding_top_pad);
        mTextSize = (int) res.getDimension(R.dimen.font_size_pad);
        setFinishButtonWidth();
    }

    @Override
    public void setEditorLauncher(Context context) {
        super.setEditorLauncher(context);
        // The super call has already returned without changes for a null context. This override
        // stops here too, so no fields change.
        if (context == null) {
            Log.w("PadDockAndEditorUx", "setEditorLauncher just return, context is null");
            return;
        }
        Resources res = context.getResources();
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mEditorItemViewSpacing = (int) res.getDimension(R.dimen.editor_col_distance_pad_portrait);
            mEditorColWidth = (int) (mEditorImageWidth * 1.5);
        } else {
            mEditorItemViewSpacing = (int) res.getDimension(R.dimen.editor_col_distance_pad_landscape);
            mEditorColWidth = (int) (mEditorImageWidth * 1.6);
        }
        // The launcher editor spans the whole display width instead of the space beside the dock,
        // so the column count is usually higher here.
        mEditorWidth = res.getDisplayMetrics().widthPixels;
        setEditorColNumAndTempParam();
        setEditorTopPaddingNonFirstRaw();
        mEditorPaddingLeftAndRightCol = (int) (mEditorItemViewSpacing * 0.8);
        mEditorTopMarginSecondTextRaw = (int) res.getDimension(R.dimen.editor_top_margin_second_text_raw_pad);
        mEditorTopPaddingFirstRaw = (int) res.getDimension(R.dimen.editor_first_raw_padding_top_pad);
        mTextSize = (int) res.getDimension(R.dimen.font_size_pad);
    }
}
