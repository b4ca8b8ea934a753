/*
 * Builds animators that scale, move and fade one target View, plus a value animator that moves it
 * along a quadratic Bezier path. No builder starts its animators or sets a duration, so the caller
 * does both, often playing several together. The list-returning builders give one animator per
 * axis, and the bean-based ones share the bean's interpolator. The pivot and reset helpers write
 * the view's properties at once, and scale animators grow around whatever pivot is set when they
 * run.
 */
package com.huawei.hwdockbar.floatwindowboots.animate;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.floatwindowboots.utils.BootUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * ViewAnimate
 */
public class ViewAnimate {
    /**
     * The view that every animator and helper in this class acts on; it is fixed at construction.
     */
    private View mTargetView;

    public ViewAnimate(View targetView) {
        mTargetView = targetView;
    }

    /**
     * set pivot xy
     *
     * @param pivotxy 中心偏移点
     */
    public void setPivotxy(Point pivotxy) {
        // Scale animations run around this point, so set it before playing animators from
        // scaleAnimate; resetScaleAnimate clears it again.
        mTargetView.setPivotX(pivotxy.x);
        mTargetView.setPivotY(pivotxy.y);
    }

    /**
     * scale animate
     *
     * @param scalex x轴的缩放比例
     * @param scaley y轴的缩放比例
     * @return ObjectAnimator list
     */
    public List<Animator> scaleAnimate(float scalex, float scaley) {
        // Only an end value is given, so each animator starts from the view's scale at the moment
        // it starts, and it keeps the animator's default interpolator.
        ObjectAnimator animationX = ObjectAnimator.ofFloat(mTargetView, "scaleX", scalex);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(mTargetView, "scaleY", scaley);
        return Arrays.asList(animationX, animationY);
    }

    /**
     * scale animate
     *
     * @param animationBean 动画参数(无位移)
     * @return ObjectAnimator list
     */
    public List<Animator> scaleAnimate(AnimationBean animationBean) {
        // A null bean gives an empty, resizable list, so callers can still iterate over it or add
        // to it.
        if (animationBean == null) {
            return new ArrayList<>();
        }
        // Runs from getScaleX to getScaleXt, and the Y axis likewise, with both axes sharing the
        // bean's interpolator.
        ObjectAnimator animationX = ObjectAnimator.ofFloat(mTargetView, "scaleX",
                animationBean.getScaleX(), animationBean.getScaleXt());
        animationX.setInterpolator(animationBean.getInterpolator());
        ObjectAnimator animationY = ObjectAnimator.ofFloat(mTargetView, "scaleY",
                animationBean.getScaleY(), animationBean.getScaleYt());
        animationY.setInterpolator(animationBean.getInterpolator());
        // The list is copied into an ArrayList because Arrays.asList is fixed-size, so callers can
        // append more animators.
        return new ArrayList<>(Arrays.asList(animationX, animationY));
    }

    /**
     * translation animate
     *
     * @param animationBean 动画参数
     * @return ObjectAnimator list
     */
    public List<Animator> transAnimate(AnimationBean animationBean) {
        if (animationBean == null) {
            return new ArrayList<>();
        }
        // A single value moves the view from its current translation to the bean's value, unlike
        // transAnimateT, which also fixes the start.
        ObjectAnimator animationX = ObjectAnimator.ofFloat(mTargetView, "translationX",
                animationBean.getTranslationX());
        animationX.setInterpolator(animationBean.getInterpolator());
        ObjectAnimator animationY = ObjectAnimator.ofFloat(mTargetView, "translationY",
                animationBean.getTranslationY());
        animationY.setInterpolator(animationBean.getInterpolator());
        return new ArrayList<>(Arrays.asList(animationX, animationY));
    }


    /**
     * reset scale animate
     */
    public void resetScaleAnimate() {
        // resetPivot drops the pivot set by setPivotxy, so the view falls back to its default
        // centre pivot.
        mTargetView.resetPivot();
        mTargetView.setScaleX(1f);
        mTargetView.setScaleY(1f);
    }

    /**
     * reset translation animate
     */
    public void resetTransAnimate() {
        // Zeroing the translation returns the view to its laid-out position.
        mTargetView.setTranslationX(0f);
        mTargetView.setTranslationY(0f);
    }

    /**
     * alpha animate
     *
     * @param start start value
     * @param end end value
     * @return ObjectAnimator
     */
    public ObjectAnimator alphaAnimate(float start, float end) {
        // Start and end are both explicit, so 0 to 1 fades in from fully transparent whatever the
        // view's alpha was.
        return ObjectAnimator.ofFloat(mTargetView, "alpha", start, end);
    }

    /**
     * bezier translation animate
     *
     * @param ctrlPoint  控制点
     * @param startPoint 开始点
     * @param endPoint   结束点
     * @return ValueAnimator
     */
    public ValueAnimator bezierTranslationValueAnimate(PointF ctrlPoint, PointF startPoint, PointF endPoint) {
        // The single PointF only gives the animator an object value; the evaluator below ignores
        // start and end values and works from the fraction alone.
        ValueAnimator valueAnimator = new ValueAnimator();
        PointF pointF = new PointF(0, 0);
        valueAnimator.setObjectValues(pointF);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                Object objAnim = animation.getAnimatedValue();
                if (objAnim instanceof PointF) {
                    PointF point = (PointF) objAnim;
                    // setX and setY place the view absolutely within its parent, so the curve
                    // points are parent coordinates, not translation offsets.
                    mTargetView.setX(point.x);
                    mTargetView.setY(point.y);
                }
            }
        });
        // Each frame passes the fraction and the three fixed points to BootUtils to get that
        // frame's position.
        valueAnimator.setEvaluator((fraction, startValue, endValue) ->
                BootUtils.calculateBezierPointForQuadratic(fraction, ctrlPoint, startPoint, endPoint));
        return valueAnimator;
    }

    /**
     * translation animate
     *
     * @param animationBean 动画参数
     * @return ObjectAnimator list
     */
    public List<Animator> transAnimateT(AnimationBean animationBean) {
        if (animationBean == null) {
            return new ArrayList<>();
        }
        // Both ends come from the bean, getTranslationX to getTranslationXt, so the view jumps to
        // the start value when the animator plays.
        ObjectAnimator animationX = ObjectAnimator.ofFloat(mTargetView, "translationX",
                animationBean.getTranslationX(), animationBean.getTranslationXt());
        animationX.setInterpolator(animationBean.getInterpolator());
        ObjectAnimator animationY = ObjectAnimator.ofFloat(mTargetView, "translationY",
                animationBean.getTranslationY(), animationBean.getTranslationYt());
        animationY.setInterpolator(animationBean.getInterpolator());
        return new ArrayList<>(Arrays.asList(animationX, animationY));
    }
}
