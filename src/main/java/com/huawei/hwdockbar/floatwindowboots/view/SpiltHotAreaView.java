/*
 * Controls a LinearLayout holding a primary and a secondary rounded view. setSpiltHotAreaLocation
 * sizes and places the container in its FrameLayout parent and leaves the two children to the
 * LinearLayout. Each child fades on its own, with its own duration and start delay, so callers can
 * stagger the two fades. hotAreaDisappearAnimate fades both from their current alpha.
 */
package com.huawei.hwdockbar.floatwindowboots.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hwdockbar.floatwindowboots.animate.ViewAnimate;

import java.util.ArrayList;
import java.util.List;

/**
 * split hot area view
 *
 */
public class SpiltHotAreaView {
    private RoundCornerImageView mPrimaryHotArea;
    private RoundCornerImageView mSecondaryHotArea;
    private ViewAnimate mPrimaryHotAreaAnimator;
    private ViewAnimate mSecondaryHotAreaAnimator;
    private LinearLayout mSpiltHotArea;

    public SpiltHotAreaView(LinearLayout layout, RoundCornerImageView primaryView,
        RoundCornerImageView secondaryView) {
        mSpiltHotArea = layout;
        mPrimaryHotArea = primaryView;
        mSecondaryHotArea = secondaryView;
        mPrimaryHotAreaAnimator = new ViewAnimate(mPrimaryHotArea);
        mSecondaryHotAreaAnimator = new ViewAnimate(mSecondaryHotArea);
    }

    /**
     *
     * setSpiltHotAreaLocation
     *
     * @param width  width
     * @param height height
     * @param topMargin topMargin
     * @param startMargin startMargin
     */
    public void setSpiltHotAreaLocation(int width, int height, int topMargin, int startMargin) {
        // Only the container is sized and placed. If its params are not FrameLayout params, the
        // call does nothing.
        ViewGroup.LayoutParams viewGroupLp = mSpiltHotArea.getLayoutParams();
        if (viewGroupLp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutLp = (FrameLayout.LayoutParams) viewGroupLp;
            frameLayoutLp.width = width;
            frameLayoutLp.height = height;
            frameLayoutLp.topMargin = topMargin;
            frameLayoutLp.setMarginStart(startMargin);
            mSpiltHotArea.setLayoutParams(frameLayoutLp);
        }
    }

    /**
     * hot area alpha animation
     *
     * @param fromAlpha fromAlpha
     * @param toAlpha toAlpha
     * @param duration duration
     * @param startDelay startDelay
     * @return animator
     */
    public ObjectAnimator primaryAlphaAnimate(float fromAlpha, float toAlpha, long duration, long startDelay) {
        ObjectAnimator primaryAnimator = mPrimaryHotAreaAnimator.alphaAnimate(fromAlpha, toAlpha);
        primaryAnimator.setDuration(duration);
        // The start delay lets this fade begin before or after the secondary one when both are
        // played together.
        primaryAnimator.setStartDelay(startDelay);
        return primaryAnimator;
    }

    /**
     *
     * secondaryAlphaAnimate
     *
     * @param fromAlpha  fromAlpha
     * @param toAlpha toAlpha
     * @param duration duration
     * @param startDelay startDelay
     * @return animate
     */
    public ObjectAnimator secondaryAlphaAnimate(float fromAlpha, float toAlpha, long duration, long startDelay) {
        ObjectAnimator secondaryAnimator = mSecondaryHotAreaAnimator.alphaAnimate(fromAlpha, toAlpha);
        secondaryAnimator.setDuration(duration);
        // Different delays stagger the two views. For example, a 100 ms delay with a 200 ms
        // duration finishes 300 ms after start.
        secondaryAnimator.setStartDelay(startDelay);
        return secondaryAnimator;
    }

    /**
     * hot area disappear
     * @return animate List
     */
    public List<Animator> hotAreaDisappearAnimate() {
        List<Animator> objectAnimators = new ArrayList<>();
        // Each fade starts from the view's current alpha, so an interrupted fade-in goes out
        // without a jump. No duration is set here.
        objectAnimators.add(mPrimaryHotAreaAnimator.alphaAnimate(mPrimaryHotArea.getAlpha(), 0f));
        objectAnimators.add(mSecondaryHotAreaAnimator.alphaAnimate(mSecondaryHotArea.getAlpha(), 0f));
        return objectAnimators;
    }
}
