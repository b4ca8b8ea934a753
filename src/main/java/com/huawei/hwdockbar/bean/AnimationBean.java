package com.huawei.hwdockbar.bean;

import android.animation.TimeInterpolator;

/**
 * Animation bean is used to save the scaling or translation animation data and the layout
 *
 */
public class AnimationBean {
    /**
     * The defaults are an identity transform (no translation, scale 1, alpha 1), so a bean from
     * the no-arg constructor leaves a view unchanged.
     */
    private float mTranslationX = 0f;
    private float mScaleX = 1f;
    private float mTranslationY = 0f;
    private float mScaleY = 1f;
    private float mAlpha = 1f;
    /**
     * The fields ending in t are stored independently of their counterparts. No method here copies
     * one to the other.
     */
    private float mAlphaT = 1f;
    private float mScaleXt = 1f;
    private float mScaleYt = 1f;
    private float mTranslationXt = 0f;
    private float mTranslationYt = 0f;
    /**
     * This stays null unless setInterpolator is called. Neither constructor sets it.
     */
    private TimeInterpolator mInterpolator;

    /**
     * Instantiates a new Animation bean.
     *
     */
    public AnimationBean() {
    }

    /**
     * Instantiates a new Animation bean.
     *
     */
    public AnimationBean(float translationX, float scaleX, float translationY, float scaleY) {
        // Alpha and all fields ending in t keep their defaults with this constructor.
        this.mTranslationX = translationX;
        this.mScaleX = scaleX;
        this.mTranslationY = translationY;
        this.mScaleY = scaleY;
    }

    /**
     * Gets translation x.
     *
     */
    public float getTranslationX() {
        return mTranslationX;
    }

    /**
     * Sets translation x.
     *
     */
    public void setTranslationX(float translationX) {
        this.mTranslationX = translationX;
    }

    /**
     * Gets scale x.
     *
     */
    public float getScaleX() {
        return mScaleX;
    }

    /**
     * Sets scale x.
     *
     */
    public void setScaleX(float scaleX) {
        this.mScaleX = scaleX;
    }

    /**
     * Gets translation y.
     *
     */
    public float getTranslationY() {
        return mTranslationY;
    }

    /**
     * Sets translation y.
     *
     */
    public void setTranslationY(float translationY) {
        this.mTranslationY = translationY;
    }

    /**
     * Gets scale y.
     *
     */
    public float getScaleY() {
        return mScaleY;
    }

    /**
     * Sets scale y.
     *
     */
    public void setScaleY(float scaleY) {
        this.mScaleY = scaleY;
    }

    /**
     * Gets alpha.
     *
     */
    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Sets alpha.
     *
     */
    public void setAlpha(float alpha) {
        this.mAlpha = alpha;
    }

    /**
     * Gets scale xt.
     *
     */
    public float getScaleXt() {
        return mScaleXt;
    }

    /**
     * Sets scale xt.
     *
     */
    public void setScaleXt(float scaleXt) {
        this.mScaleXt = scaleXt;
    }

    /**
     * Gets scale yt.
     *
     */
    public float getScaleYt() {
        return mScaleYt;
    }

    /**
     * Sets scale yt.
     *
     */
    public void setScaleYt(float scaleYt) {
        this.mScaleYt = scaleYt;
    }

    /**
     * Gets interpolator.
     *
     */
    public TimeInterpolator getInterpolator() {
        return mInterpolator;
    }

    /**
     * Sets interpolator.
     *
     */
    public void setInterpolator(TimeInterpolator interpolator) {
        this.mInterpolator = interpolator;
    }

    /**
     * Gets alpha t.
     *
     */
    public float getAlphaT() {
        return mAlphaT;
    }

    /**
     * Sets alpha t.
     *
     */
    public void setAlphaT(float alphaT) {
        this.mAlphaT = alphaT;
    }

    /**
     * Gets translation yt.
     *
     */
    public float getTranslationYt() {
        return mTranslationYt;
    }

    /**
     * Sets translation yt.
     *
     */
    public void setTranslationYt(float translationYt) {
        this.mTranslationYt = translationYt;
    }

    /**
     * Gets translation xt.
     *
     */
    public float getTranslationXt() {
        return mTranslationXt;
    }

    /**
     * Sets translation xt.
     *
     */
    public void setTranslationXt(float translationXt) {
        this.mTranslationXt = translationXt;
    }
}
