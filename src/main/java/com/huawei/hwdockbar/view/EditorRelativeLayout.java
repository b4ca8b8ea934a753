/*
 * Gives the editor's relative layout a measured height equal to the screen height minus the
 * dock-and-editor height adjustment. The parent's measure mode is kept.
 */
package com.huawei.hwdockbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.hwdockbar.utils.Utils;

/**
 * DockBar定制的EditorRelativeLayout
 *
 */
public class EditorRelativeLayout extends RelativeLayout {
    private final int dockHeightAdjustment = Utils.getDockAndEditorUx().getHeightAdjust();

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public EditorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike EditorFrameLayout, no gap or search-view offset is subtracted. A 2400 screen with an
     * adjustment of 100 gives 2300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = Utils.getHeightPixels(getContext()) - dockHeightAdjustment;

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }
}
