/*
 * Stand-in for the vendor UI kit's phone variant com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView: the base
 * uikit HwRecyclerView (a plain RecyclerView) with nothing added.
 */
package com.huawei.uikit.phone.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwRecyclerView extends com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView {
    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
