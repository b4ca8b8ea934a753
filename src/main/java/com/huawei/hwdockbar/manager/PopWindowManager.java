/*
 * Shows a tip bubble above the dock and records in a secure setting that it has been shown. The
 * public showPopWindow inflates the bubble layout, picks the arrow side and sets the text, then
 * hands the view to the private overload. That overload creates the PopupWindow, places it with a
 * measured size through updatePopWindowPosition, hides the bubble with alpha 0 and writes 1 to the
 * setting. A one-shot global layout listener then checks the real height, shows the window again
 * at a corrected position if needed, and fades the bubble in. A static flag caches the setting, so
 * getBubbleShowTag needs no settings read.
 */
package com.huawei.hwdockbar.manager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.animation.interpolator.SharpCurveInterpolator;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.utils.GlobalContext;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.hwdockbar.view.DockOverScrollLayout;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

/**
 * PopWindowManager
 *
 */
public class PopWindowManager {

    /**
     * Secure settings key whose value 1 marks the tip bubble as shown; it is read once when the
     * class loads and written each time the bubble is shown.
     */
    private static final String KEY_TIP_BUBBLE_SHOW = "key_tip_bubble_show";

    private static final String TAG = "PopWindowManager";

    /**
     * Cached copy of the setting: 0 when the key is unset, and 1 after any instance shows the
     * bubble; it is static, so every PopWindowManager in the process shares it.
     */
    private static int sBubbleShowTag;

    static {
        // Runs when the class is first used, so GlobalContext must already hold a context by then;
        // changes made to the setting elsewhere are not picked up later, and only the assignment
        // in the show path updates this cache.
        sBubbleShowTag = Settings.Secure.getInt(
                GlobalContext.getContext().getContentResolver(), KEY_TIP_BUBBLE_SHOW, 0);
    }

    /**
     * Kept across calls so a showing window can be dismissed before a new one replaces it, and so
     * dismissPopWindow can reach it.
     */
    private PopupWindow mPopWindow = null;

    private Context mContext;

    /**
     * Bubble view from the latest inflation; the measuring helpers and the animation read it, and
     * they return 0 or do nothing while it is still null.
     */
    private HwBubbleLayout mTipBubbleLayout;

    public PopWindowManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * show main bg pop window
     */
    public void showPopWindow(DockOverScrollLayout layout) {
        // Does nothing when layout is null or when the themed context's inflater service is not a
        // LayoutInflater; in either case no window is created and the setting is not written.
        if (layout == null) {
            return;
        }
        // Inflation uses the themed context, while the tip text and the PopupWindow itself use
        // mContext.
        Context themeContext = Utils.getEmuiContext(mContext);
        Object service = themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (service instanceof LayoutInflater) {
            LayoutInflater layoutInflater = (LayoutInflater) service;
            View contentView = layoutInflater.inflate(R.layout.tip_bubble_layout, null);
            mTipBubbleLayout = contentView.findViewById(R.id.bubble_layout_popup);
            mTipBubbleLayout.setArrowPosition(0);
            /* arrow side depends on the call-out side and the layout direction */
            if (Utils.isRightCallOutValue()) {
                if (Utils.isLocaleRightAligned()) {
                    mTipBubbleLayout.setArrowStartLocation(1);
                } else {
                    mTipBubbleLayout.setArrowStartLocation(2);
                }
            } else {
                if (Utils.isLocaleRightAligned()) {
                    mTipBubbleLayout.setArrowStartLocation(2);
                } else {
                    mTipBubbleLayout.setArrowStartLocation(1);
                }
            }
            TextView tipTextView = (TextView) contentView.findViewById(R.id.chart_text_view);
            tipTextView.setText(mContext.getString(R.string.dock_tip_bubble));
            showPopWindow(contentView, layout);
        }
    }

