/*
 * Image view that draws extra layers over its own drawable and animates them. onDraw paints the
 * base image, then a screenshot drawable, a solid-colour shadow, a centred icon and a drag-icon
 * view. The screenshot, shadow and icon are each faded by their own ValueAnimator, which writes
 * the drawable's 0–255 alpha and calls invalidate. A round-corner outline provider clips the whole
 * view, and its radius is animated up from 0. setSnapShotAndStartToBlur ties these together, while
 * push/pull motion and whole-view alpha are handed to a PushPullAnimation and an ObjectAnimator;
 * clearResource cancels all five animators and drops the screenshot, shadow and image.
 */
package com.huawei.hwdockbar.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.animation.PushPullAnimation;
import com.huawei.hwdockbar.animation.interpolator.SharpCurveInterpolator;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.StringUtils;
import com.huawei.hwdockbar.utils.Utils;

public class ClipImageView extends AppCompatImageView {
    private RoundCornerOutlineProvider mRoundCornerOutlineProvider;
    private boolean mIsEnableRoundCorner = false;

    private ValueAnimator mRoundCornerAnimator;

    private PushPullAnimation mPushPullAnimation;

    /**
     * Read from the first attribute of the ClipImageView styleable in the constructor. When it is
     * set and dark mode is on, onDraw clips to the rounded path and strokes a border.
     */
    private boolean mIsNeedDrawOutLine = false;
    /**
     * Captured once when the view is built, so onDraw does not see a later dark-mode change.
     * playMidAlphaAnimation instead asks Utils on every call.
     */
    private boolean mIsDarkModeEnabled = Utils.isDarkModeEnabled();
    /**
     * Allows animated rounding and a non-zero radius in clipForRoundCorner. When false, the clip
     * path is a plain rectangle and animateToRoundCorner does nothing.
     */
    private boolean mIsNeedRoundCorner = Utils.IS_MATE_X || Utils.IS_TABLET;

    private Drawable mScreenShot;
    private ValueAnimator mScreenShotGoneAnimator;

    private Drawable mIcon;
    private boolean mIsShowDragIcon;
    /**
     * Added to the icon's free width before halving, so the icon moves right by half of this
     * value.
     */
    private int mIconTransX = 0;
    private View mDragIcon;
    private ValueAnimator mIconAnimator;

    private Drawable mShadow;

    private ValueAnimator mShadowAnimator;

