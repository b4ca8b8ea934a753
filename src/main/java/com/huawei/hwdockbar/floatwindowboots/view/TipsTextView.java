package com.huawei.hwdockbar.floatwindowboots.view;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hwdockbar.floatwindowboots.animate.ViewAnimate;

import huawei.android.widget.HwTextView;

/**
 * The view of hint.<br/>
 *
 */
public class TipsTextView {

    /**
     * The three hint views are set once in the constructor and never reassigned afterwards.
     */
    private HwTextView mCenterFloatWindowBottomTipTextView;

    private HwTextView mCenterFloatWindowTopTipTextView;

    private HwTextView mFrameTipTextView;

    private ViewAnimate mCenterBottomViewAnimate;

    private ViewAnimate mCenterTopViewAnimate;

    private ViewAnimate mFrameViewAnimate;

    /**
     * Constructor with 3 TextView.
     *
     * @param hwTextView1 HwTextView under the center float window.
     * @param hwTextView2 HwTextView above the center float window.
     * @param frameViewAnimate HwTextView in the frame.
     */
    public TipsTextView(HwTextView hwTextView1, HwTextView hwTextView2, HwTextView frameViewAnimate) {
        mCenterFloatWindowBottomTipTextView = hwTextView1;
        mCenterFloatWindowTopTipTextView = hwTextView2;
        // The third argument is a text view despite its name, and it is stored as the hint inside
        // the frame.
        mFrameTipTextView = frameViewAnimate;
        // Each ViewAnimate wraps the same view its matching field holds, so the alpha animators
        // below act on these exact hint views.
        mCenterBottomViewAnimate = new ViewAnimate(hwTextView1);
        mCenterTopViewAnimate = new ViewAnimate(hwTextView2);
        mFrameViewAnimate = new ViewAnimate(frameViewAnimate);
    }

    /**
     * Set top margin of the hint under the center float window<br/>
     *
     * @param topMargin int.
     */
    public void setCenterBottomLocation(int topMargin) {
        ViewGroup.LayoutParams tempParams = mCenterFloatWindowBottomTipTextView.getLayoutParams();
        // The margin is applied only when the parent gives LinearLayout params. Otherwise the call
        // does nothing, and the gravity is not set either.
        if (tempParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tempParams;
            params.topMargin = topMargin;
            mCenterFloatWindowBottomTipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            // The changed params are set back on the view so the new margin is laid out.
            mCenterFloatWindowBottomTipTextView.setLayoutParams(params);
        }
    }

    /**
     * Set bottom margin of the hint above the center float window<br/>
     *
     * @param bottomMargin int.
     */
    public void setCenterTopLocation(int bottomMargin) {
        ViewGroup.LayoutParams tempParams = mCenterFloatWindowTopTipTextView.getLayoutParams();
        // Same rule as the bottom hint: other layout params leave the view untouched.
        if (tempParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tempParams;
            params.bottomMargin = bottomMargin;
            mCenterFloatWindowTopTipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            mCenterFloatWindowTopTipTextView.setLayoutParams(params);
        }
    }

    /**
     * Set the hint text under the center float<br/>
     *
     * @param value The text<br/>
     */
    public void setTextCenterBottom(String value) {
        mCenterFloatWindowBottomTipTextView.setText(value);
    }

    /**
     * Set the hint text above the center float<br/>
     *
     * @param value The text<br/>
     */
    public void setTextCenterTop(String value) {
        mCenterFloatWindowTopTipTextView.setText(value);
    }

    /**
     * Set the text of the hint in the frame<br/>
     *
     * @param value The text<br/>
     */
    public void setTextFrameTipTextView(String value) {
        mFrameTipTextView.setText(value);
    }

    /**
     * Set the width of the hint text view under the center float<br/>
     *
     * @param width The width<br/>
     */
    public void setCenterBottomWidth(int width) {
        // Width and maximum width get the same pixel value, so the view stays exactly that wide
        // whatever the text length.
        mCenterFloatWindowBottomTipTextView.setWidth(width);
        mCenterFloatWindowBottomTipTextView.setMaxWidth(width);
    }

    /**
     * Set the width of the hint text view above the center float<br/>
     *
     * @param width The width<br/>
     */
    public void setCenterTopWidth(int width) {
        // Same pinning as the bottom hint. For example, 300 gives a hint exactly 300 pixels wide.
        mCenterFloatWindowTopTipTextView.setWidth(width);
        mCenterFloatWindowTopTipTextView.setMaxWidth(width);
    }

    /**
     * Set visibility of hint view under the center float<br/>
     *
     * @param visible 0 or 4 or 8 stands for VISIBLE INVISIBLE GONE<br/>
     */
    public void setVisibleCenterBottom(int visible) {
        // The value goes straight to setVisibility. Pass View.VISIBLE, View.INVISIBLE or
        // View.GONE, not other numbers.
        mCenterFloatWindowBottomTipTextView.setVisibility(visible);
    }

    /**
     * Set visibility of hint view above the center float<br/>
     *
     * @param visible 0 or 4 or 8 stands for VISIBLE INVISIBLE GONE<br/>
     */
    public void setVisibleCenterTop(int visible) {
        mCenterFloatWindowTopTipTextView.setVisibility(visible);
    }

    /**
     * Set visibility of hint view in the frame<br/>
     *
     * @param visible 0 or 4 or 8 stands for VISIBLE INVISIBLE GONE<br/>
     */
    public void setVisibleFrameTip(int visible) {
        mFrameTipTextView.setVisibility(visible);
    }

    /**
     * The alpha animation of the hint view under the center float.<br/>
     *
     * @param starAlpha   float.
     * @param targetAlpha float.
     * @return ObjectAnimator
     */
    public ObjectAnimator centerBottomViewAlphaAnimate(float starAlpha, float targetAlpha) {
        // This delegates to the ViewAnimate built for this view in the constructor. The animator
        // is returned to the caller.
        return mCenterBottomViewAnimate.alphaAnimate(starAlpha, targetAlpha);
    }

    /**
     * The alpha animation of the hint view above the center float.<br/>
     *
     * @param starAlpha   float.
     * @param targetAlpha float.
     * @return ObjectAnimator
     */
    public ObjectAnimator centerTopViewAlphaAnimate(float starAlpha, float targetAlpha) {
        return mCenterTopViewAnimate.alphaAnimate(starAlpha, targetAlpha);
    }

    /**
     * The alpha animation of the hint view in the frame.<br/>
     *
     * @param starAlpha   float.
     * @param targetAlpha float.
     * @return ObjectAnimator
     */
    public ObjectAnimator frameViewAlphaAnimate(float starAlpha, float targetAlpha) {
        return mFrameViewAnimate.alphaAnimate(starAlpha, targetAlpha);
    }

    /**
     * Get ui of HwTextView.<br/>
     *
     * @return HwTextView
     */
    public HwTextView getCenterTopTipTextView() {
        // This returns the held view itself, not a copy, so changes made through it show on
        // screen.
        return mCenterFloatWindowTopTipTextView;
    }

    /**
     * Get ui of HwTextView.<br/>
     *
     * @return HwTextView
     */
    public HwTextView getCenterFloatWindowBottomTipTextView() {
        return mCenterFloatWindowBottomTipTextView;
    }
}
