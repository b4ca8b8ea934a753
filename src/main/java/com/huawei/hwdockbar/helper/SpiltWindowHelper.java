package com.huawei.hwdockbar.helper;

import android.content.Context;
import android.graphics.PointF;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.DataProcessUtil;
import com.huawei.hwdockbar.view.EditorFrameLayout;

/**
 * HDB split window switch tips helper.<br/>
 *
 */
public class SpiltWindowHelper {

    /**
     * This is null until setStartPosition is called, and isMoveTouchPoint reads it.
     */
    private PointF mStartPosition;

    /**
     * Record the current position of manual scrolling TP.<br/>
     */
    private PointF mNowPosition = new PointF();
    private EditorFrameLayout mAgvSupport;
    /**
     * This holds the screen offset of the editor layout, x at index 0 and y at index 1. It stays
     * (0, 0) until setStartPosition runs with an editor layout set.
     */
    private int[] mPosition = new int[2];
    private Context mContext;

    /**
     * Constructor with context.<br/>
     *
     * @param context context.<br/>
     */
    public SpiltWindowHelper(Context context) {
        mContext = context;
    }

    /**
     * Set the start position of the TP and record the screen location of the editor layout.<br/>
     *
     * @param startPosition PointF.<br/>
     */
    public void setStartPosition(PointF startPosition) {
        mStartPosition = startPosition;
        if (mAgvSupport != null) {
            // The offset is read only when a touch starts, so later moves of the layout are not
            // reflected.
            mAgvSupport.getLocationOnScreen(mPosition);
        }
    }

    /**
     * Set the position of the current view.<br/>
     *
     * @param nowPosition PointF.
     */
    public void setViewPosition(PointF nowPosition) {
        // This turns a view-relative point into screen coordinates. With an offset of (100, 200),
        // a point (30, 40) becomes (130, 240).
        mNowPosition.x = nowPosition.x + mPosition[0];
        mNowPosition.y = nowPosition.y + mPosition[1];
    }

    public void setEditorFrameLayout(EditorFrameLayout editorFrameLayout) {
        mAgvSupport = editorFrameLayout;
    }

    /**
     * Determine whether the distance between the current position and the starting position of the TP
     * exceeds the border threshold.<br/>
     *
     * @return boolean.
     */
    public boolean isMoveTouchPoint() {
        float distance = DataProcessUtil.getDistanceBetween2Points(mStartPosition, mNowPosition);
        // The test is strictly greater than the dimension in pixels, so a distance equal to the
        // border counts as not moved.
        return distance > mContext.getResources().getDimension(R.dimen.float_searchlights_border) ? true : false;
    }

}
