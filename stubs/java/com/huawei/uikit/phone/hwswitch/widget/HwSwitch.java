/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.phone.hwswitch.widget.HwSwitch: a plain android.widget.Switch.
 */
package com.huawei.uikit.phone.hwswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class HwSwitch extends Switch {
    public HwSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
