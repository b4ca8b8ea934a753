package com.huawei.hwdockbar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;

import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.animation.interpolator.FastOutSlowInInterpolator;
import com.huawei.hwdockbar.hotarea.HotAreaViewModel;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;

/**
 * Drag target view that does not handle hot area events; it animates on drop
 * and notifies the hot area UI handler when the drag ends
 *
 */
public class UnSupportHotAreaView extends ClipImageView {

    private ClipImageView mPendingView;
    private DragAnimationAdapter mDragAdapter;
    private boolean mIsDropHandled = false;
    private DockMainService mDockMainService;


    public UnSupportHotAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set the pending view which is faded out when the drag ends
     *
     * @param pendingView pending view which is faded out when the drag ends
     */
    public void setPendingView(ClipImageView pendingView) {
        mPendingView = pendingView;
    }

    /**
     * Get the pending view
     *
     * @return the pending view
     */
    public ClipImageView getPendingView() {
        return mPendingView;
    }

    /**
     * Set the drag animation adapter for the class
     *
     * @param dragAdapter DragAnimationAdapter
     */
    public void setDragAdapter(DragAnimationAdapter dragAdapter) {
        mDragAdapter = dragAdapter;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event == null) {
            return false;
        }
        final int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                Log.i("UnSupportHotAreaView", "action drag started!");
                // Each new drag clears the flag, so the end handling can run again for this drag.
                mIsDropHandled = false;
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
            case DragEvent.ACTION_DRAG_LOCATION:
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                handleDropEvent(event);
                // Returning false reports the drop as not accepted, although the adapter animation
                // still plays.
                return false;
            case DragEvent.ACTION_DRAG_ENDED:
                handleDragEnded();
                break;
            default:
                break;
        }
        // Returning true, in particular for ACTION_DRAG_STARTED, keeps this view receiving the
        // rest of the drag's events, including ACTION_DRAG_ENDED.
        return true;
    }

    /**
     * For drop event notification
     *
     * @param event drag event
     */
    private void handleDropEvent(DragEvent event) {
        if (mDragAdapter != null) {
            if (mDragAdapter.isDisabled()) {
                mDragAdapter.startDismissDisableAnimation(getDuration((int) event.getX()));
            } else {
                mDragAdapter.startIconScaleAnimation(getDuration((int) event.getX()), 1.0f, 1.0f);
            }
        }
    }

    /**
     * For drag end notification
     */
    private void handleDragEnded() {
        // After the end message has gone out for this drag, further end events are ignored until
        // the next drag starts.
        if (mIsDropHandled) {
            return;
        }
        // setDockMainService must be called again after clearResource before another drag ends.
        final HotAreaViewModel hotAreaModel = mDockMainService.getHotAreaViewModel();
        // Without a pending view the message is sent at once. Otherwise it is sent only after the
        // fade finishes.
        if (mPendingView == null) {
            hotAreaModel.getUiHandler().sendEmptyMessage(28);
            mIsDropHandled = true;
            return;
        }
        AnimatorSet animation = new AnimatorSet();
        animation.play(ObjectAnimator.ofFloat(mPendingView, "alpha", 1.0f, 0.0f));
        animation.setDuration(200);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flag is set only here, so it stays false while the 200 ms fade runs.
                hotAreaModel.getUiHandler().sendEmptyMessage(28);
                mIsDropHandled = true;
            }
        });
        animation.start();
    }

    /**
     * Clear the resources
     */
    @Override
    public void clearResource() {
        super.clearResource();
        mPendingView = null;
        if (mDragAdapter != null) {
            mDragAdapter.reset();
        }
        mDockMainService = null;
    }

    /**
     * Get the duration
     *
     * @param x x coordinate of the drag event
     * @return the duration
     */
    private int getDuration(int x) {
        final Context context = getContext();
        // On a tablet in landscape, the drop side picks the time. With width 2560, x = 2000 is on
        // the right half and gives 250 ms if isRightCallOutValue() is true, else 300 ms. The left
        // half gives the reverse. All other cases use a fixed time.
        if (Utils.IS_TABLET) {
            if (Utils.isLandScape(context)) {
                if (x > Utils.getWidthPixels(context) >> 1) {
                    return Utils.isRightCallOutValue() ? 250 : 300;
                } else {
                    return Utils.isRightCallOutValue() ? 300 : 250;
                }
            } else {
                return 250;
            }
        } else {
            if (Utils.isLandScape(context)) {
                return 250;
            } else {
                return 200;
            }
        }
    }

    public void setDockMainService(DockMainService dockMainService) {
        mDockMainService = dockMainService;
    }

}
