/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView: a plain
 * androidx.recyclerview.widget.RecyclerView (the app only uses inherited RecyclerView members on it).
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HwRecyclerView extends RecyclerView {
    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
