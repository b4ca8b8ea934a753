/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.hwviewpager.widget.HwViewPager: a plain
 * androidx.viewpager.widget.ViewPager; HwViewPager.OnPageChangeListener is the inherited ViewPager.OnPageChangeListener.
 */
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class HwViewPager extends ViewPager {
    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
