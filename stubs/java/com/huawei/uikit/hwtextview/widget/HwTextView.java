/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.hwtextview.widget.HwTextView: a plain android.widget.TextView
 * (the app only uses inherited TextView members on it).
 */
package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HwTextView extends TextView {
    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
