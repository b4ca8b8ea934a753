/*
 * Split-screen hot area that plays a push sequence: dragging an app over it shrinks the current
 * window view and fades in a pending view, and a drop swaps in the final view. setPushTarget and
 * setFinalShowView each build a PushPullAnimation from resource dimensions and the split window
 * rectangles that Utils.getSpiltStacksPosition returns. Both use the vertical values when mSplit
 * is 3 or 4. setFinalShowView has to run before setPushTarget, because the target's animation
 * reads mFinalShowView when it is built. The enter, exit and drop overrides play the middle and
 * final stages on these views, and clearResource drops the references.
 */
package com.huawei.hwdockbar.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.DragEvent;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.animation.PushPullAnimation;
import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.bean.WindowRectBean;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;

/**
 * 接受push动画的挖孔区View
 */
public class PushAcceptView extends HotAreaView {
    private ClipImageView mPushTarget;
    private ClipImageView mFinalShowView;

    /**
     * @param context 上下文
     * @param attrs   属性
     */
    public PushAcceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置拖拽到分屏应用view，传过来的参数为当前窗口view
     *
     * @param clipView 当前分屏应用窗口view
     */
    public void setPushTarget(ClipImageView clipView) {
        // mSplit is inherited from HotAreaView. Values 3 and 4 select the vertical offsets.
        boolean vertical = mSplit == 3 || mSplit == 4;
        setAppViewAnimation(clipView, vertical);
        mPushTarget = clipView;
    }

    /**
     * 设置最终挖孔区view，视觉上中间状态被开启应用view代替
     *
     * @param clipView 拖拽应用视图
     */
    public void setFinalShowView(ClipImageView clipView) {
        boolean vertical = mSplit == 3 || mSplit == 4;
        setFinalViewAnimation(clipView, vertical);
        mFinalShowView = clipView;
    }

    @Override
    public void clearResource() {
        super.clearResource();
        mPushTarget = null;
        mFinalShowView = null;
    }

    @Override
    void handleDragEntered(DragEvent event) {
        Log.i("PushHotAreaView", "handleDragEntered start.");
        // The base class runs its own entry handling before the push views start.
        super.handleDragEntered(event);
        if (mPushTarget != null) {
            // All three views start their middle stage together, each aimed at the window that
            // isPushToPrimaryWindow selects.
            mPushTarget.playMidPushAnimation(isPushToPrimaryWindow(), true);
        }
        if (mFinalShowView != null) {
            mFinalShowView.playMidPushAnimation(isPushToPrimaryWindow());
        }
        if (mPendingView != null) {
            // The pending view is shown and moved, then set fully transparent before its alpha
            // animation, so it fades in rather than appearing at full opacity.
            mPendingView.setVisibility(VISIBLE);
            mPendingView.playMidPushAnimation(isPushToPrimaryWindow());
            mPendingView.setAlpha(0.0f);
            mPendingView.playMidAlphaAnimation();
        }
        Log.i("PushHotAreaView", "handleDragEntered end.");
    }

    @Override
    void handleDragExited(DragEvent event) {
        Log.i("PushHotAreaView", "handleDragExited start.");
        if (mPendingView != null) {
            // Exiting only hides the pending view. The target and final views keep their
            // middle-stage state.
            mPendingView.setVisibility(INVISIBLE);
        }
        Log.i("PushHotAreaView", "handleDragExited end.");
    }

    @Override
    void handleDrop(DragEvent event) {
        if (mPushTarget != null) {
            // On drop the target's running push is cancelled and the target is replaced by the
            // final view, which plays the last stage.
            mPushTarget.cancelPlayPushAnimation();
            mPushTarget.setVisibility(GONE);
            mFinalShowView.setVisibility(VISIBLE);
            mFinalShowView.playFinalPushAnimation(isPushToPrimaryWindow());
        }
        if (mPendingView != null) {
            mPendingView.playFinalAlphaAnimation();
        }
        // Base drop handling runs after the views have been switched.
        super.handleDrop(event);
    }

    @Override
    void initPendingViewAnimation(ClipImageView view) {
        boolean vertical = mSplit == 3 || mSplit == 4;
        setPendingViewAnimation(view, vertical);
    }

