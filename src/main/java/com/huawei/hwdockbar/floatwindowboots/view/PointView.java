/*
 * Drives an inner and an outer image view as one marker. Both views share position, visibility,
 * translation and reset calls, while appear, touch and dismiss build separate scale and alpha
 * animators for each view from AnimationBean values and play them together. The outer alpha chains
 * across these three: appear takes it from 0 to 0.3, touch from 0.3 to 0.6 and dismiss from 0.6 to
 * 0. Calling them in that order keeps it continuous. Returned animators are not started here.
 */
package com.huawei.hwdockbar.floatwindowboots.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.floatwindowboots.animate.ViewAnimate;

import java.util.ArrayList;
import java.util.List;

/**
 * point view
 *
 */
public class PointView {
    private ViewAnimate mPointViewInAnimate;
    private ViewAnimate mPointViewOutAnimate;
    private ImageView mPointViewIn;
    private ImageView mPointViewOut;
    /**
     * Loaded once in the constructor and applied only to the two alpha animators in
     * pointViewAnimate.
     */
    private TimeInterpolator mTimeInterpolator;
    public PointView(ImageView in, ImageView out,Context context) {
        mPointViewIn = in;
        mPointViewOut = out;
        mPointViewInAnimate = new ViewAnimate(mPointViewIn);
        mPointViewOutAnimate = new ViewAnimate(mPointViewOut);
        mTimeInterpolator = AnimationUtils.loadInterpolator(context, 34078724);
    }

    /**
     * setVisible
     * @param visible visible
     */
    public void setVisible(int visible) {
        mPointViewIn.setVisibility(visible);
        mPointViewOut.setVisibility(visible);
    }

    /**
     *
     * initPointView
     *
     * @param pointStart  pointStart pointStart
     * @param pointMarginT  pointMarginT pointMarginT
     */
    public void initPointView(int pointStart, int pointMarginT) {
        // Both views receive this same LayoutParams object, so they share start and top margins.
        // If the params are not FrameLayout params, nothing changes.
        ViewGroup.LayoutParams viewGroupLp = mPointViewOut.getLayoutParams();
        if (viewGroupLp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutLp = (FrameLayout.LayoutParams) viewGroupLp;
            frameLayoutLp.setMarginStart(pointStart);
            frameLayoutLp.topMargin = pointMarginT;
            mPointViewOut.setLayoutParams(frameLayoutLp);
            mPointViewIn.setLayoutParams(frameLayoutLp);
        }
    }

    /**
     * point view apper animate
     * @return AnimatorSet animatorSet
     */
    public AnimatorSet appearAnimate() {
        // The inner alpha goes from 0 to 0.8 and the outer from 0 to 0.3 over 350 ms. Scale values
        // pass to ViewAnimate unchanged.
        AnimationBean inBean = new AnimationBean();
        inBean.setScaleX(0.6f);
        inBean.setScaleY(0.6f);
        inBean.setScaleXt(0.65f);
        inBean.setScaleYt(0.65f);
        inBean.setAlpha(0.0f);
        inBean.setAlphaT(0.8f);
        inBean.setInterpolator(new FastOutSlowInInterpolator());
        AnimationBean outBean = new AnimationBean();
        outBean.setScaleX(0.95f);
        outBean.setScaleY(0.95f);
        outBean.setAlpha(0.0f);
        outBean.setAlphaT(0.3f);
        outBean.setInterpolator(new FastOutSlowInInterpolator());
        return pointViewAnimate(inBean, outBean, 350);
    }

    /**
     * point view touch view animate
     * @return AnimatorSet animatorSet
     */
    public AnimatorSet touchAnimate() {
        // A shorter 200 ms step. The inner alpha starts at 0.8, where appear left it, and the
        // outer alpha goes from 0.3 to 0.6. Unset fields keep AnimationBean's defaults.
        AnimationBean inBean = new AnimationBean();
        inBean.setScaleX(0.65f);
        inBean.setScaleY(0.65f);
        inBean.setScaleXt(0.6f);
        inBean.setScaleYt(0.6f);
        inBean.setInterpolator(new FastOutSlowInInterpolator());
        inBean.setAlpha(0.8f);

        AnimationBean outBean = new AnimationBean();
        outBean.setScaleXt(0.9f);
        outBean.setScaleYt(0.9f);
        outBean.setInterpolator(new FastOutSlowInInterpolator());
        outBean.setAlpha(0.3f);
        outBean.setAlphaT(0.6f);
        return pointViewAnimate(inBean, outBean, 200);
    }

    /**
     * point view gone animate
     * @return AnimatorSet animatorSet
     */
    public AnimatorSet dismissAnimate() {
        // Only the inner target alpha of 0 is set, so its start alpha is AnimationBean's default.
        // The outer alpha goes from 0.6, where touch left it, to 0 over 350 ms.
        AnimationBean inBean = new AnimationBean();
        inBean.setScaleX(0.6f);
        inBean.setScaleY(0.6f);
        inBean.setInterpolator(new FastOutSlowInInterpolator());
        inBean.setAlphaT(0.0f);

        AnimationBean outBean = new AnimationBean();
        outBean.setScaleX(0.9f);
        outBean.setScaleY(0.9f);
        outBean.setInterpolator(new FastOutSlowInInterpolator());
        outBean.setAlpha(0.6f);
        outBean.setAlphaT(0.0f);
        return pointViewAnimate(inBean, outBean, 350);
    }

