/*
 * Drives the custom drag shadow for a dock icon. The adapter collects a background, an optional
 * disabled-state icon and a touch offset, then starts a platform drag whose shadow is drawn by the
 * nested builder. Each public animation call is passed to that builder, which runs ValueAnimators
 * whose update listeners copy interpolated values into its fields and call updateDragShadow, so
 * onDrawShadow repaints from them. The scale animator (show, mid, final scale-up, disabled
 * dismiss) owns clip size, corner radius and alpha, while a separate icon scale animator changes
 * only icon scale and defers redrawing while the scale animator runs. Animation calls made before
 * startDragAndDrop do nothing because the builder does not exist yet.
 */
package com.huawei.hwdockbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.huawei.hwdockbar.utils.GlobalContext;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.StringUtils;
import com.huawei.hwdockbar.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * Dock drag animation adapter
 */
public class DragAnimationAdapter {
    private static final String TAG = "DragAnimationAdapter";

    /**
     * Offset added to the shadow's touch point, in pixels. It is cast to int in startDragAndDrop,
     * so 12.7 becomes 12.
     */
    private float mTouchTranslateX = 0.0f;
    private float mTouchTranslateY = 0.0f;
    /**
     * Held strongly here, while the builder keeps only weak references, so these drawables stay
     * reachable for as long as this adapter does.
     */
    private Drawable mBackground;
    private Drawable mDisableIcon;
    private View mView;
    /**
     * Created anew on each startDragAndDrop and null until then, which is why each forwarding
     * method below checks it first.
     */
    private HwDragShadowBuilder mHwDragShadowBuilder;
    /**
     * Plain flags stored for callers; nothing in this class reads them to change how the shadow is
     * drawn.
     */
    private boolean mIsDisabled = false;
    private boolean mIsUnSupportWindow = false;

    /**
     * DragAnimationAdapter constructor
     *
     * @param view view
     */
    public DragAnimationAdapter(View view) {
        this.mView = view;
    }

    /**
     * Set this before startDragAndDrop: when debug logging is on, that method reads the
     * background's intrinsic size directly.
     */
    public DragAnimationAdapter setDragBackground(Drawable background) {
        mBackground = background;
        return this;
    }

    public DragAnimationAdapter setDisableIcon(Drawable disableIcon) {
        mDisableIcon = disableIcon;
        return this;
    }

    public DragAnimationAdapter setDragTouchTranslate(float touchTranslateX, float touchTranslateY) {
        mTouchTranslateX = touchTranslateX;
        mTouchTranslateY = touchTranslateY;
        return this;
    }

    /**
     * Start drag and drop
     *
     * @param dragSurfaceWidth       canvas width
     * @param dragSurfaceHeight      canvas height
     * @param clipData               clipData
     * @return                       whether success
     */
    public boolean startDragAndDrop(int dragSurfaceWidth, int dragSurfaceHeight, ClipData clipData) {
        if (Log.isDebuggable()) {
            Log.d(TAG, "mView width = ", mView.getWidth(), ", height = ", mView.getHeight(),
                ", background width = ", mBackground.getIntrinsicWidth(),
                ", height = " + mBackground.getIntrinsicHeight(),
                ", dragSurfaceWidth = " + dragSurfaceWidth, ", dragSurfaceHeight = " + dragSurfaceHeight);
        }
        // The first Point carries the surface size and the second carries the touch offset, which
        // is the order the builder's constructor reads them in.
        Point touchPoint = new Point(dragSurfaceWidth, dragSurfaceHeight);
        Point dragSurface = new Point((int) mTouchTranslateX, (int) mTouchTranslateY);
        mHwDragShadowBuilder = new HwDragShadowBuilder(mView, touchPoint, dragSurface);
        if (mDisableIcon != null) {
            mHwDragShadowBuilder.setDisableIcon(mDisableIcon);
        }
        // The background is bounded to the full surface size, the same size as the shadow itself.
        Point backgroundPoint = new Point(dragSurfaceWidth, dragSurfaceHeight);
        mHwDragShadowBuilder.setBackground(mBackground, backgroundPoint);
        // The new builder stays assigned even if the platform reports false, so later animation
        // calls still reach it.
        return mView.startDragAndDrop(clipData, mHwDragShadowBuilder, null, 4865);
    }

