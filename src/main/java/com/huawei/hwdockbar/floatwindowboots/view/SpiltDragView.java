/*
 * Wraps a background, a bar and an icon view, each with its own ViewAnimate. The init methods
 * place them in a FrameLayout parent: the background fills a given rect and the icon is centred in
 * it. The animation methods return unstarted animators for callers to combine. Scale and pivot
 * apply only to the background. Translation moves the background and bar together, and the icon
 * has its own translation. That is why resetAllStatue resets scale only on the background.
 */
package com.huawei.hwdockbar.floatwindowboots.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.floatwindowboots.animate.ViewAnimate;

import java.util.ArrayList;
import java.util.List;

/**
 * split drag view
 *
 */
public class SpiltDragView {
    private RoundCornerImageView mDragViewBackGround;
    private RoundCornerImageView mDragBar;
    private ImageView mDragIcon;
    private ViewAnimate mDragViewBackGroundAnimate;
    private ViewAnimate mDragIconAnimate;
    private ViewAnimate mDragBarAnimate;

    public SpiltDragView(RoundCornerImageView dragViewBackGround, RoundCornerImageView dragBar, ImageView dragIcon) {
        mDragViewBackGround = dragViewBackGround;
        mDragBar = dragBar;
        mDragIcon = dragIcon;
        mDragViewBackGroundAnimate = new ViewAnimate(mDragViewBackGround);
        mDragBarAnimate = new ViewAnimate(mDragBar);
        mDragIconAnimate = new ViewAnimate(mDragIcon);
    }

    /**
     * init split view
     * @param locationRect locationRect
     */
    public void initSpiltDragView(Rect locationRect) {
        // A null rect leaves the layout untouched, and so do params that are not FrameLayout
        // params.
        if (locationRect == null) {
            return;
        }
        ViewGroup.LayoutParams viewGroupLp = mDragViewBackGround.getLayoutParams();
        if (viewGroupLp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutLp = (FrameLayout.LayoutParams) viewGroupLp;
            // The background takes the rect's size, with its left and top as margins, so it sits
            // over the rect in parent coordinates.
            frameLayoutLp.width = locationRect.width();
            frameLayoutLp.height = locationRect.height();
            frameLayoutLp.setMarginStart(locationRect.left);
            frameLayoutLp.topMargin = locationRect.top;
            mDragViewBackGround.setLayoutParams(frameLayoutLp);
        }
    }

    /**
     *
     * initDragBar
     *
     * @param barWidth  barWidth
     * @param barHeight  barHeight
     * @param barMarginT  barMarginT
     * @param barStart   barStart
     */
    public void initDragBar(int barWidth, int barHeight, int barMarginT, int barStart) {
        // Unlike the other init methods, the bar is placed from raw values instead of a rect.
        ViewGroup.LayoutParams viewGroupLp = mDragBar.getLayoutParams();
        if (viewGroupLp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutLp = (FrameLayout.LayoutParams) viewGroupLp;
            frameLayoutLp.width = barWidth;
            frameLayoutLp.height = barHeight;
            frameLayoutLp.setMarginStart(barStart);
            frameLayoutLp.topMargin = barMarginT;
            mDragBar.setLayoutParams(frameLayoutLp);
        }
    }

    /**
     * init drag icon
     * @param locationRect locationRect
     * @param iconSize iconSize
     */
    public void initDragIcon(Rect locationRect, int iconSize) {
        if (locationRect == null) {
            return;
        }
        ViewGroup.LayoutParams viewGroupLp = mDragIcon.getLayoutParams();
        if (viewGroupLp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutLp = (FrameLayout.LayoutParams) viewGroupLp;
            frameLayoutLp.width = iconSize;
            frameLayoutLp.height = iconSize;
            // Centres the icon in the rect. For left 100, width 300 and icon size 60, the start
            // margin is 100 + 240 × 0.5 = 220. Half-pixels are truncated, so width 301 also gives
            // 220. An icon larger than the rect gets a negative offset and overhangs both sides.
            frameLayoutLp.setMarginStart(locationRect.left + (int) ((locationRect.width() - iconSize) * 0.5f));
            frameLayoutLp.topMargin = locationRect.top + (int) ((locationRect.height() - iconSize) * 0.5f);
            mDragIcon.setLayoutParams(frameLayoutLp);
        }
    }

