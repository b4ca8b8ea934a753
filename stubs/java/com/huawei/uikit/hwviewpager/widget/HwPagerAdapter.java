/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.hwviewpager.widget.HwPagerAdapter: a plain
 * androidx.viewpager.widget.PagerAdapter.
 */
package com.huawei.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
