/*
 * Moves and scales one target view through up to three push/pull stages, each described by an
 * AnimationBean stored by setAnimation. Each play method mirrors the bean's translation for push
 * mode and hands the targets to playPushPullAnimation. That method cancels any running stage and
 * animates scale and translation from the view's current values, so consecutive stages continue
 * from where the previous one stopped. The stage duration comes from mAnimType through
 * getDuration. A mid stage can swap visibility to mFinalShowView when it ends, and a 0-to-1
 * ValueAnimator redraws a ClipImageView on every frame.
 */
package com.huawei.hwdockbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.hwdockbar.animation.interpolator.FastOutSlowInInterpolator;
import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.view.ClipImageView;

/**
 * Dock bar push and pull animation
 */
public class PushPullAnimation {
    private static final String TAG = "DockPushPullAnimation";
    /**
     * Together with the two fields below, this holds the targets for the three stages. Until
     * setAnimation fills a field, the matching play method logs an error and returns.
     */
    private AnimationBean mMidAnimationBean;
    private AnimationBean mPreAnimationBean;
    private AnimationBean mFinalAnimationBean;
    private View mPushPullTarget;
    private View mFinalShowView;
    /**
     * The set for the current stage is kept, so cancelPullAnimation and the next stage can stop
     * it.
     */
    private AnimatorSet mPushPullAnimatorSet;
    /**
     * Selects the stage duration: 1 gives 200 ms, 2 gives 250 ms, 3 gives 350 ms, and any other
     * value, including the default 0, gives 250 ms.
     */
    private int mAnimType;

    public PushPullAnimation(View view) {
        mPushPullTarget = view;
    }

    /**
     * push/pull动画完成后显示的View
     *
     * @param showView show view
     */
    public void setFinalShowView(View showView) {
        mFinalShowView = showView;
    }

    /**
     * set pre and mid final animation
     *
     * @param animationbean animation bean
     * @param type animation id
     */
    public void setAnimation(AnimationBean animationbean, int type) {
        // Type 0 stores the pre stage, 1 the mid stage and 2 the final stage. Any other type is
        // only logged, and no bean is stored.
        if (type == 0) {
            mPreAnimationBean = animationbean;
        } else if (type == 1) {
            mMidAnimationBean = animationbean;
        } else if (type == 2) {
            mFinalAnimationBean = animationbean;
        } else {
            Log.w(TAG, "unknow type.");
        }
    }

    /**
     * Push part animation
     *
     * @param pushPullMode true represent PULL DIRECTION,false represent PUSH DIRECTION
     */
    public void playPrePushAnimation(boolean pushPullMode) {
        if (mPreAnimationBean == null) {
            Log.e(TAG, "playPrePushAnimation failed, mPreAnimationBean is null.");
            return;
        }

        float toX = mPreAnimationBean.getTranslationX();
        // Push mode negates the translation but not the scale. Example: a bean translationX of 40
        // targets -40 in push mode and 40 in pull mode.
        toX = pushPullMode ? toX : -toX;
        float toY = pushPullMode ? mPreAnimationBean.getTranslationY()
                : -mPreAnimationBean.getTranslationY();
        playPushPullAnimation(toX, mPreAnimationBean.getScaleX(), toY,
                mPreAnimationBean.getScaleY(),false);
    }

    /**
     * play mid animation without showing the final view
     *
     * @param pushPullMode pushPullMode
     */
    public void playMidAnimation(boolean pushPullMode) {
        // Uses the mid-stage targets without swapping to the final view.
        playMidAnimation(pushPullMode, false);
    }

    /**
     * play mid animation
     *
     * @param pushPullMode true represent PULL DIRECTION,false represent PUSH DIRECTION
     * @param showFinalView whether showFinalView
     */
    public void playMidAnimation(boolean pushPullMode, boolean showFinalView) {
        if (mMidAnimationBean == null) {
            Log.e(TAG, "playMidAnimation failed, mMidAnimationBean is null.");
            return;
        }

        float toX = mMidAnimationBean.getTranslationX();
        toX = pushPullMode ? toX : -toX;
        float toY = pushPullMode ? mMidAnimationBean.getTranslationY()
            : -mMidAnimationBean.getTranslationY();
        playPushPullAnimation(toX, mMidAnimationBean.getScaleX(), toY,
            mMidAnimationBean.getScaleY(), showFinalView);
    }

