package com.huawei.hwdockbar.settings;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image (animation) pager of the multi-window settings page, linked to the text pager by
 * NavigationViewPager. It takes touches and wraps its height as the text pager does, except in the
 * landscape layout, where it sits beside the text and fills the height it is given.
 */
public class ImageViewPager extends TextViewPager {
    private boolean mIsLandScape = false;

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the page uses the horizontal (landscape) layout.
     */
    public void setIsLandScape(boolean isLandScape) {
        if (mIsLandScape != isLandScape) {
            mIsLandScape = isLandScape;
            requestLayout();
        }
    }

    @Override
    protected boolean isWrappingHeight() {
        return !mIsLandScape;
    }
}
