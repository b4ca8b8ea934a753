/*
 * Computes spacing for each item in the editor app grid: a top offset and equal left and right
 * offsets. getItemOffsets derives column gaps from the editor width, padding, column count and
 * column width supplied by setDockAndEditorUx, which must be called before layout. It puts these
 * gaps and the row paddings into a string-keyed map. EditorItemProperties reads the map back,
 * choosing the top offset by row and the side offset by column, both counted from an origin
 * position. When recommended apps exist and no search update is pending, items past the
 * recommended block use a later origin and a second header margin.
 */
package com.huawei.hwdockbar.editor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.dock.DockViewModel;

import java.util.HashMap;

/**
 * Item decoration for the editor app list
 */
public class EditorItemDecoration extends RecyclerView.ItemDecoration {
    private EditorAdapterCombination mCombination;
    private DockViewModel mDockViewModel;
    private DockAndEditorUx mDockAndEditorUx;
    /**
     * Set by callers for search-driven updates and cleared when a subheader item is laid out;
     * while true, every item uses origin 1.
     */
    private boolean mIsSearchUpdate;

    public EditorItemDecoration(DockViewModel dockViewModel, EditorAdapterCombination combination) {
        mDockViewModel = dockViewModel;
        mCombination = combination;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
		//expand recyclerview DockAppBean list
		DockAppBean dockAppBean = mCombination.getSupport().getDockAppBean(position);
        if (dockAppBean == null) {
            return;
        }

        int editorRecyclerViewWidth = mDockAndEditorUx.getEditorWidth();
        int paddingLeftAndRight = mDockAndEditorUx.getEditorPaddingLeftAndRightCol() * 2;
        int editorColNum = mDockAndEditorUx.getEditorColnum();
        int colWidth = mDockAndEditorUx.getEditorColWidth();
        // Spare width per column with all columns at colWidth. For example, width 1000, padding
        // 2×20 and 4 columns of 200 give (1000-40-800)/4 = 40, which becomes the last column's
        // side offset.
        int firstTextCol = (editorRecyclerViewWidth - paddingLeftAndRight - editorColNum * colWidth)/editorColNum;
        // Spreads the same spare width over editorColNum-1 gaps: the example gives
        // (1000-40-400-400)/3 = 53 with integer division. The column count must be at least two.
        int normalCol = (editorRecyclerViewWidth - paddingLeftAndRight - 2 * colWidth - colWidth * (editorColNum - 2))/(editorColNum - 1);
        String appName = dockAppBean.getAppName();
        // Laying out either subheader clears the search-update flag, so from this item on the
        // recommended layout applies.
        if (view.getResources().getString(R.string.Dock_panel_subheader1).equals(appName) ||
            view.getResources().getString(R.string.Dock_panel_subheader2_new).equals(appName)) {
            setSearchUpdate(false);
        }
        HashMap<String, Integer> map = new HashMap<>();
        map.put("originPosition", 1);
        map.put("textRaw", 0);
        map.put("firstRaw", mDockAndEditorUx.getEditorTopPaddingFirstRaw());
        map.put("normalRaw", mDockAndEditorUx.getEditorTopPaddingNonFirstRaw());
        map.put("firstCol", 0);
        map.put("lastCol", firstTextCol);
        // Middle columns get the column index times (normalCol - firstTextCol). With origin 1 and
        // 4 columns, position 3 gives 2 × (53-40) = 26.
        map.put("normalCol", (position - 1) % editorColNum * (normalCol - firstTextCol));
        EditorItemProperties editorItemProperties = new EditorItemProperties(outRect, editorColNum, mCombination);
        if (mIsSearchUpdate) {
            editorItemProperties.setEditorItemArgs(map, position);
        } else {
            int recommendAppSize = mDockViewModel.getRecommendAppSize();
            // recommended apps exist
            if (recommendAppSize > 0) {
                // Items before the end of the recommended block keep origin 1. The cutoff is
                // min(columns, recommended) + 1, so 4 columns and 6 recommended give 5.
                if (position < Math.min(editorColNum, recommendAppSize) + 2 - 1) {
                    editorItemProperties.setEditorItemArgs(map, position);
                } else {
                    // Later items count rows and columns from this origin (6 in that example), and
                    // text rows get the second-header top margin.
                    int originPosition = Math.min(editorColNum, recommendAppSize) + 2;
                    map.put("originPosition", originPosition);
                    map.put("textRaw", mDockAndEditorUx.getEditorTopMarginSecondTextRaw());
                    map.put("normalCol", (position - originPosition) % editorColNum * (normalCol - firstTextCol));
                    editorItemProperties.setEditorItemArgs(map, position);
                }
            } else {
                editorItemProperties.setEditorItemArgs(map, position);
            }
        }
    }

