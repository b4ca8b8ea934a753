/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar: a plain
 * android.widget.ProgressBar.
 */
package com.huawei.uikit.phone.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HwProgressBar extends ProgressBar {
    public HwProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