    private void setPendingViewAnimation(ClipImageView view, boolean isVertical) {
        Context context = getContext();
        Bundle bundle = Utils.getSpiltStacksPosition(context);
        // Without split positions, the view's animation is not changed and no round corners are
        // enabled.
        if (bundle == null) {
            return;
        }
        WindowRectBean bean = new WindowRectBean(bundle);
        Rect rect = isPushToPrimaryWindow() ? bean.getPrimaryWindowPosition() : bean.getSecondaryWindowPosition();
        int width = rect.width();
        int height = rect.height();
        float finalOriginScale = 0.95f;
        PushPullAnimation pushPullAnimation = new PushPullAnimation(view);
        if (isVertical) {
            // The offset is 2.5% of the chosen window's size along the split axis, e.g. 25 for a
            // 1000-pixel-high window. It goes in the third argument when vertical and in the first
            // when horizontal, with 0.95 in the second and fourth.
            AnimationBean widthRatioToHeight = new AnimationBean(0, finalOriginScale, height * 0.025f,
                    finalOriginScale);
            pushPullAnimation.setAnimation(widthRatioToHeight, 1);
        } else {
            AnimationBean widthRatioToHeight = new AnimationBean(width * 0.025f, finalOriginScale, 0,
                    finalOriginScale);
            pushPullAnimation.setAnimation(widthRatioToHeight, 1);
        }
        // Stage 2 uses the identity values 0, 1, 0, 1.
        pushPullAnimation.setAnimation(new AnimationBean(0, 1f, 0, 1f), 2);
        pushPullAnimation.setAnimTye(2);
        view.setPushPullAnimation(pushPullAnimation);
        view.enableRoundCorner();
        view.animateToRoundCorner();
    }

    private void setAppViewAnimation(ClipImageView view, boolean isVertical) {
        float fullScreenPushWidth = getResources().getDimension(R.dimen.fullScreenPushWidth);
        float pushWindowMarginEnd = getResources().getDimension(R.dimen.pushWindowMarginEnd);
        int splitWindowBorder = getResources().getDimensionPixelSize(R.dimen.split_window_border);
        // 获取屏幕宽高
        int[] screenSize = {0, 0};
        // screenSize stays {0, 0} if the split positions cannot be read.
        getScreenWidthAndHeight(screenSize);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        float finalWidthWindowScale = 0.95f;
        PushPullAnimation pushPullAnimation = new PushPullAnimation(view);
        // The target's animation gets the final view only if setFinalShowView ran earlier.
        pushPullAnimation.setFinalShowView(mFinalShowView);
        if (isVertical) {
            // Example: screenHeight 2000, margin 40 and border 10 give disHeight 1000 - 40 - 10 =
            // 950. Stage 1 then gets offset 0.5 * 950 + 10 = 485 and ratio 950 / 2000 = 0.475.
            float disHeight = (float) screenHeight * 0.5f - pushWindowMarginEnd - splitWindowBorder;

            // Stage 0 ratio example: with fullScreenPushWidth 50, (2000 - 100) / 2000 = 0.95.
            pushPullAnimation.setAnimation(new AnimationBean(0, finalWidthWindowScale, 0,
                    (screenHeight - fullScreenPushWidth * 2.0f) / screenHeight), 0);
            pushPullAnimation.setAnimation(new AnimationBean(0, finalWidthWindowScale, 0.5f * disHeight
                    + splitWindowBorder, disHeight / screenHeight), 1);
            pushPullAnimation.setAnimation(new AnimationBean(0, 1f, 0, 1f), 2);
        } else {
            float disWidth = (float) screenWidth * 0.5f - pushWindowMarginEnd - splitWindowBorder;
            // Example: screenWidth 1600, push width 50 and margin 40 give a stage 0 offset of 0.5
            // * 10 = 5 and a ratio of (1600 - 90) / 1600 = 0.94375.
            pushPullAnimation.setAnimation(new AnimationBean(0.5f * (fullScreenPushWidth - pushWindowMarginEnd),
                    (screenWidth - fullScreenPushWidth - pushWindowMarginEnd) / screenWidth, 0,
                    finalWidthWindowScale), 0);
            pushPullAnimation.setAnimation(
                    new AnimationBean(disWidth * 0.5f + splitWindowBorder, disWidth / screenWidth, 0,
                            finalWidthWindowScale), 1);
            pushPullAnimation.setAnimation(new AnimationBean(0, 1f, 0, 1f), 2);
        }
        pushPullAnimation.setAnimTye(3);
        view.setPushPullAnimation(pushPullAnimation);
    }