    /**
     * drag view disappear
     * @return animate List
     */
    public List<Animator> alphaDisappearAnimate() {
        List<Animator> objectAnimators = new ArrayList<>();
        // Each fade starts from the view's current alpha, so it can take over from a running fade
        // without a jump. No duration is set here.
        objectAnimators.add(mDragViewBackGroundAnimate.alphaAnimate(mDragViewBackGround.getAlpha(), 0.0f));
        objectAnimators.add(
            mDragBarAnimate.alphaAnimate(mDragBar.getAlpha(), 0.0f));
        objectAnimators.add(mDragIconAnimate.alphaAnimate(mDragIcon.getAlpha(), 0.0f));
        return objectAnimators;
    }

    /**
     * scale animate
     * @param bean bean
     * @return animate List
     */
    public List<Animator> scaleAnimate(AnimationBean bean) {
        // Only the background scales; the bar and icon keep their size.
        return mDragViewBackGroundAnimate.scaleAnimate(bean);
    }

    /**
     * set drag icon
     * @param iconBitmap iconBitmap
     */
    public void setIcon(Bitmap iconBitmap) {
        mDragIcon.setImageBitmap(iconBitmap);
    }

    /**
     *
     * dragBackGroundAlphaAnimate
     *
     * @param fromAlpha  fromAlpha
     * @param toAlpha  toAlpha
     * @param duration  duration
     * @return ObjectAnimator
     */
    public ObjectAnimator dragBackGroundAlphaAnimate(float fromAlpha, float toAlpha, long duration) {
        ObjectAnimator objectAnimator = mDragViewBackGroundAnimate.alphaAnimate(fromAlpha, toAlpha);
        // The duration is set on this animator itself. An enclosing AnimatorSet with its own
        // duration would override it.
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    /**
     *
     * dragBarAlphaAnimate
     *
     * @param fromAlpha  fromAlpha
     * @param toAlpha  toAlpha
     * @param duration  duration
     * @return ObjectAnimator
     */
    public ObjectAnimator dragBarAlphaAnimate(float fromAlpha, float toAlpha, long duration) {
        ObjectAnimator objectAnimator = mDragBarAnimate.alphaAnimate(fromAlpha, toAlpha);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    /**
     *
     * dragIconAlphaAnimate
     *
     * @param fromAlpha   fromAlpha
     * @param toAlpha  toAlpha
     * @param duration  duration
     * @return ObjectAnimator
     */
    public ObjectAnimator dragIconAlphaAnimate(float fromAlpha, float toAlpha, long duration) {
        ObjectAnimator objectAnimator = mDragIconAnimate.alphaAnimate(fromAlpha, toAlpha);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    /**
     * setPivotxy
     * @param pivot pivot
     */
    public void setPivotxy(Point pivot) {
        // The pivot goes only to the background's ViewAnimate, which matches scaleAnimate.
        mDragViewBackGroundAnimate.setPivotxy(pivot);
    }

    /**
     *
     * iconTranslateAnimate
     *
     * @param bean  bean
     * @return  List<Animator>
     */
    public List<Animator> iconTranslateAnimate(AnimationBean bean) {
        // The icon moves on its own; the background and bar move through translateAnimate.
        return mDragIconAnimate.transAnimateT(bean);
    }

    /**
     * translateAnimate
     * @param translateBean translateBean
     * @return animate List
     */
    public List<Animator> translateAnimate(AnimationBean translateBean) {
        // One bean drives the background and bar so they stay aligned. The background's list is
        // appended to, so it must be mutable.
        List<Animator> animators = mDragViewBackGroundAnimate.transAnimateT(translateBean);
        animators.addAll(mDragBarAnimate.transAnimateT(translateBean));
        return animators;
    }

    /**
     * reset translation and scale status
     */
    public void resetAllStatue() {
        // Scale is reset only on the background, since it is the only view this class scales.
        mDragViewBackGroundAnimate.resetTransAnimate();
        mDragViewBackGroundAnimate.resetScaleAnimate();
        mDragIconAnimate.resetTransAnimate();
        mDragBarAnimate.resetTransAnimate();
    }
}
