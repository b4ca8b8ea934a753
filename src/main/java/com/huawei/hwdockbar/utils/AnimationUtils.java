/*
 * Builds and often starts view animations for the dock. They cover press, release and long-press
 * scaling, alpha fades, a delayed activity exit, and a translation value animator. Most builders
 * use a FastOutSlowIn interpolator and 200 ms; startViewAlphaAnim uses a sharp curve and a
 * caller-given duration. getScaleAndAlphaAnimation, startViewAlphaAnim and
 * playFastOutSlowInAlphaAnim start their animators themselves. getFastOutSlowInTransAnimX and the
 * long-press builders return unstarted animators for the caller to start. getViewDrawable maps a
 * view's tag to an index in a list of app beans.
 */
package com.huawei.hwdockbar.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.huawei.hwdockbar.animation.interpolator.FastOutSlowInInterpolator;
import com.huawei.hwdockbar.animation.interpolator.SharpCurveInterpolator;
import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.bean.DockAppBean;

import java.util.List;
import java.util.Optional;

/**
 * 动画Utils
 */
public class AnimationUtils {
    private static final String TAG = "AnimationUtils";

    /**
     * 获得透明度渐变动画
     *
     * @param startAlpha 开始透明度
     * @param endAlpha 结束透明度
     * @param duration 渐变时间
     * @return 动画
     */
    public static AlphaAnimation getAlphaAnimation(final float startAlpha, final float endAlpha, final int duration) {
        // The duration is in milliseconds.
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }

    /**
     * 获得动画当应用图标长按后
     *
     * @param view View
     * @return AnimatorSet
     */
    public static AnimatorSet getDockItemLongClickZoomOutAnimation(final View view) {
        // Grows the view from its normal size to 1.1 on both axes together over 200 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.setDuration(200);
        set.playTogether(scaleX, scaleY);
        return set;
    }

    /**
     * 获得动画当应用图标长按后离开
     *
     * @param view View
     * @return AnimatorSet
     */
    public static AnimatorSet getDockItemLongClickZoomInAnimation(final View view) {
        // Reverse of the zoom-out: 1.1 back to 1.0 on both axes, with the same timing, so the two
        // pair up.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.setDuration(200);
        set.playTogether(scaleX, scaleY);
        return set;
    }