    private void setFinalViewAnimation(ClipImageView view, boolean isVertical) {
        float pushWindowMarginEnd = getResources().getDimension(R.dimen.pushWindowMarginEnd);
        int splitWindowBorder = getResources().getDimensionPixelSize(R.dimen.split_window_border);
        // 获取屏幕宽高
        int[] screenSize = {0, 0};
        getScreenWidthAndHeight(screenSize);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        float finalWidthWindowScale = 0.95f;
        PushPullAnimation pushPullAnimation = new PushPullAnimation(view);
        // Only stages 1 and 2 are set for the final view, both measured from half the screen less
        // the divider.
        if (isVertical) {
            // Example: screenHeight 2000, border 10 and margin 40 give halfHeight 1000 and
            // primaryHeight 990. Stage 1 gets offset (1000 + 10 - 40) * 0.5 = 485 and ratio 950 /
            // 990, about 0.96, and stage 2 gets offset 990 * 0.5 + 10 = 505.
            float halfHeight = (float) screenHeight * 0.5f;
            float primaryHeight = halfHeight - splitWindowBorder;
            pushPullAnimation.setAnimation(
                    new AnimationBean(0, finalWidthWindowScale, (halfHeight + splitWindowBorder
                            - pushWindowMarginEnd) * 0.5f, (primaryHeight - pushWindowMarginEnd) / primaryHeight), 1);
            pushPullAnimation.setAnimation(
                    new AnimationBean(0, 1f, primaryHeight * 0.5f + splitWindowBorder, 1f),
                    2);
        } else {
            float halfWidth = (float) screenWidth * 0.5f;
            float primaryWidth = halfWidth - splitWindowBorder;
            pushPullAnimation.setAnimation(
                    new AnimationBean((halfWidth + splitWindowBorder - pushWindowMarginEnd) * 0.5f,
                            (primaryWidth - pushWindowMarginEnd) / primaryWidth, 0, finalWidthWindowScale), 1);
            pushPullAnimation.setAnimation(
                    new AnimationBean(primaryWidth * 0.5f + splitWindowBorder, 1f, 0, 1f),
                    2);
        }
        pushPullAnimation.setAnimTye(3);
        view.setPushPullAnimation(pushPullAnimation);
    }

    /**
     * getScreenWidthAndHeight
     * res[0] saves width
     * res[1] saves height
     *
     * @param res res
     */
    private void getScreenWidthAndHeight(int[] res) {
        // Rebuilds the full screen size from the two split windows plus the divider: side by side
        // in landscape, stacked in portrait. Example: landscape windows 795 and 795 wide with a
        // 10-pixel border give 1600.
        Context context = getContext();
        Bundle bundle = Utils.getSpiltStacksPosition(context);
        // On a missing bundle or rectangle, res is left unchanged, so callers keep their starting
        // values.
        if (bundle == null) {
            Log.e("PushHotAreaView", "getScreenWidthAndHeight failed, bundle is null.");
            return;
        }
        WindowRectBean bean = new WindowRectBean(bundle);
        Rect primaryWindowPosition = bean.getPrimaryWindowPosition();
        Rect secondaryWindowPosition = bean.getSecondaryWindowPosition();
        if (primaryWindowPosition == null || secondaryWindowPosition == null) {
            Log.w("PushHotAreaView", "getScreenWidthAndHeight failed, rect is null.");
            return;
        }
        int border = getResources().getDimensionPixelSize(R.dimen.split_window_border);
        if (Utils.isLandScape(context)) {
            res[0] = primaryWindowPosition.width() + secondaryWindowPosition.width() + border;
            res[1] = primaryWindowPosition.height();
        } else {
            res[0] = primaryWindowPosition.width();
            res[1] = primaryWindowPosition.height() + secondaryWindowPosition.height() + border;
        }

    }
}