    public void setDockAndEditorUx(DockAndEditorUx dockAndEditorUx) {
        mDockAndEditorUx = dockAndEditorUx;
    }

    public void setSearchUpdate(boolean isSearchUpdate) {
        this.mIsSearchUpdate = isSearchUpdate;
    }

    private static final class RawProperties {
        int mTextRaw;
        int mFirstRaw;
        int mNormalRaw;

        RawProperties(int textRaw, int firstRaw, int normalRaw) {
            mTextRaw = textRaw;
            mFirstRaw = firstRaw;
            mNormalRaw = normalRaw;
        }
    }

    private static final class ColProperties {
        int mFirstCol;
        int mLastCol;
        int mNormalCol;

        ColProperties(int firstCol, int lastCol, int normalCol) {
            mFirstCol = firstCol;
            mLastCol = lastCol;
            mNormalCol = normalCol;
        }
    }

    private static final class EditorItemProperties {
        private Rect mOutRect;
        private int mEditorColNum;
        private EditorAdapterCombination mCombination;
        private RawProperties mRawProperties;
        private int mOriginPosition;
        private ColProperties mColProperties;

        EditorItemProperties(Rect outRect, int editorColNum, EditorAdapterCombination combination) {
            mOutRect = outRect;
            mCombination = combination;
            mEditorColNum = editorColNum;
        }

        /**
         * Top offset: text rows use the text margin, items less than one row length past the
         * origin use the first-row padding, and all others use the normal padding.
         */
        private void setRaw(int position) {
            if (mCombination.getSupport().isTextRaw(position)) {
                mOutRect.top = mRawProperties.mTextRaw;
            } else if ((position - mOriginPosition) < mEditorColNum) {
                mOutRect.top = mRawProperties.mFirstRaw;
            } else {
                mOutRect.top = mRawProperties.mNormalRaw;
            }
        }

        /**
         * Left and right always get the same value. Text rows and the first column use firstCol,
         * the last column uses lastCol and the middle columns use normalCol.
         */
        private void setCol(int position) {
            if (mCombination.getSupport().isTextRaw(position)) {
                mOutRect.right = mOutRect.left = mColProperties.mFirstCol;
            } else if ((position - mOriginPosition) % mEditorColNum == 0) {
                mOutRect.right = mOutRect.left = mColProperties.mFirstCol;
            } else if ((position - mOriginPosition) % mEditorColNum == mEditorColNum - 1) {
                mOutRect.right = mOutRect.left = mColProperties.mLastCol;
            } else {
                mOutRect.right = mOutRect.left = mColProperties.mNormalCol;
            }
        }

        /**
         * Reads every map value, with missing keys becoming 0, and sets the origin first because
         * both setRaw and setCol use it. It then applies rows, then columns.
         */
        private void setEditorItemArgs(HashMap<String, Integer> map, int position) {
            setOriginPosition(getArgsByKey("originPosition", map));
            int textRaw = getArgsByKey("textRaw", map);
            int firstRaw = getArgsByKey("firstRaw", map);
            int normalRaw = getArgsByKey("normalRaw", map);
            setRawProperties(new RawProperties(textRaw, firstRaw, normalRaw));
            int firstCol = getArgsByKey("firstCol", map);
            int lastCol = getArgsByKey("lastCol", map);
            int normalCol = getArgsByKey("normalCol", map);
            setColProperties(new ColProperties(firstCol, lastCol, normalCol));
            setRaw(position);
            setCol(position);
        }

        private void setRawProperties(RawProperties rawProperties) {
            mRawProperties = rawProperties;
        }

        private void setColProperties(ColProperties colProperties) {
            mColProperties = colProperties;
        }

        private void setOriginPosition(int originPosition) {
            mOriginPosition = originPosition;
        }

        private int getArgsByKey(String key, HashMap<String, Integer> map) {
            Integer value = map.get(key);
            return value == null ? 0 : value;
        }
    }
}
