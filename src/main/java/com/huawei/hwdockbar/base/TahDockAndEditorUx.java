/*
 * Computes dock and editor layout sizes on top of the values set by the parent class, which each
 * method calls first and then partly overrides. Sizes come from dimension resources and from
 * multiples of mEditorImageWidth. The foldable state read once in the constructor picks the wide
 * layout (state 1) or phone values, and phone values split again by portrait or landscape.
 * Utils.isTeton() swaps in its own spacing and height base. Both methods settle spacing, column
 * width and mEditorWidth before calling setEditorColNumAndTempParam and
 * setEditorTopPaddingNonFirstRaw.
 */
package com.huawei.hwdockbar.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.GlobalContext;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;

/**
 * Definition of the DockBar adapts to the phone & tablet ux
 *
 */
public class TahDockAndEditorUx extends DockAndEditorUx {

    /**
     * Read only in the constructor, so a fold change after construction is not seen by this
     * instance; 1 selects the wide layout, any other value the phone branch.
     */
    private int mFoldableState;

    public TahDockAndEditorUx() {
        mFoldableState = HwFoldScreenManagerEx.getFoldableState();
    }

    /**
     * Set editor docker param.
     *
     */
    @SuppressLint("AvoidMax/Min")
    @Override
    public void setEditorDockerParam() {
        // The parent runs first so the assignments below overwrite its values; calling it last
        // would undo them.
        super.setEditorDockerParam();
        Context context = GlobalContext.getContext();
        Resources resources = context.getResources();
        mEditorItemViewSpacing =
            (int) resources.getDimension(R.dimen.editor_col_distance_tah);

        // Wide-layout ratios, e.g. an image width of 100 gives dock width 160, text width 130 and
        // column width 160.
        mDockRecyclerViewWidth = (int) (mEditorImageWidth * 1.6);
        mTextWidth = (int) (mEditorImageWidth * 1.3);
        mEditorColWidth = (int) (mEditorImageWidth * 1.6);

        // status bars taller than a single line (24dp) add their extra height
        float heightAdjust;
        // Example: a 32dp status bar gives 32 - 24 + 80 = 88dp, and 24dp or less gives 80dp; the
        // px result is doubled.
        if (mStatusBarHeightDp > 24) {
            heightAdjust = mStatusBarHeightDp - 24 + 80;
        } else {
            heightAdjust = 80.0F;
        }
        mHeightAdjust = Utils.dipToPx(context, heightAdjust) * 2;
        // Replaces both the spacing and the height adjustment, using a 72dp base in place of 80dp.
        if (Utils.isTeton()) {
            mEditorItemViewSpacing =
                    (int) resources.getDimension(R.dimen.editor_col_distance_tet);
            if (mStatusBarHeightDp > 24) {
                heightAdjust = mStatusBarHeightDp - 24 + 72;
            } else {
                heightAdjust = 72.0F;
            }
            mHeightAdjust = Utils.dipToPx(context, heightAdjust) * 2;
        }
        // Example: visible width 2000 and height 1600 give 1600 * 0.016 = 25; the phone branch
        // uses 2%, giving 32.
        mDockDistance = (int) (Math.min(mVisibleWindowWidth, mWindowHeight) * 0.016);
        // handle the phone situation
        if (mFoldableState != 1) {
            mDockDistance = (int) (Math.min(mVisibleWindowWidth, mWindowHeight) * 0.02);
            mDockRecyclerViewWidth = (int) (mEditorImageWidth * 1.5);
            mTextWidth = (int) (mEditorImageWidth * 1.25);
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mEditorColWidth = (int) (mEditorImageWidth * 1.25);
                mEditorItemViewSpacing = (int) resources.getDimension(R.dimen.editor_col_distance_phone_portrait);
            } else {
                mEditorColWidth = (int) (mEditorImageWidth * 1.6);
                mEditorItemViewSpacing = (int) resources.getDimension(R.dimen.editor_col_distance_phone_landscape);
                mTipTextMarginBottom = (int) resources.getDimension(R.dimen.tip_text_margin_bottom_phone_landscape);
                // In phone landscape the height adjustment comes straight from a resource,
                // discarding the status-bar value and any Teton value.
                mHeightAdjust = (int) resources.getDimension(R.dimen.dock_height_adjustment_phone_landscape);
            }
        }

        // Example: 2000 - 160 - 3 * 25 = 1765.
        mEditorWidth = mVisibleWindowWidth - mDockRecyclerViewWidth - (mDockDistance * 3);
        setEditorColNumAndTempParam();
        setEditorTopPaddingNonFirstRaw();
        // Centres the icon in the dock column, then shifts it back by the icon margin; e.g. (160 -
        // 100) / 2 = 30 minus that margin.
        mDockFrameLayoutMarginStart =
            (mDockRecyclerViewWidth - mEditorImageWidth) / 2
                - (int) resources.getDimension(R.dimen.dock_item_icon_margin_top);
        // Derived from the final spacing, so it must stay after every branch that sets
        // mEditorItemViewSpacing.
        mEditorPaddingLeftAndRightCol = (int) (mEditorItemViewSpacing * 0.8);
        mTextSize = (int) resources.getDimension(R.dimen.font_size);
        mEditorTopMarginSecondTextRaw =
            (int) resources.getDimension(R.dimen.editor_top_margin_second_text_raw_tah);
        mEditorTopPaddingFirstRaw =
            (int) resources.getDimension(R.dimen.editor_first_raw_padding_top_tah);
        setFinishButtonWidth();
    }

    /**
     * Set editor launcher
     *
     */
    @Override
    public void setEditorLauncher(Context context) {
        // The parent runs before the null check, so with a null context its values stay in place
        // and the overrides below are skipped.
        super.setEditorLauncher(context);
        if (context == null) {
            Log.w("TahDockAndEditorUx", "setEditorLauncher just return while context is null");
            return;
        }
        Resources resources = context.getResources();
        mEditorItemViewSpacing =
            (int) resources.getDimension(R.dimen.editor_col_distance_tah);
        if (Utils.isTeton()) {
            mEditorItemViewSpacing =
                    (int) resources.getDimension(R.dimen.editor_col_distance_tet);
        }
        mEditorColWidth = (int) (mEditorImageWidth * 1.6);
        if (mFoldableState != 1) {
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // phone
                mEditorColWidth = (int) (mEditorImageWidth * 1.25);
                mEditorItemViewSpacing = (int) resources.getDimension(R.dimen.editor_col_distance_phone_portrait);
            } else {
                mEditorColWidth = (int) (mEditorImageWidth * 1.6);
                mEditorItemViewSpacing = (int) resources.getDimension(R.dimen.editor_col_distance_phone_landscape);
            }
        }

        // The editor takes the full display width here; unlike setEditorDockerParam, no dock width
        // or dock distance is subtracted.
        mEditorWidth = resources.getDisplayMetrics().widthPixels;
        setEditorColNumAndTempParam();
        setEditorTopPaddingNonFirstRaw();
        mTextSize = (int) resources.getDimension(R.dimen.font_size);
        mEditorPaddingLeftAndRightCol = (int) (mEditorItemViewSpacing * 0.8);
        mEditorTopMarginSecondTextRaw =
            (int) resources.getDimension(R.dimen.editor_top_margin_second_text_raw_tah);
        mEditorTopPaddingFirstRaw =
            (int) resources.getDimension(R.dimen.editor_first_raw_padding_top_tah);
    }
}