    public View getDragIconView() {
        return mView;
    }

    /**
     * Start icon smooth scale animation
     */
    public void startShowAnimation() {
        // With no drag started yet there is no builder to animate, so the call is ignored.
        if (mHwDragShadowBuilder == null) {
            return;
        }
        mHwDragShadowBuilder.startShowAnimation();
    }

    /**
     * Start mid-phase icon scale up animation
     */
    public void startMidScaleUpAnimation() {
        if (mHwDragShadowBuilder == null) {
            return;
        }
        mHwDragShadowBuilder.startMidScaleUpAnimation();
    }

    /**
     * Start final icon scale up animation
     *
     * @param width       width
     * @param heightThis  height
     * @param listener    listener
     */
    public void startFinalScaleUpAnimation(int width, int heightThis, ScaleUpAnimationListener listener) {
        if (mHwDragShadowBuilder == null) {
            return;
        }
        // The builder skips this when it recorded a zero view size; otherwise the listener is told
        // when the fixed 300 ms animation ends.
        mHwDragShadowBuilder.startFinalScaleUpAnimation(width, heightThis, listener);
    }

    /**
     * Start icon disappearing animation for disabled icon
     *
     * @param duration animation duration
     */
    public void startDismissDisableAnimation(int duration) {
        if (mHwDragShadowBuilder == null) {
            return;
        }
        // The duration, in ms, is handed straight to the dismiss animator.
        mHwDragShadowBuilder.startDisableDismissAnimation(duration);
    }

    /**
     * Start animation of the icon scaling in DragShadowBuilder
     *
     * @param duration    duration
     * @param scaleX      x coordinate scale
     * @param scaleY      y coordinate scale
     */
    public void startIconScaleAnimation(long duration, float scaleX, float scaleY) {
        if (mHwDragShadowBuilder == null) {
            return;
        }
        // Icon scale runs on its own animator, so it can overlap a scale animation; while one
        // runs, its frames only record values.
        mHwDragShadowBuilder.startIconScaleAnimation(duration, scaleX, scaleY);
    }

