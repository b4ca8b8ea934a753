/*
 * Stand-in for the vendor UI kit's com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper: binds a RecyclerView to
 * an HwScrollbarView, so that the bar's thumb follows the list's vertical scroll position.
 */
package com.huawei.uikit.hwscrollbarview.widget;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HwScrollbarHelper {
    private HwScrollbarHelper() {
    }

    public static boolean bindRecyclerView(RecyclerView recyclerView, HwScrollbarView scrollbarView) {
        if (recyclerView == null || scrollbarView == null) {
            return false;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                update(view, scrollbarView);
            }
        });
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            -> update(recyclerView, scrollbarView));
        update(recyclerView, scrollbarView);
        return true;
    }

    /**
     * Same as the two-argument form; the flag selects a vendor variant of the bar that this stand-in does not have.
     */
    public static boolean bindRecyclerView(RecyclerView recyclerView, HwScrollbarView scrollbarView, boolean flag) {
        return bindRecyclerView(recyclerView, scrollbarView);
    }

    /**
     * Refreshes the bar from the touched view when it is a RecyclerView. Never consumes the event.
     */
    public static boolean onScrollableViewTouchEvent(View view, HwScrollbarView scrollbarView, MotionEvent event) {
        if (view instanceof RecyclerView && scrollbarView != null) {
            update((RecyclerView) view, scrollbarView);
        }
        return false;
    }

    private static void update(RecyclerView recyclerView, HwScrollbarView scrollbarView) {
        scrollbarView.updateScrollState(recyclerView.computeVerticalScrollOffset(),
            recyclerView.computeVerticalScrollRange(), recyclerView.computeVerticalScrollExtent());
    }
}