    /**
     * 获得长按移动时的透明度渐变动画
     *
     * @param startAlpha 开始透明度
     * @param endAlpha 结束透明度
     * @return 动画
     */
    public static Animation getDockItemLongClickAlphaAnimation(final float startAlpha, final float endAlpha) {
        // fillAfter keeps the end alpha applied after the animation ends, so the item stays faded
        // while it is being moved.
        Animation alphaAnimation = getAlphaAnimation(startAlpha, endAlpha, 200);
        alphaAnimation.setInterpolator(new FastOutSlowInInterpolator());
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * get ScaleAndAlphaAnimation
     *
     * @param child View
     * @param animationBean AnimationBean
     * @param endAnimator AnimatorListenerAdapter
     * @return AnimatorSet
     */
    public static AnimatorSet getScaleAndAlphaAnimation(final View child, final AnimationBean animationBean,
            final AnimatorListenerAdapter endAnimator) {
        // Null input returns an empty, unstarted set, so callers can hold a non-null result.
        if (child == null || animationBean == null) {
            return new AnimatorSet();
        }
        // Starts from the view's current values, so an animation that interrupts another continues
        // from wherever the view is now.
        float scalex = child.getScaleX();
        float transx = child.getTranslationX();
        float scaley = child.getScaleY();
        float transy = child.getTranslationY();
        float alpha = child.getAlpha();

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scalexAnim = ObjectAnimator.ofFloat(child,
            "scaleX",
            scalex,
            animationBean.getScaleX());
        ObjectAnimator transxAnim = ObjectAnimator.ofFloat(child,
            "translationX",
            transx,
            animationBean.getTranslationX());
        ObjectAnimator scaleyAnim = ObjectAnimator.ofFloat(child,
            "scaleY",
            scaley,
            animationBean.getScaleY());
        ObjectAnimator transyAnim = ObjectAnimator.ofFloat(child,
            "translationY",
            transy,
            animationBean.getTranslationY());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(child, "alpha", alpha, animationBean.getAlpha());
        set.playTogether(scalexAnim, transxAnim, scaleyAnim, transyAnim, alphaAnim);

        set.setDuration(200);
        set.setInterpolator(new FastOutSlowInInterpolator());
        // The listener is added before start so it receives every callback of this run.
        if (endAnimator != null) {
            set.addListener(endAnimator);
        }

        // Unlike the other builders here, this one starts the set before returning it.
        set.start();
        return set;
    }

    /**
     * get Action Down Animation
     *
     * @param view view
     * @return AnimatorSet
     */
    public static AnimatorSet getActionDownAnimation(final View view) {
        if (view == null) {
            return new AnimatorSet();
        }
        // The bean's values are the targets passed to getScaleAndAlphaAnimation, which starts them
        // immediately.
        AnimationBean animationBean = new AnimationBean(0.0F, 0.95F, 0.0F, 0.95F);
        return getScaleAndAlphaAnimation(view, animationBean, null);
    }

    /**
     * get Action Cancel Animation
     *
     * @param view 控件
     */
    public static void getActionCancelAnimation(final View view) {
        if (view == null) {
            return;
        }
        // Targets for the release animation that follows the press animation; the started set is
        // not returned.
        AnimationBean animationBean = new AnimationBean(0.0F, 1.0F, 0.0F, 1.0F);
        getScaleAndAlphaAnimation(view, animationBean, null);
    }

    /**
     * 动画延迟关闭Activity
     *
     * @param activity Activity
     * @param duration 延迟时长
     */
    public static void finishAnimatorDelay(final Activity activity, final long duration) {
        if (activity == null) {
            return;
        }
        // The 0-to-1 animator serves only as a timer; its values are never read.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls the start listeners once the start delay has elapsed, so the
            // activity exits after the given duration.
            @Override
            public void onAnimationStart(final Animator animation, final boolean isReverse) {
                Utils.exitActivity(activity);
            }
        });
        animator.setStartDelay(duration);
        animator.start();
    }

    /**
     * 获得View对应应用的图标
     *
     * @param view View
     * @param unSupportTilesBeans 不支持磁贴列表
     * @return Optional<Drawable>
     */
    public static Optional<Drawable> getViewDrawable(final View view, final List<DockAppBean> unSupportTilesBeans) {
        Optional<Drawable> drawable;
        if (view == null || view.getTag() == null || unSupportTilesBeans == null) {
            return Optional.empty();
        }
        // The view's tag must hold an index into unSupportTilesBeans.
        int index = StringUtils.parseInt(view.getTag().toString());
        // Example: a tag of "3" with a list of size 3 is out of range and gives an empty result.
        if (index < 0 || index >= unSupportTilesBeans.size()) {
            return Optional.empty();
        }
        DockAppBean dockAppBean = unSupportTilesBeans.get(index);
        // A bean without an icon also gives an empty result rather than an Optional holding null.
        if (dockAppBean.getIcon() == null) {
            return Optional.empty();
        }
        drawable = Optional.of(dockAppBean.getIcon());
        return drawable;
    }

    /**
     * start ViewAlphaAnim
     *
     * @param view 控件
     * @param startAlpha 开始透明度
     * @param endAlpha 结束透明度
     * @param duration 时长
     * @param animatorListener 监听器
     * @return ValueAnimator
     */
    public static Optional<ValueAnimator> startViewAlphaAnim(final View view, final float startAlpha,
        final float endAlpha, final long duration, final Animator.AnimatorListener animatorListener) {
        if (view == null) {
            Log.w(TAG, "startViewAlphaAnim failed , cause view is null");
            return Optional.empty();
        }
        // Animates the view's ALPHA property directly and starts at once; the started animator is
        // returned so the caller can cancel it.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, endAlpha);
        animator.setDuration(duration);
        animator.setInterpolator(new SharpCurveInterpolator());
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.start();
        return Optional.of(animator);
    }

    /**
     * play FastOutSlowInAlpha
     *
     * @param view 控件
     */
    public static void playFastOutSlowInAlphaAnim(final View view) {
        AnimatorSet alphaAnim = new AnimatorSet();
        // Fades from fully opaque to 0.5 over 300 ms and starts immediately; nothing is returned,
        // so the fade cannot be cancelled here.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.5F);
        alphaAnim.playTogether(alpha);
        alphaAnim.setDuration(300);
        alphaAnim.setInterpolator(new FastOutSlowInInterpolator());
        alphaAnim.start();
    }

    /**
     * get FastOutSlowInTransAnimX
     *
     * @param fromDelta 开始位移
     * @param toDelta 结束位移
     * @param updateListener 监听器
     * @return ValueAnimator
     */
    public static ValueAnimator getFastOutSlowInTransAnimX(final float fromDelta, final float toDelta,
            ValueAnimator.AnimatorUpdateListener updateListener) {
        // No target object is set, so the "translationX" value only reaches the update listener,
        // which must apply it. The animator is returned unstarted.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("translationX",
            fromDelta, toDelta));
        animator.setDuration(200);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        return animator;
    }
}
