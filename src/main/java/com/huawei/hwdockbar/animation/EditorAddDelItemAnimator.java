/*
 * Animates RecyclerView item changes for items that are a RelativeLayout whose first child is an
 * ImageView. animateChange presets translation, alpha and scale on the old and new holders and
 * queues a ChangeInfo. animateChangeImpl later repeats the same drawable-alpha test to choose the
 * zoom-in or the zoom-out path. Both paths build their animators through setAnimationInit, which
 * fades the whole item and its second child and scales and fades the first child. Each animated
 * holder is added to mChangeAnimations, and every end listener removes it and calls
 * dispatchFinishedWhenDone, so the shared set tracks which change animations are still running.
 */
package com.huawei.hwdockbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwdockbar.animation.interpolator.FastOutSlowInInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Customize Item animation
 */
public class EditorAddDelItemAnimator extends BaseRecycleViewItemAnimator {
    /**
     * The return value reports whether a ChangeInfo was queued; every early exit returns false
     * without queuing anything.
     */
    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder,
            RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // Without an old holder there is no view to inspect for the enter/exit test, so the change
        // is declined.
        if (oldHolder == null) {
            return false;
        }

        // An item rebinding into its own holder only changes position, so it is handled as a plain
        // move.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }

        // These values are read before resetAnimation and written back after it. Whatever the
        // reset does to these properties, the view keeps its current on-screen position and
        // opacity.
        final float prevTranslationX = oldHolder.itemView.getTranslationX();
        final float prevTranslationY = oldHolder.itemView.getTranslationY();
        final float prevAlpha = oldHolder.itemView.getAlpha();
        resetAnimation(oldHolder);
        // The current translation is subtracted because it already covers part of the distance.
        // Example: fromX 0, toX 100 and prevTranslationX 20 give deltaX 80, and the new holder
        // then starts at translationX -80.
        int deltaX = (int) (toX - fromX - prevTranslationX);
        int deltaY = (int) (toY - fromY - prevTranslationY);

        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);

        // Only a RelativeLayout item with an ImageView as its first child has the structure that
        // both animation paths and newHolderInit rely on; any other item is declined.
        RelativeLayout view = null;
        if (oldHolder.itemView instanceof RelativeLayout) {
            view = (RelativeLayout) oldHolder.itemView;
        }

        if (view == null) {
            return false;
        }

        View childView = view.getChildAt(0);
        if (!(childView instanceof ImageView)) {
            return false;
        }

        ImageView imageView = (ImageView) childView;

        // 区分是进入还是退出downDockBar
        final boolean isEnterDownBar = imageView.getDrawable().getAlpha() == 0x33;
        // On the enter path the new holder is placed back at the old offset and made fully opaque.
        // The old image is set to full scale, so the zoom-in starts from size 1.
        if (isEnterDownBar) {
            if (newHolder != null) {
                resetAnimation(newHolder);
                newHolder.itemView.setTranslationX(-deltaX);
                newHolder.itemView.setTranslationY(-deltaY);
                newHolder.itemView.setAlpha(1);
            }

            imageView.setScaleX(1);
            imageView.setScaleY(1);
        } else {
            // On the exit path newHolderInit hides the new item's image and label and shrinks the
            // image, and editorZoomOutAnimation later animates these back.
            if (newHolder != null) {
                newHolderInit(newHolder);
                newHolder.itemView.setTranslationX(-deltaX);
                newHolder.itemView.setTranslationY(-deltaY);
            }
        }

        // The ChangeInfo holds both holders and both positions, and animateChangeImpl later reads
        // them again.
        mPendingChanges.add(new ChangeInfo(oldHolder, newHolder,
                new Point(fromX, fromY), new Point(toX, toY)));
        return true;
    }

    /**
     * Initialize new viewholder animation information
     *
     * @param holder ViewHolder
     */
    private void newHolderInit(RecyclerView.ViewHolder holder) {
        // Does nothing for holders that do not have the RelativeLayout-with-ImageView structure,
        // so those holders keep their current look.
        RelativeLayout view = null;
        if (holder.itemView instanceof RelativeLayout) {
            view = (RelativeLayout) holder.itemView;
        }

        if (view == null) {
            return;
        }

        View childView = view.getChildAt(0);
        if (!(childView instanceof ImageView)) {
            return;
        }

        ImageView imageView = (ImageView) childView;
        // The start values are written after resetAnimation, so they are the last values set
        // before the queued animation runs.
        resetAnimation(holder);
        imageView.setAlpha(0);
        imageView.setScaleY(0.7f);
        imageView.setScaleX(0.7f);
        // The second child is hidden along with the image, so the two fade in together in the
        // zoom-out set.
        view.getChildAt(1).setAlpha(0);
    }

    @Override
    public void animateChangeImpl(final ChangeInfo changeInfo) {
        // Returns without animating when the old holder is missing or is not a RelativeLayout. No
        // dispatch call is made in that case.
        RelativeLayout oldView = null;
        final View oldHolderView = changeInfo.mOldHolder == null ? null : changeInfo.mOldHolder.itemView;
        final View newHolderView = changeInfo.mNewHolder == null ? null : changeInfo.mNewHolder.itemView;

        if (changeInfo.mOldHolder != null && changeInfo.mOldHolder.itemView instanceof RelativeLayout) {
            oldView =  (RelativeLayout) changeInfo.mOldHolder.itemView;
        }

        if (oldView == null) {
            return;
        }

        if (oldView.getChildAt(0) instanceof ImageView) {
            ImageView imageView = (ImageView) oldView.getChildAt(0);
            // Uses the same 0x33 drawable-alpha test as animateChange, so the run phase always
            // takes the branch that matches the values preset when the change was queued.
            if (imageView.getDrawable().getAlpha() == 0x33) {
                editorZoomInAnimation(changeInfo, oldHolderView, newHolderView, imageView);
            } else {
                editorZoomOutAnimation(changeInfo, oldHolderView, newHolderView, imageView);
            }
        }
    }

    /**
     * Play add downdock bar animation
     *
     * @param changeInfo ChangeInfo
     * @param oldView ViewHolder OldView
     * @param newView ViewHolder NewView
     * @param imageView ImageView
     */
    public void editorZoomInAnimation(final ChangeInfo changeInfo, final View oldView,
            final View newView, ImageView imageView) {
        // The old view's properties run as one 200 ms AnimatorSet with the FastOutSlowIn
        // interpolator, built from setAnimationInit with the factor values passed here.
        if (oldView != null) {
            final AnimatorSet zoomInAnimatorSet = new AnimatorSet();
            zoomInAnimatorSet.setDuration(200);
            zoomInAnimatorSet.setInterpolator(new FastOutSlowInInterpolator());
            zoomInAnimatorSet.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animator) {
                    dispatchChangeStarting(changeInfo.mOldHolder, true);
                }

                // Cleanup order on end: restore the view through setAnimationEnd, report the
                // change finished, drop the holder from mChangeAnimations, then check whether all
                // animations are done.
                public void onAnimationEnd(Animator animator) {
                    zoomInAnimatorSet.addListener(null);
                    setAnimationEnd(changeInfo.mOldHolder);
                    dispatchChangeFinished(changeInfo.mOldHolder, true);
                    mChangeAnimations.remove(changeInfo.mOldHolder);
                    dispatchFinishedWhenDone();
                }
            });

            List<Animator> list = setAnimationInit(changeInfo.mOldHolder, new AnimationFactor(1.0f,
                    0.7f, 1.0f, 0.0f));
            zoomInAnimatorSet.playTogether(list);
            // The holder is registered before start(), so it is already tracked when the end
            // listener removes it.
            mChangeAnimations.add(changeInfo.mOldHolder);
            zoomInAnimatorSet.start();
        }

        // The new view only fades to alpha 1 over 200 ms. No interpolator is set on this animator,
        // and the translation preset in animateChange is not animated here.
        if (newView != null) {
            final ViewPropertyAnimator newViewPropertyAnimation = newView.animate();
            mChangeAnimations.add(changeInfo.mNewHolder);

            newViewPropertyAnimation.setDuration(200).alpha(1)
                    .setListener(new AnimatorListenerAdapter() {
                        public void onAnimationStart(Animator animator) {
                            dispatchChangeStarting(changeInfo.mNewHolder, false);
                        }

                        public void onAnimationEnd(Animator animator) {
                            newViewPropertyAnimation.setListener(null);
                            setAnimationEnd(changeInfo.mNewHolder);
                            dispatchChangeFinished(changeInfo.mNewHolder, false);
                            mChangeAnimations.remove(changeInfo.mNewHolder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }
    }

    @Override
    public List<Animator> setAnimationInit(RecyclerView.ViewHolder holder, AnimationFactor value) {
        // Returns an empty list when value is null. When the item is not a RelativeLayout, only
        // the whole-item alpha animator is returned. Otherwise five animators are returned, all
        // sharing the same alpha and scale ranges.
        List<Animator> list = new ArrayList<>(16);
        View baseView = holder == null ? null : holder.itemView;
        if (value == null) {
            return list;
        }

        // When holder is null, baseView is null and the alpha animator is built with no target.
        ObjectAnimator itemAlpha = ObjectAnimator.ofFloat(baseView, "alpha",
                    value.mAlphaFrom, value.mAlphaTo);
        list.add(itemAlpha);

        RelativeLayout view = null;
        if (holder != null && holder.itemView instanceof RelativeLayout) {
            view = (RelativeLayout) holder.itemView;
        }

        if (view == null) {
            return list;
        }

        View childView = view.getChildAt(0);
        // The second child fades over the same alpha range as the item and the image, so the label
        // tracks the icon.
        ObjectAnimator secondChildAlpha = ObjectAnimator.ofFloat(view.getChildAt(1), "alpha",
                value.mAlphaFrom, value.mAlphaTo);
        list.add(secondChildAlpha);

        // Scale is applied to the first child only, not to the whole item, so the item's layout
        // bounds stay fixed while the icon grows or shrinks.
        ObjectAnimator childImageScaleX = ObjectAnimator.ofFloat(childView, "scaleX",
                value.mScaleFrom, value.mScaleTo);
        ObjectAnimator childImageScaleY = ObjectAnimator.ofFloat(childView, "scaleY",
                value.mScaleFrom, value.mScaleTo);
        ObjectAnimator childImageAlpha =  ObjectAnimator.ofFloat(childView, "alpha",
                value.mAlphaFrom, value.mAlphaTo);
        list.add(childImageScaleX);
        list.add(childImageScaleY);
        list.add(childImageAlpha);
        return list;
    }

    /**
     * 退出底栏
     *
     * @param changeInfo ViewHolder ChangeInfo
     * @param oldView ViewHolder OldView
     * @param newView ViewHolder NewView
     * @param imageView ImageView
     */
    public void editorZoomOutAnimation(final ChangeInfo changeInfo, final View oldView,
            final View newView, ImageView imageView) {
        // On the exit path both views wait 200 ms before animating for 200 ms. The new view's set
        // is built from setAnimationInit with the factor values passed here.
        if (newView != null) {
            final AnimatorSet newViewAnimatorSet = new AnimatorSet();
            newViewAnimatorSet.setDuration(200).setStartDelay(200);
            newViewAnimatorSet.setInterpolator(new FastOutSlowInInterpolator());
            newViewAnimatorSet.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animator) {
                    dispatchChangeStarting(changeInfo.mNewHolder, false);
                }

                public void onAnimationEnd(Animator animator) {
                    // Clears the listener, restores the new holder, reports the change finished,
                    // removes the holder from mChangeAnimations and checks whether all animations
                    // are done.
                    newViewAnimatorSet.addListener(null);
                    setAnimationEnd(changeInfo.mNewHolder);
                    dispatchChangeFinished(changeInfo.mNewHolder, false);
                    mChangeAnimations.remove(changeInfo.mNewHolder);
                    dispatchFinishedWhenDone();
                }
            });
            List<Animator> list = setAnimationInit(changeInfo.mNewHolder, new AnimationFactor(
                    0.7f, 1.0f, 0.0f, 1.0f));

            newViewAnimatorSet.playTogether(list);
            newViewAnimatorSet.start();
        }

        if (oldView != null) {
            // The old view runs on its ViewPropertyAnimator with the same delay, duration and
            // interpolator as the new view, so both move in step.
            final ViewPropertyAnimator propertyAnimator = oldView.animate().setStartDelay(200)
                    .setDuration(200).setInterpolator(new FastOutSlowInInterpolator());
            mChangeAnimations.add(changeInfo.mOldHolder);
            // The target translation is the full distance between the positions. Example: from (0,
            // 0) to (120, 40) animates translationX to 120 and translationY to 40.
            propertyAnimator.translationX(changeInfo.mToX - changeInfo.mFromX);
            propertyAnimator.translationY(changeInfo.mToY - changeInfo.mFromY);
            // Scale and alpha return to 1, so the old view ends fully visible at normal size.
            propertyAnimator.scaleX(1f).scaleY(1f).alpha(1);

            propertyAnimator.setListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animator) {
                    dispatchChangeStarting(changeInfo.mOldHolder, true);
                }

                public void onAnimationEnd(Animator animator) {
                    propertyAnimator.setListener(null);
                    setAnimationEnd(changeInfo.mOldHolder);
                    dispatchChangeFinished(changeInfo.mOldHolder, true);
                    mChangeAnimations.remove(changeInfo.mOldHolder);
                    dispatchFinishedWhenDone();
                }
            }).start();
        }
    }

    /**
     * Reset viewholder item information
     *
     * @param holder ViewHolder
     */
    @Override
    public void setChildViewInit(RecyclerView.ViewHolder holder) {
        // Resets the item's scale to 1. When the first child is an ImageView, it also resets that
        // image's scale and alpha and the second child's alpha. Other item layouts only get the
        // item-level scale reset.
        if (holder == null || holder.itemView == null) {
            return;
        }

        holder.itemView.setScaleY(1);
        holder.itemView.setScaleX(1);
        if (holder.itemView instanceof RelativeLayout) {
            View childView = ((RelativeLayout) holder.itemView).getChildAt(0);
            if (childView instanceof ImageView) {
                ImageView imageView = (ImageView) childView;
                imageView.setScaleX(1);
                imageView.setScaleY(1);
                imageView.setAlpha(1);
                View secondChild = ((RelativeLayout) holder.itemView).getChildAt(1);
                if (secondChild != null) {
                    secondChild.setAlpha(1);
                }
            }
        }
    }
}