    // When the drag ends, set the drawing image to empty
    public void dismissDragIcon() {
        if (mView == null) {
            return;
        }
        try {
            // A builder made with no view draws nothing, so the drag keeps going with an empty
            // shadow. The exception is logged and swallowed.
            mView.updateDragShadow(new View.DragShadowBuilder());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "dismissDragIcon error, IllegalArgumentException.");
        }
    }

    /**
     * Cancel the drag
     */
    public void cancelDragAndDrop() {
        try {
            // The shadow is blanked first, and then the drag itself is cancelled.
            mView.updateDragShadow(new View.DragShadowBuilder());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "dismissDragIcon error, IllegalArgumentException.");
        }
        if (mView != null) {
            mView.cancelDragAndDrop();
        }
    }

    public void reset() {
        if (mHwDragShadowBuilder == null) {
            return;
        }
        // Restores shape scale and the disabled icon's scale, offset and alpha. Icon scale,
        // background alpha, radius and clip size keep their current values.
        mHwDragShadowBuilder.reset();
    }

    /**
     * Whether the icon does not support the freeform window
     *
     * @return whether the freeform window is unsupported
     */
    public boolean isUnSupportWindow() {
        return mIsUnSupportWindow;
    }

    /**
     * Set whether the icon does not support the freeform window
     *
     * @param unSupportWindow whether the freeform window is unsupported
     */
    public void setIsUnSupportWindow(boolean unSupportWindow) {
        mIsUnSupportWindow = unSupportWindow;
    }

    /**
     * Return the last canvas data
     *
     * @return the bitmap
     */
    public Bitmap getLastDrawingContent() {
        // Null before any drag, and until a final scale-up has drawn at least one frame with
        // saving on.
        if (mHwDragShadowBuilder != null) {
            return mHwDragShadowBuilder.getLastDrawingContent();
        }
        return null;
    }

    public boolean isDisabled() {
        return mIsDisabled;
    }

    public void setIsDisabled(boolean disabled) {
        mIsDisabled = disabled;
    }

    /**
     * Draw state lives in fields that animator listeners write and onDrawShadow reads. The view
     * and drawables are held through weak references, so a collected one is skipped when drawing.
     */
    static class HwDragShadowBuilder extends View.DragShadowBuilder {
        private WeakReference<View> mView;

        private float mScaleX = 1.0f;
        private float mScaleY = 1.0f;
        /**
         * Initial icon scale of 1.2, which also sizes mViewWidth and mViewHeight in the
         * constructor. Later icon animations change these fields but not that stored size.
         */
        private float mIconScaleX = 1.2f;
        private float mIconScaleY = 1.2f;
        /**
         * Background alpha as a 0 to 1 fraction, starting transparent. Drawing converts it to 0 to
         * 255, so 0.5 gives 127.
         */
        private float mAlpha = 0.0f;
        /**
         * Rotation in degrees about the surface centre; nothing in this class changes it from 0.
         */
        private float mDegree = 0.0f;
        /**
         * Current corner radius. It starts at the 16.5 dp value kept in mMaxRoundCornerR and is
         * animated toward each target radius.
         */
        private float mRoundCornerR;
        /**
         * Size of the rounded clip around the background. It equals the view size until a scale
         * animation changes it.
         */
        private int mClipWidth;
        private int mClipHeight;
        private Bitmap mLastDrawingContent;
        /**
         * Set true by the final scale-up and back to false by the show and mid scale-up
         * animations. While true, each shadow draw also renders into a new bitmap.
         */
        private boolean mIsNeedToSaveLastDrawingContent = false;

        private int mBackgroundWidth;
        private int mBackgroundHeight;
        private WeakReference<Drawable> mBackground;

        private WeakReference<Drawable> mDisableIcon;
        private float mDisableIconScaleX = 1.0f;
        private float mDisableIconScaleY = 1.0f;

        private float mDisableAlpha = 1.0f;
        /**
         * Offset for the disabled icon. It is applied after that icon's scale, so it is in scaled
         * canvas units.
         */
        private float mDisableIconTranX = 0.0f;
        private float mDisableIconTranY = 0.0f;
        private float mMaxRoundCornerR;

        // Final canvas size
        private int mDragSurfaceWidth;
        private int mDragSurfaceHeight;

        // Offset of the touch point on the drag surface
        private int mDragSurfaceTranslateX;
        private int mDragSurfaceTranslateY;

        // The size of the view at the initial icon scale
        private int mViewWidth;
        private int mViewHeight;
        private ValueAnimator mScaleAnimator; // Background scaling animation and setDragShadowBuilder correspond one by one
        /**
         * Kept apart from mScaleAnimator so that icon scaling can run alongside a scale animation.
         */
        private ValueAnimator mIconScaleAnimator;

        /**
         * Example: a 100 x 80 view gives mViewWidth 120 and mViewHeight 96 at the 1.2 icon scale,
         * and the clip starts at that same size.
         */
        HwDragShadowBuilder(View view, Point touchPoint, Point dragSurface) {
            mView = new WeakReference<>(view);
            mDragSurfaceWidth = touchPoint.x;
            mDragSurfaceHeight = touchPoint.y;
            mDragSurfaceTranslateX = dragSurface.x;
            mDragSurfaceTranslateY = dragSurface.y;
            mViewWidth = (int) (view.getWidth() * mIconScaleX);
            mViewHeight = (int) (view.getHeight() * mIconScaleY);
            mClipWidth = mViewWidth;
            mClipHeight = mViewHeight;
            mRoundCornerR = Utils.dipToPx(view.getContext(), 16.5f);
            mMaxRoundCornerR = mRoundCornerR;
        }

        public HwDragShadowBuilder setBackground(Drawable background, Point backgroundPoint) {
            mBackground = new WeakReference<>(background);
            mBackgroundWidth = backgroundPoint.x;
            mBackgroundHeight = backgroundPoint.y;
            return this;
        }

        public HwDragShadowBuilder setDisableIcon(Drawable disableIcon) {
            mDisableIcon = new WeakReference<>(disableIcon);
            return this;
        }

        /**
         * Sets the clip size, radius and alpha for the next draw. The scale listener passes the
         * save flag given when its animation was started.
         */
        public HwDragShadowBuilder animate(Point point, float radius, float alpha, boolean needToSaveLastDrawingContent) {
            mClipWidth = point.x;
            mClipHeight = point.y;
            mRoundCornerR = radius;
            mAlpha = alpha;
            mIsNeedToSaveLastDrawingContent = needToSaveLastDrawingContent;
            return this;
        }

        /**
         * Called by the disabled-icon dismiss listener. A null trans leaves the disabled icon's
         * scale and offset unchanged.
         */
        public HwDragShadowBuilder animate(float iconScaleX, float iconScaleY, float iconDisableAlpha,
            PairFloat trans) {
            mIconScaleX = iconScaleX;
            mIconScaleY = iconScaleY;
            mDisableAlpha = iconDisableAlpha;
            if (trans != null) {
                mDisableIconScaleX = trans.getScaleX();
                mDisableIconScaleY = trans.getScaleY();
                mDisableIconTranX = trans.getX();
                mDisableIconTranY = trans.getY();
            }
            return this;
        }

        /**
         * Only writes fields; the caller must call updateDragShadow for the change to show.
         */
        public HwDragShadowBuilder animateIconScale(float iconScaleX, float iconScaleY) {
            mIconScaleX = iconScaleX;
            mIconScaleY = iconScaleY;
            return this;
        }

        public Bitmap getLastDrawingContent() {
            return mLastDrawingContent;
        }

        public void startShowAnimation() {
            // Goes from the current scale, radius and alpha to full size and opaque in 100 ms.
            // From the initial state only alpha changes, from 0 to 1, because scale already starts
            // at 1.
            ScaleAnimationParams showParams = new ScaleAnimationParams();
            showParams.setToScaleX(1.0f);
            showParams.setToScaleY(1.0f);
            // The target radius is the current radius, so the corners hold steady during this
            // animation.
            showParams.setToRadius(mRoundCornerR);
            showParams.setToAlpha(1.0f);
            showParams.setDuration(100);
            startScaleAnimation(showParams, false);
        }

        public void startMidScaleUpAnimation() {
            ScaleAnimationParams showParams = new ScaleAnimationParams();
            showParams.setToScaleX(1.0f);
            showParams.setToScaleY(1.0f);
            showParams.setToRadius(mRoundCornerR);
            showParams.setToAlpha(1.0f);
            // The duration grows with how far Y scale is from 1: from 0.6 it runs 60 ms, and from
            // 1 it runs 0 ms.
            showParams.setDuration(getDuration(mScaleY, 1.0f));
            startScaleAnimation(showParams, false);
        }

        public void startFinalScaleUpAnimation(int width, int heightThis, ScaleUpAnimationListener listener) {
            // A zero view size would give a zero clip, and the saved bitmap cannot be created at
            // zero width or height.
            if (mViewWidth == 0 || mViewHeight == 0) {
                return;
            }
            int alpha = 0;
            Drawable background = mBackground.get();
            if (background != null) {
                alpha = background.getAlpha();
            }
            ScaleAnimationParams scaleUp = new ScaleAnimationParams();
            scaleUp.setToScaleX(1.0f);
            scaleUp.setToScaleY(1.0f);
            // The radius returns to the 16.5 dp value recorded in the constructor.
            scaleUp.setToRadius(mMaxRoundCornerR);
            // The target alpha is 255 divided by the background's own alpha, so 255 gives 1.0. A
            // zero alpha or a collected background leaves the target at its default of 0.
            if (alpha != 0) {
                scaleUp.setToAlpha(255.0f / alpha);
            }

            // Fixed 300 does not use duration calculation
            scaleUp.setDuration(300);
            scaleUp.setListener(listener);
            // Passing true turns on bitmap saving for every frame of this animation.
            startScaleAnimation(scaleUp, true);
        }

        public void startDisableDismissAnimation(int duration) {
            ScaleAnimationParams showParams = new ScaleAnimationParams();
            // The disabled icon shrinks to half size while its alpha falls from 1 to 0 and the
            // main icon scale returns to 1.
            showParams.setToScaleX(0.5F);
            showParams.setToScaleY(0.5F);
            showParams.setDuration(duration);
            startDisableIconDismissAnimator(showParams);
        }

        public void reset() {
            mScaleX = 1.0f;
            mScaleY = 1.0f;
            mDisableIconScaleY = 1.0f;
            mDisableIconScaleX = 1.0f;
            mDisableIconTranX = 0.0f;
            mDisableIconTranY = 0.0f;
            mDisableAlpha = 1.0f;
        }

        private void startIconScaleAnimation(long duration, float scaleX, float scaleY) {
            // Cancelling first keeps a single icon animator writing the icon scale fields.
            if (mIconScaleAnimator != null && mIconScaleAnimator.isRunning()) {
                mIconScaleAnimator.cancel();
            }
            PairFloat start = new PairFloat(mIconScaleX, mIconScaleY);
            PairFloat end = new PairFloat(scaleX, scaleY);
            // The evaluator interpolates only the x and y fields, and here those carry the X and Y
            // icon scale.
            mIconScaleAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofObject("iconScale", new PairTypeEvaluator(), start, end));
            mIconScaleAnimator.setDuration(duration);
            mIconScaleAnimator.setInterpolator(new FastOutSlowInInterpolator());
            mIconScaleAnimator.addUpdateListener(animation ->
            {
                Object animatedValue = animation == null ? null : animation.getAnimatedValue("iconScale");
                if (animatedValue instanceof PairFloat) {
                    PairFloat value = (PairFloat) animatedValue;
                    mIconScaleX = value.getX();
                    mIconScaleY = value.getY();
                    View view = mView.get();
                    if (view != null) {
                        if (mScaleAnimator != null && mScaleAnimator.isRunning()) {
                            return;
                        }
                        // This rewrites the values just stored; the redraw that follows is what
                        // makes them visible.
                        animateIconScale(mIconScaleX, mIconScaleY);
                        view.updateDragShadow(this);
                    }
                }
            });
            mIconScaleAnimator.start();
        }

        private void startScaleAnimation(ScaleAnimationParams params, boolean needToSaveLastDrawingContent) {
            // ValueAnimator.cancel also calls onAnimationEnd, so a replaced final scale-up still
            // notifies its listener.
            if (mScaleAnimator != null && mScaleAnimator.isRunning()) {
                mScaleAnimator.cancel();
            }
            if (params == null) {
                return;
            }
            // The flag is set before the animator starts, so the first frame already uses it.
            mIsNeedToSaveLastDrawingContent = needToSaveLastDrawingContent;
            startAnimator(params);
        }

        /**
         * Uses the same mScaleAnimator field as the scale animations, so starting either kind
         * cancels the other.
         */
        private void startDisableIconDismissAnimator(ScaleAnimationParams params) {
            if (mScaleAnimator != null && mScaleAnimator.isRunning()) {
                mScaleAnimator.cancel();
            }
            if (params == null) {
                return;
            }
            PairFloat iconStart = new PairFloat(mIconScaleX, mIconScaleY);
            PairFloat iconEnd = new PairFloat(1.0f, 1.0f);
            // The disabled icon always starts from full size, whatever its current scale.
            PairFloat start = new PairFloat(1, 1);
            PairFloat end = new PairFloat(params.getToScaleX(), params.getToScaleY());
            mScaleAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofObject("iconScale", new PairTypeEvaluator(), iconStart, iconEnd),
                PropertyValuesHolder.ofObject("scale", new PairTypeEvaluator(), start, end),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
            mScaleAnimator.setDuration(params.getDuration());
            mScaleAnimator.setInterpolator(
                AnimationUtils.loadInterpolator(GlobalContext.getContext(), 34078726));
            disableIconDismissAnimatorUpdateListener();
            mScaleAnimator.start();
        }

        private void disableIconDismissAnimatorUpdateListener() {
            // A single PairFloat is reused on every frame to carry the disabled icon's offset and
            // scale into animate.
            PairFloat pairFloat = new PairFloat(mDisableIconTranX, mDisableIconTranY, mDisableIconScaleX,
                mDisableIconScaleY);
            mScaleAnimator.addUpdateListener(animation ->
            {
                if (animation == null) {
                    return;
                }
                Object scaleAnimatedValue = animation.getAnimatedValue("scale");
                if (scaleAnimatedValue instanceof PairFloat) {
                    PairFloat scaleValue = (PairFloat) animation.getAnimatedValue("scale");
                    mDisableIconScaleX = scaleValue.getX();
                    mDisableIconScaleY = scaleValue.getY();
                }

                View view = mView.get();
                Drawable disableIcon = mDisableIcon.get();
                if (view == null || disableIcon == null) {
                    return;
                }
                // Like the scale listener, this always redraws; the icon scale listener yields to it.

                mDisableIconTranX = disableIcon.getIntrinsicWidth() * (1.0f - mDisableIconScaleX);
                // Offsets are the intrinsic size times (1 - scale). For a 100 px icon at scale 0.5
                // the offset is 50, and since it is applied after the 0.5 scale, the icon spans 25
                // to 75 px, centred on its unscaled 0 to 100 bounds.
                mDisableIconTranY = disableIcon.getIntrinsicHeight() * (1.0f - mDisableIconScaleY);

                pairFloat.setX(mDisableIconTranX);
                pairFloat.setY(mDisableIconTranY);
                pairFloat.setScaleX(mDisableIconScaleX);
                pairFloat.setScaleY(mDisableIconScaleY);
                // The evaluator always yields a PairFloat, so this redraw runs on every frame that
                // reaches it.
                if (animation.getAnimatedValue("iconScale") instanceof PairFloat) {
                    PairFloat iconScaleValue = (PairFloat) animation.getAnimatedValue("iconScale");
                    // The alpha that falls from 1 to 0 becomes mDisableAlpha through animate.
                    float alpha = StringUtils
                        .parseFloat(animation.getAnimatedValue("alpha"));
                    animate(iconScaleValue.getX(), iconScaleValue
                            .getY(), alpha, pairFloat);
                    view.updateDragShadow(this);
                }
            });
        }

        /**
         * Animation + real-time rendering
         *
         * @param params animation params
         */
        public void startAnimator(ScaleAnimationParams params) {
            // Unlike startScaleAnimation, this neither cancels a running animator nor sets the
            // save flag; it just replaces mScaleAnimator.
            if (params == null) {
                return;
            }
            // Every animation starts from the current scale, radius and alpha, so a new one
            // continues from wherever a cancelled one stopped.
            PairFloat start = new PairFloat(mScaleX, mScaleY);
            PairFloat end = new PairFloat(params.getToScaleX(), params.getToScaleY());
            float toRadius = params.getToRadius();
            mScaleAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("radius", mRoundCornerR, toRadius),
                PropertyValuesHolder.ofObject("scale", new PairTypeEvaluator(), start, end),
                PropertyValuesHolder.ofFloat("alpha", mAlpha, params.getToAlpha()));
            mScaleAnimator.setDuration(params.getDuration());

            mScaleAnimator.addUpdateListener(animation ->
            {
                Object animatedValue = animation == null ? null : animation.getAnimatedValue("scale");
                if (animatedValue instanceof PairFloat) {
                    PairFloat resValue = (PairFloat) animatedValue;
                    mScaleX = resValue.getX();
                    mScaleY = resValue.getY();
                    // Clip size is the stored view size times the scale, so 120 at scale 0.5 gives
                    // 60.
                    Point point = new Point((int) (mViewWidth * mScaleX), (int)
                        (mViewHeight * mScaleY));
                    float radius = StringUtils.parseFloat(animation.getAnimatedValue("radius"));
                    float alpha = StringUtils.parseFloat(animation.getAnimatedValue("alpha"));

                    View view = mView.get();
                    if (view != null) {
                        // This listener always redraws; the icon scale listener yields to it and
                        // its icon scale is picked up here.
                        animate(point, radius, alpha, mIsNeedToSaveLastDrawingContent);
                        view.updateDragShadow(this);
                    }
                }
            });
            ScaleUpAnimationListener listener = params.getListener();
            mScaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Runs on a normal end and also after cancel, because ValueAnimator calls
                    // onAnimationEnd in both cases.
                    if (listener != null) {
                        listener.onAnimationDone();
                    }
                }
            });
            mScaleAnimator.start();
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            if (outShadowSize == null || outShadowTouchPoint == null) {
                return;
            }

            Drawable background = mBackground.get();
            if (background != null) {
                // Bounds are set here because onDrawShadowCanvas reads them to centre the
                // background on the surface.
                background.setBounds(0, 0, mBackgroundWidth, mBackgroundHeight);
            }
            if (mDisableIcon != null) {
                Drawable disableIcon = mDisableIcon.get();
                if (disableIcon != null) {
                    // The disabled icon is bounded at the canvas origin at its intrinsic size; its
                    // placement comes only from the scale and offset applied when drawing.
                    disableIcon.setBounds(0, 0, disableIcon.getIntrinsicWidth(), disableIcon.getIntrinsicHeight());
                }
            }
            outShadowSize.set(mDragSurfaceWidth, mDragSurfaceHeight);
            // The touch point sits at the bottom centre of the shadow plus the offset. A 200 x 300
            // surface with offset (10, -20) gives (110, 280).
            outShadowTouchPoint
                .set(mDragSurfaceTranslateX + (int) (outShadowSize.x / 2.0f), mDragSurfaceTranslateY + outShadowSize.y);
        }

        private void onDrawShadowCanvas(Canvas canvas) {
            // dx and dy are the surface centre, which is the pivot for the rotation that is undone
            // at the end.
            float dx = mDragSurfaceWidth / 2.0f;
            float dy = mDragSurfaceHeight / 2.0f;
            canvas.rotate(mDegree, dx, dy);

            Drawable background = mBackground.get();
            // The background is drawn only when both clip dimensions differ from the initial view
            // size.
            if (background != null && mClipHeight != mViewHeight && mClipWidth != mViewWidth) {
                Rect rect = background.getBounds();
                int width = rect.right - rect.left;
                int height = rect.bottom - rect.top;
                // tranX and tranY centre the background's bounds on the surface, and the clip is
                // built in the background's own coordinates before that translate. Bounds 200 wide
                // with a clip of 60 give a clip from 70 to 130.
                float tranX = (mDragSurfaceWidth - width) / 2.0f;
                float tranY = (mDragSurfaceHeight - height) / 2.0f;
                float clipWidth = (float) mClipWidth;
                float clipHeight = (float) mClipHeight;

                Path path = new Path();
                path.addRoundRect((width / 2.0f) - clipWidth / 2.0f, height / 2.0f - clipHeight / 2.0f,
                    width / 2.0f + clipWidth / 2.0f, height / 2.0f + clipHeight / 2.0f,
                    mRoundCornerR, mRoundCornerR, Path.Direction.CW);
                canvas.clipPath(path, Region.Op.INTERSECT);

                canvas.translate(tranX, tranY);
                background.draw(canvas);
                // The alpha is set after drawing, so it takes effect on the next draw.
                background.setAlpha((int) (mAlpha * 255.0f));
                canvas.translate(-tranX, -tranY); // Translate the coordinates
            }

            View view = mView.get();
            if (view != null) {
                // The view is drawn centred at the current icon scale: a 100 px view at 1.2 on a
                // 200 px surface is shifted by 40.
                float tranX = (mDragSurfaceWidth - view.getWidth() * mIconScaleX) / 2.0f;
                float tranY = (mDragSurfaceHeight - view.getHeight() * mIconScaleY) / 2.0f;
                // save and restore confine the translate and scale to the view, but the background
                // clip set earlier still applies here.
                canvas.save();
                canvas.translate(tranX, tranY);
                canvas.scale(mIconScaleX, mIconScaleY);
                view.draw(canvas);
                canvas.restore();
            }
            Drawable disableIcon = null;
            if (mDisableIcon != null) {
                disableIcon = mDisableIcon.get();
            }

            // The disabled icon is drawn only while the view is also reachable.
            if (disableIcon != null && view != null) {
                canvas.scale(mDisableIconScaleX, mDisableIconScaleY);
                canvas.translate(mDisableIconTranX, mDisableIconTranY);
                disableIcon.draw(canvas);
                disableIcon.setAlpha((int) (mDisableAlpha * 255.0f));
            }
            canvas.rotate(0.0f - mDegree, dx, dy);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            if (canvas == null) {
                return;
            }
            onDrawShadowCanvas(canvas);

            // While saving is on, each frame allocates a new clip-sized bitmap, points the shadow
            // canvas at it and redraws the background and view there. Only the latest bitmap is
            // kept.
            if (mIsNeedToSaveLastDrawingContent) {
                mLastDrawingContent = Bitmap.createBitmap(mClipWidth, mClipHeight, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(mLastDrawingContent);
                Drawable background = mBackground.get();
                if (background != null) {
                    background.draw(canvas);
                    background.setAlpha((int) (mAlpha * 255.0f));
                }
                View view = mView.get();
                if (view != null) {
                    // Centres the view-sized box in the clip: a clip of 240 and a view of 120 give
                    // an offset of 60.
                    float tranX = (mClipWidth - mViewWidth) / 2.0f;
                    float tranY = (mClipHeight - mViewHeight) / 2.0f;
                    canvas.translate(tranX, tranY);
                    canvas.scale(mIconScaleX, mIconScaleY);
                    view.draw(canvas);
                    canvas.translate(-tranX, -tranY);
                }
                Log.d(TAG, "onDrawShadow: mClipWidth = ", mClipWidth, ", mClipHeight = ", mClipHeight);
            }
        }

        private long getDuration(float from, float to) {
            // 150 ms per unit of scale difference, truncated to whole milliseconds.
            return (long) (Math.abs(from - to) * 150.0f);
        }

        /**
         * Targets for one scale animation. Fields left unset stay 0, so an unset radius or alpha
         * animates toward 0 in startAnimator.
         */
        public static class ScaleAnimationParams {
            private long mDuration; // Animation time  ms
            private float mToScaleX;
            private float mToScaleY;
            private float mToRadius; // Rounded corner radius
            private float mToAlpha;
            private ScaleUpAnimationListener mListener;

            public float getToScaleX() {
                return mToScaleX;
            }

            public void setToScaleX(float toScaleX) {
                this.mToScaleX = toScaleX;
            }

            public float getToScaleY() {
                return mToScaleY;
            }

            public void setToScaleY(float toScaleY) {
                this.mToScaleY = toScaleY;
            }

            public float getToRadius() {
                return mToRadius;
            }

            public void setToRadius(float toRadius) {
                this.mToRadius = toRadius;
            }

            public float getToAlpha() {
                return mToAlpha;
            }

            public void setToAlpha(float toAlpha) {
                this.mToAlpha = toAlpha;
            }

            public long getDuration() {
                return mDuration;
            }

            public void setDuration(long duration) {
                this.mDuration = duration;
            }

            public ScaleUpAnimationListener getListener() {
                return mListener;
            }

            public void setListener(ScaleUpAnimationListener listener) {
                this.mListener = listener;
            }
        }

        /**
         * Holds an x/y pair and a scale pair. The scale animators store their scale values in the
         * x and y fields, and only the disabled-icon path uses the scale fields.
         */
        private static class PairFloat {
            private float mTransX;
            private float mTransY;
            private float mScaleX;
            private float mScaleY;

            /**
             * The two-argument form leaves both scale fields at 1.
             */
            PairFloat(float transX, float transY) {
                this(transX, transY, 1.0f, 1.0f);
            }

            PairFloat(float transX, float transY, float scaleX, float scaleY) {
                mTransX = transX;
                mTransY = transY;
                mScaleX = scaleX;
                mScaleY = scaleY;
            }

            public float getX() {
                return mTransX;
            }

            public void setX(float mTransX) {
                this.mTransX = mTransX;
            }

            public float getY() {
                return mTransY;
            }

            public void setY(float mTransY) {
                this.mTransY = mTransY;
            }

            public float getScaleX() {
                return mScaleX;
            }

            public void setScaleX(float scaleX) {
                this.mScaleX = scaleX;
            }

            public float getScaleY() {
                return mScaleY;
            }

            public void setScaleY(float scaleY) {
                this.mScaleY = scaleY;
            }
        }

        /**
         * Interpolates x and y linearly and returns the scale fields as 1. For example, x from 1
         * to 0.5 at fraction 0.4 gives 0.8, and a null end gives (0, 0).
         */
        private static class PairTypeEvaluator implements TypeEvaluator<PairFloat> {
            @Override
            public PairFloat evaluate(float fraction, PairFloat startValue, PairFloat endValue) {
                if (startValue == null || endValue == null) {
                    return new PairFloat(0.0f, 0.0f);
                }
                float startX = startValue.getX();
                float endX = endValue.getX();
                float x = startX + fraction * (endX - startX);
                float startY = startValue.getY();
                float endY = endValue.getY();
                float y = startY + fraction * (endY - startY);
                return new PairFloat(x, y);
            }
        }
    }

    /**
     * Notified when a scale animation started with a listener ends, including when that animation
     * is cancelled.
     */
    public interface ScaleUpAnimationListener {
        /**
         * Animation execution is complete
         */
        void onAnimationDone();
    }
}
