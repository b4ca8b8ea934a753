/*
 * Helper around the float-window snapshot image and its tips bar, used when a float window is
 * saved. It sizes and positions the two views from a Rect, changes the image's bitmap and corner
 * radius, and builds scale and alpha animators through a ViewAnimate tied to the current image
 * view. The Context is held only weakly and is read back when an interpolator is loaded.
 * setFloatWindowView rebinds both the view and its ViewAnimate, so animators built after that call
 * target the new view.
 */
package com.huawei.hwdockbar.floatwindowboots.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.floatwindowboots.animate.ViewAnimate;
import com.huawei.hwdockbar.view.OvalImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 保存浮窗View
 */
public class FloatShotView {
    private OvalImageView mFloatWindowView;
    private ViewAnimate mFloatWindowViewAnimate;
    /**
     * Held weakly so this helper does not keep the context alive; get() returns null once the
     * context has been collected.
     */
    private WeakReference<Context> mContext;
    private LinearLayout mFloatTipsContent;

    public FloatShotView(OvalImageView view, LinearLayout floatTipsContent, Context context) {
        this.mFloatWindowView = view;
        mContext = new WeakReference<>(context);
        this.mFloatTipsContent = floatTipsContent;
        // Animator helper tied to the current image view and replaced together with it.
        mFloatWindowViewAnimate = new ViewAnimate(mFloatWindowView);
    }

    public void setFloatWindowView(OvalImageView floatWindowView) {
        this.mFloatWindowView = floatWindowView;
        // ViewAnimate must be rebuilt here, otherwise new animators would still drive the old
        // view.
        this.mFloatWindowViewAnimate = new ViewAnimate(mFloatWindowView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mFloatWindowView.setBitmap(bitmap);
    }

    /**
     * 设置图片并刷新
     *
     * @param bitmap bitmap
     */
    public void setImageBitmapInvalidate(Bitmap bitmap) {
        mFloatWindowView.setBitmap(bitmap);
        // Unlike setImageBitmap, this forces a redraw right away.
        mFloatWindowView.invalidate();
    }

    public void setRadius(float radius) {
        mFloatWindowView.setRadis(radius);
    }

    /**
     * 显示浮窗的开始位置
     *
     * @param rect View范围
     */
    public void initFloatWindow(Rect rect) {
        if (rect == null) {
            return;
        }
        ViewGroup.LayoutParams params = mFloatWindowView.getLayoutParams();
        // This applies only when the image's params are FrameLayout params. Size and margins both
        // come from rect; for example, Rect(40,100,440,900) gives a 400x800 view at start margin
        // 40 and top margin 100.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams floatWindowLayoutParams = (FrameLayout.LayoutParams) params;
            floatWindowLayoutParams.width = rect.width();
            floatWindowLayoutParams.height = rect.height();
            floatWindowLayoutParams.setMarginStart(rect.left);
            floatWindowLayoutParams.topMargin = rect.top;
            mFloatWindowView.setLayoutParams(floatWindowLayoutParams);
        }
    }

    /**
     * 显示浮窗提示栏的开始位置
     *
     * @param marginStart Start
     * @param topMargin   Top
     * @param rect        rect
     */
    public void initFloatTipsContent(int marginStart, int topMargin, Rect rect) {
        if (rect == null) {
            return;
        }
        ViewGroup.LayoutParams params = mFloatTipsContent.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams floatTipsContentLP = (FrameLayout.LayoutParams) params;
            floatTipsContentLP.width = rect.width();
            floatTipsContentLP.setMarginStart(marginStart);
            floatTipsContentLP.topMargin = topMargin;
            // The tips bar takes the rect's width and centers its children horizontally.
            mFloatTipsContent.setGravity(Gravity.CENTER_HORIZONTAL);
            mFloatTipsContent.setLayoutParams(floatTipsContentLP);
        }