    /**
     * Pull part animation
     *
     * @param pushPullMode true represent PULL DIRECTION,false represent PUSH DIRECTION
     */
    public void playFinalPushAnimation(boolean pushPullMode) {
        if (mFinalAnimationBean == null) {
            Log.e(TAG, "playFinalPushAnimation failed, mFinalAnimationBean is null.");
            return;
        }

        float toX = mFinalAnimationBean.getTranslationX();
        toX = pushPullMode ? toX : -toX;
        float toY = pushPullMode ? mFinalAnimationBean.getTranslationY()
                : -mFinalAnimationBean.getTranslationY();
        playPushPullAnimation(toX, mFinalAnimationBean.getScaleX(),
            toY, mFinalAnimationBean.getScaleY(),false);
    }

    /**
     * Cancel playing animation
     */
    public void cancelPullAnimation() {
        // Android's cancel() also calls onAnimationEnd, so cancelling a mid stage that requested
        // showFinalView still performs the visibility swap.
        if (mPushPullAnimatorSet != null && mPushPullAnimatorSet.isRunning()) {
            mPushPullAnimatorSet.cancel();
        }
    }

    /**
     * Implement all play animation methods
     *
     * @param toX target translationX
     * @param toWidth target scaleX
     * @param toY target translationY
     * @param toHeight target scaleY
     * @param showFinalView whether mPushPullTarget showFinalView
     */
    private void playPushPullAnimation(float toX, float toWidth, float toY, float toHeight,
            boolean showFinalView) {
        if (mPushPullTarget == null) {
            Log.w(TAG, "pushPullTarget is null!");
            return;
        }

        // The running set is cancelled before the start values are read, so each property starts
        // from where the interrupted stage left it.
        cancelPullAnimation();
        float fromWidth = mPushPullTarget.getScaleX();
        float fromX = mPushPullTarget.getTranslationX();

        float fromHeight = mPushPullTarget.getScaleY();
        float fromY = mPushPullTarget.getTranslationY();

        mPushPullAnimatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorScaleX =
                ObjectAnimator.ofFloat(mPushPullTarget, "scaleX", fromWidth, toWidth);
        ObjectAnimator objectAnimatorTransX =
                ObjectAnimator.ofFloat(mPushPullTarget, "translationX", fromX, toX);
        ObjectAnimator objectAnimatorScaleY =
                ObjectAnimator.ofFloat(mPushPullTarget, "scaleY", fromHeight, toHeight);
        ObjectAnimator objectAnimatorTransY =
                ObjectAnimator.ofFloat(mPushPullTarget, "translationY", fromY, toY);
        // This animator moves no view property. It only supplies per-frame callbacks for the
        // redraw listener below.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        mPushPullAnimatorSet.playTogether(objectAnimatorScaleX, objectAnimatorTransX,
                objectAnimatorScaleY, objectAnimatorTransY, animator);
        // One duration and one interpolator apply to every child animator, so scale and
        // translation stay synchronized.
        mPushPullAnimatorSet.setDuration(getDuration());
        mPushPullAnimatorSet.setInterpolator(new FastOutSlowInInterpolator());

        // deal with showFinalView
        if (showFinalView && mFinalShowView != null) {
            // The visibility swap is attached only when requested and when a final view has been
            // set.
            mPushPullAnimatorSet.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    mFinalShowView.setVisibility(View.VISIBLE);
                    mPushPullTarget.setVisibility(View.INVISIBLE);
                    Log.i(TAG, "onAnimationEnd.");
                }
            });
        }

        // ui redraw on durating animathion
        animator.addUpdateListener(animation -> {
            // Only a ClipImageView with a non-null icon is invalidated on each frame. Other target
            // views are left to redraw through their own property changes.
            if (mPushPullTarget instanceof ClipImageView) {
                ClipImageView clipImageView = (ClipImageView) mPushPullTarget;
                if (clipImageView.getIcon() != null) {
                    clipImageView.invalidate();
                }
            }
        });
        mPushPullAnimatorSet.start();
    }

    /**
     * Get playing corresponding animation duration
     *
     * @return long
     */
    private long getDuration() {
        Log.d(TAG, "get duration: mAnimType = " + mAnimType);
        if (mAnimType == 1) {
            return 200L;
        } else if (mAnimType == 2) {
            return 250L;
        } else if (mAnimType == 3) {
            return 350L;
        } else {
            return 250L;
        }
    }

    // 动画的类型
    public void setAnimTye(int mAnimType) {
        // The value is read when the next stage is built, so it must be set before the play call
        // to affect that stage.
        this.mAnimType = mAnimType;
    }
}