    /**
     * Show popWindow
     *
     * @param view   content view
     * @param layout layout
     */
    private void showPopWindow(View view, final DockOverScrollLayout layout) {
        // Dismissing first keeps at most one bubble from this manager on screen, because the old
        // window reference is overwritten on the next line.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        mPopWindow = new PopupWindow(mContext);
        mPopWindow.setContentView(view);
        mPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(null);
        // set outside touchable
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // global layout listener
        mTipBubbleLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener before anything else makes it run only for the first
                // layout pass after the window is shown.
                mTipBubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The first placement used a size measured with unspecified specs; if the laid-out
                // height differs from a fresh measurement, the window is dismissed and shown again
                // at a position computed from the laid-out width and height, and the fade-in runs
                // in either case.
                if (mTipBubbleLayout.getHeight() != getBubbleMeasuredHeight() && mPopWindow != null) {
                    Log.i(TAG, "update popWindow position");
                    mPopWindow.dismiss();
                    int[] positions = updatePopWindowPosition(layout, mTipBubbleLayout.getWidth(),
                            mTipBubbleLayout.getHeight());
                    mPopWindow.showAtLocation(layout, Gravity.START | Gravity.TOP, positions[0],
                            positions[1]);
                }
                /* tip bubble animation */
                showBubbleAnimation();
            }
        });
        // Initial placement uses a measurement taken before layout; the listener above corrects it
        // once the real sizes are known.
        int[] positions = updatePopWindowPosition(layout, getBubbleMeasuredWidth(), getBubbleMeasuredHeight());
        mPopWindow.showAtLocation(layout, Gravity.START | Gravity.TOP, positions[0], positions[1]);
        // Alpha is set to 0 after showing so the bubble stays invisible until the listener starts
        // the fade-in.
        mTipBubbleLayout.setAlpha(0);
        // remember that the tip bubble has been shown
        Settings.Secure.putInt(mContext.getContentResolver(), KEY_TIP_BUBBLE_SHOW, 1);
        // Updates the cache directly, so getBubbleShowTag reports 1 without reading the setting
        // again.
        sBubbleShowTag = 1;
        Log.i(TAG, "show popWindow");
    }

    private void showBubbleAnimation() {
        if (mTipBubbleLayout == null) {
            return;
        }
        // Fades the bubble from fully transparent to opaque over 200 ms with
        // SharpCurveInterpolator.
        ObjectAnimator popUpAnimator = ObjectAnimator.ofFloat(mTipBubbleLayout, "alpha", 0.0f, 1.0f);
        popUpAnimator.setDuration(200).setInterpolator(new SharpCurveInterpolator());
        popUpAnimator.start();
    }

    /**
     * get popwindow placement
     *
     * @param layout layout
     * @param width  width
     * @param height height
     * @return x and y of the pop window
     */
    private int[] updatePopWindowPosition(DockOverScrollLayout layout, int width, int height) {
        DockAndEditorUx dockAndEditorUx = Utils.getDockAndEditorUx();
        // Offset derived from the bubble corner radius as (2 − √2) × 2 × radius, rounded; a radius
        // of 8 px gives 0.586 × 16 = 9.37, so gap is 9.
        int gap = (int) Math
                .round((2.0 - Math.sqrt(2.0)) * 2.0 *
                        mTipBubbleLayout.getBubbleRadius());

        int arrowWidth = mContext.getResources().getDimensionPixelSize(R.dimen.arrow_width);
        int[] points = new int[2];
        // For a right call-out, x starts at the layout's right edge and moves left by the bubble
        // width, the dock distance and half the recycler width (>> 1 halves it), then shifts right
        // by gap and half the arrow width; the left case mirrors this from the left edge. Example:
        // right 1000, width 300, distance 20, recycler width 80, gap 9 and arrow 12 give 1000 −
        // 300 − 20 − 40 + 9 + 6 = 655.
        if (Utils.isRightCallOutValue()) {
            points[0] = layout.getRight() - width - dockAndEditorUx.getDockDistance()
                    - (dockAndEditorUx.getDockRecyclerViewWidth() >> 1) + gap + arrowWidth / 2;
            // y is the same in both branches: the layout bottom minus the null-image top margin,
            // the editor image width, the bubble height and the drag bar distance, so the window's
            // top edge sits that far above the bottom.
            points[1] = layout.getBottom() - dockAndEditorUx.getDockNullImgMarginTop()
                    - dockAndEditorUx.getEditorImageWidth() - height -
                    mContext.getResources().getDimensionPixelSize(R.dimen.float_drag_bar_distance);
        } else {
            points[0] = layout.getLeft() + dockAndEditorUx.getDockDistance()
                    + (dockAndEditorUx.getDockRecyclerViewWidth() >> 1) - gap - arrowWidth / 2;
            points[1] = layout.getBottom() - dockAndEditorUx.getDockNullImgMarginTop()
                    - dockAndEditorUx.getEditorImageWidth() - height -
                    mContext.getResources().getDimensionPixelSize(R.dimen.float_drag_bar_distance);
        }
        return points;
    }

    /**
     * Measure bubbleLayout
     *
     * @return measured Height
     */
    private int getBubbleMeasuredHeight() {
        if (mTipBubbleLayout == null) {
            return 0;
        }
        // Measuring with UNSPECIFIED specs lets the bubble take its natural size with no parent
        // limit; each call measures the view again.
        int defaultSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTipBubbleLayout.measure(defaultSpec, defaultSpec);
        return mTipBubbleLayout.getMeasuredHeight();
    }

    /**
     * Measure bubbleLayout
     *
     * @return measured Width
     */
    private int getBubbleMeasuredWidth() {
        if (mTipBubbleLayout == null) {
            return 0;
        }
        int defaultSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTipBubbleLayout.measure(defaultSpec, defaultSpec);
        return mTipBubbleLayout.getMeasuredWidth();
    }

    /**
     * Returns the cached flag rather than reading the setting; 1 means the bubble has been shown.
     */
    public static int getBubbleShowTag() {
        Log.d(TAG, "sBubbleShowTag:", sBubbleShowTag);
        return sBubbleShowTag;
    }

    /**
     * dismiss pop window
     */
    public void dismissPopWindow() {
        // Only hides a window that is showing; the reference is kept, and the next show replaces
        // it.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }
}