        // 设置imageview位置
        ViewGroup.LayoutParams params1 = mFloatWindowView.getLayoutParams();
        // Covers an image inside a LinearLayout, where only width and height are set and the
        // margins are not touched.
        if (params1 instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams floatWindowLayoutParams = (LinearLayout.LayoutParams) params1;
            floatWindowLayoutParams.width = rect.width();
            floatWindowLayoutParams.height = rect.height();
            mFloatWindowView.setLayoutParams(floatWindowLayoutParams);
        }
    }

    public ObjectAnimator alphaAnimate(float from, float to) {
        return mFloatWindowViewAnimate.alphaAnimate(from, to);
    }

    /**
     * resize缩放动画
     *
     * @return AnimationBean
     */
    public AnimationBean getResizeGoAnimationBean() {
        AnimationBean animationBean = new AnimationBean();
        // Uses the same 0.73 factor and interpolator as getResizeBackAnimationBean but stores them
        // through setScaleXt and setScaleYt instead of setScaleX and setScaleY; ViewAnimate
        // decides how each pair is applied.
        animationBean.setScaleXt(0.73f);
        animationBean.setScaleYt(0.73f);
        animationBean.setInterpolator(new FastOutSlowInInterpolator());
        return animationBean;
    }

    /**
     * resize动画回退
     *
     * @return AnimationBean
     */
    public AnimationBean getResizeBackAnimationBean() {
        AnimationBean animationBean = new AnimationBean();
        animationBean.setScaleX(0.73f);
        animationBean.setScaleY(0.73f);
        animationBean.setInterpolator(new FastOutSlowInInterpolator());
        return animationBean;
    }

    /**
     * 缩放动画
     *
     * @param animationBean 缩放类
     * @return List<Animator>
     */
    public List<Animator> scaleAnimate(AnimationBean animationBean) {
        return mFloatWindowViewAnimate.scaleAnimate(animationBean);
    }

    /**
     * 缩放动画
     *
     * @param scaleX thumbScale
     * @param scaleY thumbFinalScale
     * @return List<Animator>
     */
    public List<Animator> scaleAnimate(float scaleX, float scaleY) {
        AnimationBean animationBean = new AnimationBean();
        // scaleX is stored through both setScaleX and setScaleY, and scaleY through both
        // setScaleXt and setScaleYt, so both axes always get the same pair of values.
        animationBean.setScaleX(scaleX);
        animationBean.setScaleXt(scaleY);
        animationBean.setScaleY(scaleX);
        animationBean.setScaleYt(scaleY);
        animationBean.setInterpolator(AnimationUtils
                .loadInterpolator(mContext.get(), 34078726));
        return mFloatWindowViewAnimate.scaleAnimate(animationBean);
    }

    /**
     * 设置缩放中心点
     *
     * @param point 中心点
     */
    public void setPivotxy(Point point) {
        mFloatWindowViewAnimate.setPivotxy(point);
    }

    public void resetTransAnimate() {
        // Clears translation on the view directly, whereas resetTranslationAnimate goes through
        // ViewAnimate.
        mFloatWindowView.setTranslationX(0);
        mFloatWindowView.setTranslationY(0);
    }

    public void resetScaleAnimate() {
        mFloatWindowViewAnimate.resetScaleAnimate();

    }

    /**
     * 设置可见性
     *
     * @param visibility 可见性
     */
    public void setVisible(int visibility) {
        mFloatWindowView.setVisibility(visibility);
    }

    public OvalImageView getFloatWindowView() {
        return mFloatWindowView;
    }

    public void resetTranslationAnimate() {
        mFloatWindowViewAnimate.resetTransAnimate();
    }

    /**
     * 分屏缩放动画
     *
     * @return AnimationBean
     */
    public AnimationBean getSpiltScaleAnimationBean() {
        AnimationBean animationBean = new AnimationBean();
        // Built like the resize beans, with a factor of 0.5 in the t fields.
        animationBean.setScaleXt(0.5f);
        animationBean.setScaleYt(0.5f);
        animationBean.setInterpolator(new FastOutSlowInInterpolator());
        return animationBean;
    }

    public ObjectAnimator alphaAnimate(float from, float to, long duration) {
        // The duration is set on this animator only.
        ObjectAnimator alphaAnimate = mFloatWindowViewAnimate.alphaAnimate(from, to);
        alphaAnimate.setDuration(duration);
        return alphaAnimate;
    }
}
