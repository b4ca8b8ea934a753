/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.phone.hwsearchview.widget.HwSearchView: an AppCompat
 * androidx.appcompat.widget.SearchView, themed with Theme.AppCompat.Light.NoActionBar on top of the caller's theme
 * (its layout needs AppCompat attributes). The LinearLayout bar that holds the search_src_text EditText carries the
 * app's id hwsearchview_search_bar.
 */
package com.huawei.uikit.phone.hwsearchview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.widget.SearchView;

public class HwSearchView extends SearchView {
    public HwSearchView(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar), attrs);
        int barId = getResources().getIdentifier("hwsearchview_search_bar", "id", context.getPackageName());
        View bar = findViewById(androidx.appcompat.R.id.search_bar);
        if (barId != 0 && bar != null) {
            bar.setId(barId);
        }
    }
}
