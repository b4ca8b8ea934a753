/*
 * Outline provider that clips a dock view to a vertically centered rounded rectangle mHeight tall
 * and shifted down by mTranslationY. The rectangle is inset by mDockDistance on the right when the
 * view model reports a right call-out, and on the left otherwise. setHeight stores the height,
 * invalidates the outline and recenters the background. setTranslationY only stores the offset,
 * which is applied at the next outline query.
 */
package com.huawei.hwdockbar.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.constants.ConstantValues;

public class RoundOutlineProvider extends ViewOutlineProvider {
    private static final float ALPHA =
            ConstantValues.IS_BLUR_FEATURE_ENABLED ? 0.0f : 0.95f;
    private DockMainService mDockMainService;
    private View mTargetView;
    private float mCornerRadius;
    private int mDockDistance;
    private int mHeight;
    private int mTranslationY;

    /**
     * RoundOutlineProvider
     *
     * @param view view
     * @param distance distance
     * @param cornerRadius cornerRadius
     * @param service service
     */
    public RoundOutlineProvider(View view, int distance, float cornerRadius, DockMainService service) {
        mTargetView = view;
        mDockDistance = distance;
        mCornerRadius = cornerRadius;
        mDockMainService = service;
    }

    /**
     * set height
     *
     * @param height height
     */
    public void setHeight(int height) {
        mHeight = height;
        // outline
        mTargetView.invalidateOutline();

        if (mTargetView.getBackground() != null) {
            // The background is centered the same way but ignores mTranslationY.
            mTargetView.getBackground().setBounds(0, (mTargetView.getHeight() - mHeight) / 2, mTargetView.getWidth(),
                    (mTargetView.getHeight() + mHeight) / 2);
        }
    }

    /**
     * set translationY
     *
     * @param translationY translationY
     */
    public void setTranslationY(int translationY) {
        // No invalidateOutline here, so the new offset shows only once the outline is next
        // rebuilt, for example by setHeight.
        mTranslationY = translationY;
    }

    @Override
    public void getOutline(View view, Outline output) {
        if (view == null || output == null) {
            return;
        }

        if (mDockMainService.getDockViewModel().isRightCallOut()) {
            // Example: a 300-pixel-high view with mHeight 200 and translation 10 gives top 60 and
            // bottom 260.
            output.setRoundRect(0, (view.getHeight() - mHeight) / 2 + mTranslationY,
                    view.getWidth() - mDockDistance, (view.getHeight() + mHeight) / 2
                            + mTranslationY, mCornerRadius);
        } else {
            output.setRoundRect(mDockDistance, (view.getHeight() - mHeight) / 2
                    + mTranslationY, view.getWidth(), (view.getHeight() + mHeight) / 2
                    + mTranslationY, mCornerRadius);
        }
        // Outline alpha tells the platform how opaque the shape casting the shadow is. ALPHA is 0
        // when blur is enabled and 0.95 otherwise.
        output.setAlpha(ALPHA);
    }
}
