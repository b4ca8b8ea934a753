/*
 * Stand-in for the vendor framework's huawei.android.widget.columnsystem.HwColumnSystem: a responsive column grid
 * computed from the current screen width. Below 600dp the grid has 4 columns with 16dp margins and gutters, below 840dp
 * 8 columns and from 840dp 12 columns, both with 24dp margins and gutters.
 */
package huawei.android.widget.columnsystem;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private final int mTotalColumnCount;
    private final int mGutter;
    private final float mSingleColumnWidth;

    /**
     * Builds the grid for the screen of the given context.
     *
     * @param context context whose display metrics give the screen width
     * @param columnType kind of content laid out on the grid; this stand-in has a single kind
     */
    public HwColumnSystem(Context context, int columnType) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        int widthPx = metrics.widthPixels;
        float widthDp = widthPx / density;
        int marginDp;
        int gutterDp;
        if (widthDp < 600) {
            mTotalColumnCount = 4;
            marginDp = 16;
            gutterDp = 16;
        } else if (widthDp < 840) {
            mTotalColumnCount = 8;
            marginDp = 24;
            gutterDp = 24;
        } else {
            mTotalColumnCount = 12;
            marginDp = 24;
            gutterDp = 24;
        }
        int margin = Math.round(marginDp * density);
        mGutter = Math.round(gutterDp * density);
        float contentWidth = widthPx - 2 * margin - (mTotalColumnCount - 1) * mGutter;
        mSingleColumnWidth = Math.max(contentWidth, 0) / mTotalColumnCount;
    }

    public int getTotalColumnCount() {
        return mTotalColumnCount;
    }

    /**
     * Width in pixels spanned by the given number of columns, gutters between them included.
     *
     * @param columns number of columns, limited to the grid's column count
     * @return the width in pixels
     */
    public float getColumnWidth(int columns) {
        int count = Math.max(0, Math.min(columns, mTotalColumnCount));
        if (count == 0) {
            return 0;
        }
        return count * mSingleColumnWidth + (count - 1) * mGutter;
    }

    public int getGutter() {
        return mGutter;
    }
}