    /**
     * The list from scaleAnimate is appended to, so it must be mutable. The two alpha animators
     * get mTimeInterpolator in place of any set by ViewAnimate. The set's duration is then applied
     * to every child, overriding their own durations.
     */
    private AnimatorSet pointViewAnimate(AnimationBean inBean, AnimationBean outBean, long duration) {
        List<Animator> animators = mPointViewInAnimate.scaleAnimate(inBean);
        ObjectAnimator aObjectAnimator = mPointViewInAnimate.alphaAnimate(inBean.getAlpha(), inBean.getAlphaT());
        aObjectAnimator.setInterpolator(mTimeInterpolator);
        animators.add(aObjectAnimator);

        animators.addAll(mPointViewOutAnimate.scaleAnimate(outBean));
        ObjectAnimator outBeanAlphaAnimator
            = mPointViewOutAnimate.alphaAnimate(outBean.getAlpha(), outBean.getAlphaT());
        outBeanAlphaAnimator.setInterpolator(mTimeInterpolator);
        animators.add(outBeanAlphaAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.playTogether(animators);
        return animatorSet;
    }

    /**
     *
     * getTranslateAnimateBean
     *
     * @param transX  transX
     * @param transY  transY
     * @return AnimationBean
     */
    public AnimationBean getTranslateAnimateBean(float transX, float transY) {
        // Only translation and interpolator are set; the bean can be passed to translateAnimate or
        // translateToAnimate to move both views.
        AnimationBean animationBean = new AnimationBean();
        animationBean.setTranslationX(transX);
        animationBean.setTranslationY(transY);
        animationBean.setInterpolator(new FastOutSlowInInterpolator());
        return animationBean;
    }

    /**
     *  point view translate animate
     * @param animationBean animationBean
     * @return animate List
     */
    public List<Animator> translateAnimate(AnimationBean animationBean) {
        // One bean moves both views so they stay aligned. The inner view's animators come first in
        // the list, then the outer's.
        List<Animator> alphaAnimators = mPointViewInAnimate.transAnimate(animationBean);
        alphaAnimators.addAll(mPointViewOutAnimate.transAnimate(animationBean));
        return alphaAnimators;
    }

    /**
     * set point view top
     */
    public void bringToFront() {
        // The outer view goes first and the inner second, so the inner ends up drawn above the
        // outer when they share a parent.
        mPointViewOut.bringToFront();
        mPointViewIn.bringToFront();
    }

    /**
     * reset pointview scale status
     */
    public void resetScaleAnimate() {
        mPointViewInAnimate.resetScaleAnimate();
        mPointViewOutAnimate.resetScaleAnimate();
    }

    /**
     * reset pointview trans status
     */
    public void resetTransAnimate() {
        mPointViewInAnimate.resetTransAnimate();
        mPointViewOutAnimate.resetTransAnimate();
    }

    /**
     * alpha animate
     * @param fromAlpha fromAlpha
     * @param toAlpha toAlpha
     * @return animate List
     */
    public List<Animator> alphaAnimate(float fromAlpha, float toAlpha) {
        // Both views get the same alpha range here, unlike the state animations, which give each
        // view its own values.
        List<Animator> alphaAnimators = new ArrayList<>();
        alphaAnimators.add(mPointViewInAnimate.alphaAnimate(fromAlpha, toAlpha));
        alphaAnimators.add(mPointViewOutAnimate.alphaAnimate(fromAlpha, toAlpha));
        return alphaAnimators;
    }

    /**
     * translateTo animate
     * @param animationBean animationBean
     * @return animate List
     */
    public List<Animator> translateToAnimate(AnimationBean animationBean) {
        // Works like translateAnimate but uses ViewAnimate.transAnimateT for both views.
        List<Animator> alphaAnimators = mPointViewInAnimate.transAnimateT(animationBean);
        alphaAnimators.addAll(mPointViewOutAnimate.transAnimateT(animationBean));
        return alphaAnimators;
    }

    /**
     * get point view alpha
     * @return alpha
     */
    public float getAlpha() {
        // Reads only the inner view. The outer can differ, for example 0.3 against 0.8 after
        // appear.
        return mPointViewIn.getAlpha();
    }

    /**
     * point view disappear animate
     * @return animate List
     */
    public List<Animator> pointViewDisappearAnimate() {
        List<Animator> objectAnimators = new ArrayList<>();
        // Each fade starts from the view's current alpha, so it can take over from another
        // animation without a jump. No duration is set here.
        objectAnimators.add(mPointViewInAnimate.alphaAnimate(mPointViewIn.getAlpha(), 0f));
        objectAnimators.add(mPointViewOutAnimate.alphaAnimate(mPointViewOut.getAlpha(), 0f));
        return objectAnimators;
    }
}