    private ObjectAnimator mAlphaAnimator;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
        // recycle must follow the read so the TypedArray can be reused.
        mIsNeedDrawOutLine = array.getBoolean(0, false);
        array.recycle();
    }

    public void setPushPullAnimation(PushPullAnimation animation) {
        mPushPullAnimation = animation;
    }

    /**
     * Every push method forwards to the PushPullAnimation given to setPushPullAnimation. Each does
     * nothing until one is set, and again after clearResource nulls it.
     */
    public void playMidPushAnimation(boolean isRestore) {
        if (mPushPullAnimation == null) {
            return;
        }
        mPushPullAnimation.playMidAnimation(isRestore);
    }

    public void playMidPushAnimation(boolean isRestore, boolean isTranslationChange) {
        if (mPushPullAnimation == null) {
            return;
        }
        mPushPullAnimation.playMidAnimation(isRestore, isTranslationChange);
    }


    public void playPreAnimation(boolean isRestore) {
        if (mPushPullAnimation == null) {
            return;
        }
        mPushPullAnimation.playPrePushAnimation(isRestore);
    }

    public void playFinalPushAnimation(boolean isOpen) {
        if (mPushPullAnimation == null) {
            return;
        }
        mPushPullAnimation.playFinalPushAnimation(isOpen);
    }

    public void cancelPlayPushAnimation() {
        if (mPushPullAnimation == null) {
            return;
        }
        mPushPullAnimation.cancelPullAnimation();
    }

    /**
     * Targets 6 dp when Utils.IS_TABLET is set and 8 dp otherwise, the same radius
     * clipForRoundCorner uses. It has no effect unless enableRoundCorner ran first, because
     * playRoundCornerAnimation checks that flag.
     */
    public void animateToRoundCorner() {
        if (mIsNeedRoundCorner) {
            playRoundCornerAnimation(Utils.dipToPx(getContext(), Utils.IS_TABLET
                    ? 6.0F
                    : 8.0F));
        }
    }

    private void playRoundCornerAnimation(float roundCornerRadius) {
        if (!mIsEnableRoundCorner) {
            return;
        }
        // A running animation is cancelled so two animators never write the provider radius at
        // once. The new one starts from the current radius, so a restart carries on without a
        // jump.
        if (mRoundCornerAnimator != null && mRoundCornerAnimator.isRunning()) {
            mRoundCornerAnimator.cancel();
        }
        // The provider is non-null here because the enable flag is set only after it is created
        // and is cleared together with it in clearResource.
        mRoundCornerAnimator = ValueAnimator.ofFloat(mRoundCornerOutlineProvider.getCornerRadius(), roundCornerRadius);
        mRoundCornerAnimator.setDuration(300);
        mRoundCornerAnimator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        mRoundCornerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float animatorValue = StringUtils.parseFloat(animation.getAnimatedValue());
                mRoundCornerOutlineProvider.setCornerRadius(animatorValue);
                // invalidateOutline makes the view query the provider again, so each frame's
                // radius reaches the clip.
                invalidateOutline();
            }
        });
        mRoundCornerAnimator.start();
    }

    public void enableRoundCorner() {
        // The provider starts at radius 0, so animateToRoundCorner grows the corners from square.
        // Calling this again replaces the provider and resets the radius to 0.
        mRoundCornerOutlineProvider = new RoundCornerOutlineProvider(0f);
        mRoundCornerOutlineProvider.setIsRoundCorner(true);
        setOutlineProvider(mRoundCornerOutlineProvider);
        // Clipping to the outline makes the provider's round rect trim everything the view draws.
        setClipToOutline(true);
        invalidateOutline();
        mIsEnableRoundCorner = true;
    }

    public void setScreenShot(Drawable drawable) {
        mScreenShot = drawable;
        if (mScreenShot != null) {
            // 设置宽高与大小
            mScreenShot.setBounds(0, 0, mScreenShot.getIntrinsicWidth(), mScreenShot.getIntrinsicHeight());
            // The screenshot is painted unscaled from the top-left corner at its intrinsic size,
            // while the same drawable used as the image is stretched by FIT_XY.
            invalidate();
        }
    }

    /**
     * Fades the screenshot layer out over 350 ms. It starts from the current alpha divided by 255;
     * for example, alpha 255 runs from 1.0 to 0, so a restarted fade resumes where the last one
     * stopped.
     */
    public void playBlurShowAnimation() {
        if (mScreenShot == null) {
            return;
        }
        if (mScreenShotGoneAnimator != null && mScreenShotGoneAnimator.isStarted()) {
            mScreenShotGoneAnimator.cancel();
        }
        mScreenShotGoneAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("screenShotAlpha", mScreenShot.getAlpha() / 255f, 0f));
        mScreenShotGoneAnimator.setDuration(350);
        mScreenShotGoneAnimator.setInterpolator(new SharpCurveInterpolator());
        mScreenShotGoneAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float alpha = StringUtils.parseFloat(animation.getAnimatedValue("screenShotAlpha"));
                // Converts the 0..1 value back to 0..255; 0.5 gives 127 because the cast
                // truncates.
                mScreenShot.setAlpha((int) (255f * alpha));
                invalidate();
            }
        });
        mScreenShotGoneAnimator.start();
    }

    /**
     * Each animator is cancelled before its field is cleared, so its update listener stops writing
     * to drawables. setImageDrawable(null) drops the snapshot that was set as the image.
     */
    public void clearResource() {
        mIsEnableRoundCorner = false;
        mRoundCornerOutlineProvider = null;
        if (mRoundCornerAnimator != null) {
            mRoundCornerAnimator.cancel();
        }
        mRoundCornerAnimator = null;
        mPushPullAnimation = null;

        if (mIconAnimator != null) {
            mIconAnimator.cancel();
            mIconAnimator = null;
        }

        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
            mAlphaAnimator = null;
        }

        if (mShadowAnimator != null) {
            mShadowAnimator.cancel();
            mShadowAnimator = null;
        }
        mShadow = null;

        mScreenShot = null;
        if (mScreenShotGoneAnimator != null) {
            mScreenShotGoneAnimator.cancel();
            mScreenShotGoneAnimator = null;
        }
        setImageDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Layers are painted in the order image, screenshot, shadow, icon, drag icon, so each
        // later layer covers the earlier ones.
        super.onDraw(canvas);

        if (mScreenShot != null) {
            mScreenShot.draw(canvas);
        }

        if (mShadow != null) {
            mShadow.draw(canvas);
        }

        if (mIcon != null && mIcon.getAlpha() > 0) {
            canvas.save();
            // Dividing by the view's own scale cancels it, so the icon shows at 1.2 times its
            // bounds at any view scale. For example, at a view scale of 0.6 the canvas scale is
            // 2.0.
            float scaleX = 1.2F / getScaleX();
            float scaleY = 1.2F / getScaleY();
            // Centres the scaled icon. For example, width 400, icon width 176 and scaleX 1.2 give
            // (400 - 211.2) / 2 = 94.4 px, plus half of mIconTransX.
            float dx = (getWidth() - mIcon.getBounds().width() * scaleX + mIconTransX) / 2f;
            // Vertical free space; the translate below halves it to centre the icon.
            float dy = (getHeight() - mIcon.getBounds().height() * scaleY);
            canvas.translate(dx, dy / 2f);
            canvas.scale(scaleX, scaleY);
            mIcon.draw(canvas);
            canvas.restore();
        }

        // The drag icon is drawn by calling draw on another View, at 1.4 times that view's size
        // and centred the same way, only while mIsShowDragIcon is true.
        if (mIsShowDragIcon && mDragIcon != null && mDragIcon.getAlpha() > 0) {
            canvas.save();
            float scaleX = 1.4F / getScaleX();
            float scaleY = 1.4F / getScaleY();
            float dx = (getWidth() - mDragIcon.getWidth() * scaleX) / 2f;
            float dy = (getHeight() - mDragIcon.getHeight() * scaleY);
            canvas.translate(dx, dy / 2f);
            canvas.scale(scaleX, scaleY);
            mDragIcon.draw(canvas);
            canvas.restore();
        }

        // This clip comes after every layer is drawn, so it limits only the border stroke, not the
        // content already painted.
        if (mIsNeedDrawOutLine && mIsDarkModeEnabled) {
            clipForRoundCorner(canvas);
        }
    }

    /**
     * Builds a round rect the size of the view, clips to it and strokes the same path. Because the
     * stroke is centred on the path, its outer half falls outside the clip and only the inner half
     * shows.
     */
    private void clipForRoundCorner(Canvas canvas) {
        // clip the screenshot for rounded corners
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        Path path = new Path();
        path.reset();
        int cornerRadius = Utils.dipToPx(getContext(), Utils.IS_TABLET
                ? 6.0F
                : 8.0F);
        int radius = 0;
        if (mIsNeedRoundCorner) {
            radius = cornerRadius;
        }
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);

        // draw the border line to distinguish the background
        Paint paint = new Paint();
        paint.setColor(getContext().getColor(R.color.color_hot_area_border));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dipToPx(getContext(),
                getResources().getDimension(R.dimen.border_draw_width)));
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(path, paint);
    }

    /**
     * play icon show animation
     */
    public void playIconShowAnimation() {
        if (mIcon == null) {
            Log.d("ClipImageView", "playIconShowAnimation: mIcon is null, just cancel!");
            return;
        }
        if (mIconAnimator != null && mIconAnimator.isRunning()) {
            Log.d("ClipImageView", "playIconShowAnimation: just cancel!");
            mIconAnimator.cancel();
        }
        // Starts from the icon's current alpha, which setIcon sets to 0, and rises to fully opaque
        // over 350 ms.
        mIconAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("iconAlpha", mIcon.getAlpha() / 255f, 1f));
        mIconAnimator.setDuration(350);
        mIconAnimator.setInterpolator(new SharpCurveInterpolator());
        mIconAnimator.addUpdateListener(animation -> {
            if (mIcon == null || animation == null) {
                return;
            }
            Object obj = animation.getAnimatedValue("iconAlpha");
            float alpha = 1f;
            // If the animated value is not a Float, the frame uses full opacity.
            if (obj instanceof Float) {
                alpha = (float) obj;
            }
            mIcon.setAlpha(((int) (255f * alpha)));
            invalidate();
        });
        mIconAnimator.start();
    }

    /**
     * Fixes the icon bounds at 58.7 dp square and hides it with alpha 0, so onDraw skips the icon
     * until playIconShowAnimation raises the alpha.
     */
    public void setIcon(Drawable drawable) {
        mIcon = drawable;
        if (mIcon != null) {
            // 设置宽高
            mIcon.setBounds(0, 0,
                    Utils.dipToPx(getContext(), 58.7F),
                    Utils.dipToPx(getContext(), 58.7F));
            mIcon.setAlpha(0);
        }
    }

    /**
     * getIcon
     *
     * @return icon's drawable
     */
    public Drawable getIcon() {
        return mIcon;
    }

    public void setIconTransX(int transX) {
        mIconTransX = transX;
    }

    public void clearIconTransX() {
        mIconTransX = 0;
    }

    /**
     * Replacing the drag view also hides it by clearing mIsShowDragIcon.
     */
    public void setDragIconView(View view) {
        mDragIcon = view;
        mIsShowDragIcon = false;
    }

    /**
     * Targets alpha 1.0 in dark mode and 0.55 otherwise, over 250 ms after a 250 ms delay. Dark
     * mode is read at call time here, unlike in onDraw.
     */
    public void playMidAlphaAnimation() {
        playAlphaAnimation(Utils.isDarkModeEnabled()
                ? 1.0F
                : 0.55F,
                250L, 250L);
    }

    public void playFinalAlphaAnimation() {
        playAlphaAnimation(1f, 250L, 0);
    }

    /**
     * Animates View.ALPHA from the current alpha, so cancelling and restarting mid-fade causes no
     * jump. isStarted also catches an animator still waiting out its start delay.
     */
    public void playAlphaAnimation(float alpha, long duration, long delay) {
        if (mAlphaAnimator != null && mAlphaAnimator.isStarted()) {
            mAlphaAnimator.cancel();
        }
        float startAlpha = getAlpha();
        mAlphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, startAlpha, alpha);
        mAlphaAnimator.setDuration(duration);
        mAlphaAnimator.setStartDelay(delay);
        mAlphaAnimator.setInterpolator(new SharpCurveInterpolator());
        mAlphaAnimator.start();
    }

    /**
     * init drop shadow
     */
    public void initDropShadow() {
        // The shadow is a solid colour sized to the view after the next layout pass, because width
        // and height are 0 before layout. It starts at alpha 0, so onDraw paints nothing until
        // playShadowAnimation runs.
        mShadow = new ColorDrawable(getContext().getColor(R.color.color_hot_area_split));
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mShadow != null) {
                    mShadow.setBounds(0, 0, getWidth(), getHeight());
                }
                // The listener removes itself after its first call, so later layouts do not resize
                // the shadow.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mShadow.setAlpha(0);
    }

    /**
     * play drop shadow animation
     */
    public void playShadowAnimation() {
        if (mShadow == null) {
            return;
        }
        if (mShadowAnimator != null && mShadowAnimator.isRunning()) {
            mShadowAnimator.cancel();
        }
        // Rises from the current shadow alpha to fully opaque over 250 ms; starting from 0, the
        // layer reaches 255 at the end.
        mShadowAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("shadowAlpha", mShadow.getAlpha() / 255f, 1f));
        mShadowAnimator.setDuration(250);
        mShadowAnimator.setInterpolator(new SharpCurveInterpolator());
        mShadowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                Object obj = animation.getAnimatedValue("shadowAlpha");
                float alpha = 1f;
                if (obj instanceof Float) {
                    alpha = (float) obj;
                }
                mShadow.setAlpha((int) (255f * alpha));
                invalidate();
            }
        });
        mShadowAnimator.start();
    }

    /**
     * Shows the snapshot stretched to fill the view. Off the lock screen it also paints the
     * snapshot as a top layer that fades out when Utils.startToBlur runs the callback; on the lock
     * screen no callback is passed and no screenshot layer is set.
     */
    public void setSnapShotAndStartToBlur(Drawable snapShot, boolean isLockScreen) {
        if (snapShot == null) {
            return;
        }
        setScaleType(ScaleType.FIT_XY);
        setImageDrawable(snapShot);
        if (!isLockScreen) {
            setScreenShot(snapShot);
        }
        // Rounding is enabled before the layout listener is added, so animateToRoundCorner finds
        // the flag set and the provider present.
        enableRoundCorner();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Deferred to the next layout so the outline has its real width and height while
                // the radius grows.
                animateToRoundCorner();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        Utils.startToBlur(this, this, isLockScreen ? null : () -> {
            playBlurShowAnimation();
            Log.i("ClipImageView", "setSnapShotAndStartToBlur: blur done");
        });
    }

    /**
     * Outline provider with a changeable radius, so an animator can update it and call
     * invalidateOutline. With rounding turned off it returns a plain rectangle of the view's size.
     */
    public static class RoundCornerOutlineProvider extends ViewOutlineProvider {
        private float mCornerRadius;
        private boolean mIsRoundCornerOpen;

        public RoundCornerOutlineProvider(float cornerRadius) {
            this.mCornerRadius = cornerRadius;
            mIsRoundCornerOpen = true;
        }

        public void setIsRoundCorner(boolean isRoundCorner) {
            mIsRoundCornerOpen = isRoundCorner;
        }

        public float getCornerRadius() {
            return mCornerRadius;
        }

        public void setCornerRadius(float cornerRadius) {
            mCornerRadius = cornerRadius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            if (view == null || outline == null) {
                return;
            }
            if (mIsRoundCornerOpen) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
            } else {
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
            }
        }
    }
}
