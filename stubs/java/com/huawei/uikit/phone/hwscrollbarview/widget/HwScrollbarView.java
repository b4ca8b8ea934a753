/*
 * Stand-in for the vendor UI kit's phone variant com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView: the
 * base uikit HwScrollbarView with nothing added.
 */
package com.huawei.uikit.phone.hwscrollbarview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwScrollbarView extends com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView {
    public HwScrollbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
