/*
 * Animates Dock item additions, removals and changes for a RecyclerView on top of a base item
 * animator. animateRemove, animateAdd and animateChange only reset the holder, set its start
 * values and queue it in a pending list; the matching Impl methods later build AnimatorSets or
 * ViewPropertyAnimators for the queued entries. Each running animation puts its holder in the
 * shared mRemoveAnimations, mAddAnimations or mChangeAnimations list, and on end removes it,
 * dispatches the finished callback and calls dispatchFinishedWhenDone. Change animations pick
 * their effect from the old item's layout, by the type of the RelativeLayout's first child.
 */
package com.huawei.hwdockbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwdockbar.animation.interpolator.FastOutSlowInInterpolator;
import com.huawei.hwdockbar.utils.SpringAnimationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责处理Dock栏添加、删除图标时的动画
 *
 */
public class DockAddDelItemAnimator extends BaseRecycleViewItemAnimator {
    /**
     * Defers the work: any running animation on the holder is reset and the holder is queued in
     * mPendingRemovals, and true reports that an animation is pending and will run later.
     */
    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        mRemoveAnimations.add(holder);
        final AnimatorSet animatorSet = new AnimatorSet();
        // These four factor values are the reverse of the pair used for additions in
        // animateAddImpl, so a removal plays the add effect backwards.
        animatorSet.playTogether(setAnimationInit(holder, new AnimationFactor(1.0f, 0.5f, 1.0f, 0.0f)));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animator) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationCancel(final Animator animator) {
                // The framework also calls onAnimationEnd after a cancel, so the finished callback
                // and dispatchFinishedWhenDone still run there; removing the holder again from the
                // list is harmless.
                holder.itemView.setAlpha(1);
                setChildViewInit(holder);
                mRemoveAnimations.remove(holder);
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                animatorSet.addListener(null);
                // Alpha and the child views are restored before dispatchRemoveFinished, so the
                // holder is handed back with full opacity and children reset by setChildViewInit.
                holder.itemView.setAlpha(1);
                setChildViewInit(holder);
                dispatchRemoveFinished(holder);
                mRemoveAnimations.remove(holder);
                // Runs after the holder leaves mRemoveAnimations, so the check for all animations
                // being done sees the updated list.
                dispatchFinishedWhenDone();
            }
        });
        // Same 200 ms duration and interpolator as additions, so adds and removals stay in step.
        animatorSet.setDuration(200L);
        final FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        mPendingAdditions.add(holder);
        // Hidden at once so the item does not show at full opacity before animateAddImpl starts
        // its fade-in.
        holder.itemView.setAlpha(0);
        return true;
    }

    @Override
    public void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(setAnimationInit(holder, new AnimationFactor(0.5f, 1.0f, 0.0f, 1.0f)));
        mAddAnimations.add(holder);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animator) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(final Animator animator) {
                // A cancel only resets alpha and the child views; list removal and callbacks
                // happen in onAnimationEnd, which the framework calls after the cancel.
                view.setAlpha(1);
                setChildViewInit(holder);
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                animatorSet.addListener(null);
                view.setAlpha(1);
                setChildViewInit(holder);
                dispatchAddFinished(holder);
                mAddAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        });
        animatorSet.setDuration(200L);
        final FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    @Override
    public boolean animateChange(final RecyclerView.ViewHolder oldHolder, final RecyclerView.ViewHolder newHolder,
                                 final int fromLeft, final int fromTop, final int toLeft, final int toTop) {
        // Without an old holder there is nothing to animate, so false reports no pending
        // animation.
        if (oldHolder == null) {
            return false;
        }
        // The same holder on both sides means only its position changed, so it is handled as a
        // move.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        // Current offsets and alpha are read before resetAnimation and written back after it, so
        // the change starts from wherever the view is now.
        final float prevTranslationX = oldHolder.itemView.getTranslationX();
        final float prevTranslationY = oldHolder.itemView.getTranslationY();
        final float prevAlpha = oldHolder.itemView.getAlpha();
        resetAnimation(oldHolder);
        // Distance still to travel, net of the current offset; for example fromLeft 100, toLeft
        // 160 and prevTranslationX 10 give deltaX 50, and the new view is then shifted by -50.
        int deltaX = (int) (toLeft - fromLeft - prevTranslationX);
        int deltaY = (int) (toTop - fromTop - prevTranslationY);
        // Set the holders back to original values.
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);

        RelativeLayout itemHolder = null;
        if (oldHolder.itemView instanceof RelativeLayout) {
            itemHolder = (RelativeLayout) oldHolder.itemView;
        }
        // An item whose root is not a RelativeLayout still reports a pending animation but queues
        // no ChangeInfo.
        if (itemHolder == null) {
            return true;
        }

        // FrameLayout first child: the new view starts offset by -delta and invisible, and the old
        // icon's scale is set back to 1.
        final View child = itemHolder.getChildAt(0);
        if (child instanceof FrameLayout) {
            final FrameLayout frameLayout = (FrameLayout) child;
            final View icon = frameLayout.getChildAt(0);
            if (newHolder != null) {
                resetAnimation(newHolder);
                newHolder.itemView.setTranslationX(-deltaX);
                newHolder.itemView.setTranslationY(-deltaY);
                newHolder.itemView.setAlpha(0);
            }

            // dock去图标被缩小，导致更新时缩小效果，需要重新变为1
            icon.setScaleX(1.0f);
            icon.setScaleY(1.0f);
        }
        // ImageView first child: newHolderInit hides the new view and its icon, and then the view
        // is offset the same way.
        if (child instanceof ImageView && newHolder != null) {
            newHolderInit(newHolder);
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
        }
        // Queued so that animateChangeImpl later receives both holders with the start and end
        // positions.
        mPendingChanges.add(new ChangeInfo(oldHolder, newHolder, new Point(fromLeft, fromTop), new Point(toLeft, toTop)));
        return true;
    }

    /**
     * Prepares a new holder for a fade-in: the whole item goes to alpha 0 and its icon, which is
     * the FrameLayout's first child or the ImageView itself, to alpha 0 and half scale. For the
     * FrameLayout layout, the FrameLayout's second child and the root's second child are also set
     * to alpha 0.
     */
    private void newHolderInit(final RecyclerView.ViewHolder holder) {

        RelativeLayout itemHolder = null;
        if (holder.itemView instanceof RelativeLayout) {
            itemHolder = (RelativeLayout) holder.itemView;
        }
        if (itemHolder == null) {
            return;
        }

        final View child = itemHolder.getChildAt(0);
        FrameLayout icon = null;
        View showIcon = null;
        if (child instanceof FrameLayout) {
            icon = (FrameLayout) child;
            showIcon = icon.getChildAt(0);
        }
        if (child instanceof ImageView) {
            showIcon = child;
        }
        resetAnimation(holder);
        holder.itemView.setAlpha(0.0f);
        if (showIcon != null) {
            showIcon.setAlpha(0.0f);
            showIcon.setScaleY(0.5f);
            showIcon.setScaleX(0.5f);
        }
        if (icon != null) {
            final View delIcon = icon.getChildAt(1);
            final View editorIcon = itemHolder.getChildAt(1);
            delIcon.setAlpha(0.0f);
            editorIcon.setAlpha(0.0f);
        }
    }

    /**
     * Chooses the effect from the old item's first child: a FrameLayout gives delIconAnimation, an
     * ImageView that is the root's only child gives editorButtonChangeAnimation, and any other
     * ImageView layout gives addIconAnimation. Other child types and non-RelativeLayout roots
     * start nothing.
     */
    @Override
    public void animateChangeImpl(final ChangeInfo changeInfo) {
        View oldHolderView = changeInfo.mOldHolder == null ? null : changeInfo.mOldHolder.itemView;
        View newHolderView = changeInfo.mNewHolder == null ? null : changeInfo.mNewHolder.itemView;
        RelativeLayout itemHolder = null;
        if (changeInfo.mOldHolder != null && changeInfo.mOldHolder.itemView instanceof RelativeLayout) {
            itemHolder = (RelativeLayout) changeInfo.mOldHolder.itemView;
        }
        if (itemHolder == null) {
            return;
        }
        final View itemHolderChild = itemHolder.getChildAt(0);
        if (itemHolderChild instanceof FrameLayout) {
            delIconAnimation(changeInfo, oldHolderView, newHolderView);
        }
        if (itemHolderChild instanceof ImageView) {
            if (itemHolder.getChildCount() == 1) {
                editorButtonChangeAnimation(changeInfo, oldHolderView, newHolderView);
            } else {
                addIconAnimation(changeInfo, oldHolderView, newHolderView);
            }
        }
    }

    /**
     * 出现或消失的icon动画
     *
     * @param changeInfo changeInfo
     * @param oldHolder  oldHolder
     * @param newHolder  newHolder
     */
    public void delIconAnimation(final ChangeInfo changeInfo, final View oldHolder, final View newHolder) {
        // The old view runs the removal factors over 200 ms, and its listener ends it through
        // handleDelOrShowAnimEnd as the old item.
        if (oldHolder != null) {
            mChangeAnimations.add(changeInfo.mOldHolder);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(getHandleIconAnimListener(animatorSet, changeInfo.mOldHolder, true));
            animatorSet.setDuration(200L);
            animatorSet.setInterpolator(new FastOutSlowInInterpolator());
            animatorSet.playTogether(setAnimationInit(changeInfo.mOldHolder, new AnimationFactor(1.0f, 0.5f, 1.0f, 0.0f)));
            animatorSet.start();
        }
        // The new view animates back from the -delta offset and alpha 0 set in animateChange,
        // running alongside the old view's set.
        if (newHolder != null) {
            final ViewPropertyAnimator newViewAnimation = newHolder.animate();
            mChangeAnimations.add(changeInfo.mNewHolder);
            // Ends at full scale and alpha with no offset, undoing what animateChange set on the new view.
            newViewAnimation.translationX(0).translationY(0).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200L);
            newViewAnimation.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(final Animator animator) {
                    dispatchChangeStarting(changeInfo.mNewHolder, false);
                }

                @Override
                public void onAnimationEnd(final Animator animator) {
                    newViewAnimation.setListener(null);
                    setAnimationEnd(changeInfo.mNewHolder);
                    dispatchChangeFinished(changeInfo.mNewHolder, false);
                    mChangeAnimations.remove(changeInfo.mNewHolder);
                    dispatchFinishedWhenDone();
                }
            });
            newViewAnimation.start();
        }
    }

    /**
     * 新增图标动画
     *
     * @param changeInfo changeInfo
     * @param oldHolder  oldHolder
     * @param newHolder  newHolder
     */
    public void addIconAnimation(final ChangeInfo changeInfo, final View oldHolder, final View newHolder) {
        // The new item fades in with the add factors only after a 200 ms start delay, while the
        // old view moves and fades over 400 ms, so both finish at 400 ms.
        if (newHolder != null) {
            mChangeAnimations.add(changeInfo.mNewHolder);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200L).setStartDelay(200L);
            animatorSet.setInterpolator(new FastOutSlowInInterpolator());
            animatorSet.addListener(getHandleIconAnimListener(animatorSet, changeInfo.mNewHolder, false));
            animatorSet.playTogether(setAnimationInit(changeInfo.mNewHolder, new AnimationFactor(0.5f, 1.0f, 0.0f, 1.0f)));
            animatorSet.start();
        }
        if (oldHolder != null) {
            final ViewPropertyAnimator oldViewAnimation = oldHolder.animate().setDuration(400L);
            mChangeAnimations.add(changeInfo.mOldHolder);
            // Moves the old view by the whole layout distance while its alpha drops to 0; for
            // example mFromX 0 and mToX 80 give translationX 80.
            oldViewAnimation.translationX(changeInfo.mToX - changeInfo.mFromX);
            oldViewAnimation.translationY(changeInfo.mToY - changeInfo.mFromY);
            oldViewAnimation.alpha(0);
            oldViewAnimation.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(final Animator animator) {
                    dispatchChangeStarting(changeInfo.mOldHolder, true);
                }

                @Override
                public void onAnimationEnd(final Animator animator) {
                    oldViewAnimation.setListener(null);
                    setAnimationEnd(changeInfo.mOldHolder);
                    dispatchChangeFinished(changeInfo.mOldHolder, true);
                    mChangeAnimations.remove(changeInfo.mOldHolder);
                    dispatchFinishedWhenDone();
                }
            }).start();
        }
    }

    /**
     * Shared listener for the AnimatorSet-based change animations; despite its name, the holder
     * can be either side, and isOldItem is passed to dispatchChangeStarting and
     * handleDelOrShowAnimEnd to tell which side it is.
     */
    private AnimatorListenerAdapter getHandleIconAnimListener(final AnimatorSet animatorSet,
                                                              final RecyclerView.ViewHolder newHolder,
                                                              final boolean isOldItem) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animator) {
                dispatchChangeStarting(newHolder, isOldItem);
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                handleDelOrShowAnimEnd(animatorSet, newHolder, isOldItem);
            }
        };
    }

    /**
     * 编辑按钮出现或消失
     *
     * @param changeInfo changeInfo
     * @param oldHolder  oldHolder
     * @param newHolder  newHolder
     */
    private void editorButtonChangeAnimation(final ChangeInfo changeInfo, final View oldHolder, final View newHolder) {
        // Runs the old view's spring fade and the new view's spring fade-in; the new one waits one
        // spring duration, so it begins as the old one ends.
        if (changeInfo == null) {
            return;
        }
        oldViewSHowAnimation(changeInfo, oldHolder);
        newViewShowAnimation(changeInfo, newHolder);
    }

    /**
     * 编辑按钮消失动画，可添加，可去除点亮
     *
     * @param changeInfo changeInfo
     * @param oldHolder  oldHolder
     */
    private void oldViewSHowAnimation(final ChangeInfo changeInfo, final View oldHolder) {
        // Without an old view nothing is queued, so only the new view's fade-in runs.
        if (changeInfo == null || oldHolder == null) {
            return;
        }
        mChangeAnimations.add(changeInfo.mOldHolder);
        final AnimatorSet animatorSet = new AnimatorSet();
        // Duration and interpolator come from SpringAnimationHelper, so this swap follows its
        // spring timing rather than the fixed 200 ms used elsewhere.
        final long duration = SpringAnimationHelper.getDefaultSpringDuration();
        animatorSet.setDuration(duration);
        final TimeInterpolator springInterpolator = SpringAnimationHelper.getSpringInterpolator();
        animatorSet.setInterpolator(springInterpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animator) {
                dispatchChangeStarting(changeInfo.mOldHolder, true);
                // At start, the background of the old item's first child gets a multiply color
                // filter, tinting it while it fades.
                if (oldHolder instanceof RelativeLayout) {
                    final ColorFilter colorFilter = new PorterDuffColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
                    final View imgBg = ((RelativeLayout) oldHolder).getChildAt(0);
                    imgBg.getBackground().setColorFilter(colorFilter);
                }
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                handleDelOrShowAnimEnd(animatorSet, changeInfo.mOldHolder, true);
            }
        });
        // The factor pairs here are the reverse of those in newViewShowAnimation, so the old
        // button fades out along the path the new one fades in.
        animatorSet.playTogether(setEditorAnimationInit(changeInfo.mOldHolder, new AnimationFactor(1.0f, 0.9f, 1.0f, 0.5f)));
        animatorSet.start();
    }

    private void handleDelOrShowAnimEnd(final AnimatorSet animatorSet,
                                        final RecyclerView.ViewHolder holder,
                                        final boolean isOldHolder) {
        // With a null set nothing is cleaned up, so the dispatch and list removal are skipped.
        if (animatorSet == null) {
            return;
        }
        animatorSet.addListener(null);
        // The view state is finalized and the change dispatched before the holder leaves
        // mChangeAnimations, so dispatchFinishedWhenDone checks against the updated list.
        setAnimationEnd(holder);
        dispatchChangeFinished(holder, isOldHolder);
        mChangeAnimations.remove(holder);
        dispatchFinishedWhenDone();
    }

    /**
     * 编辑按钮出现动画，可添加，可去除点亮
     *
     * @param changeInfo changeInfo
     * @param newHolder  newHolder
     */
    private void newViewShowAnimation(final ChangeInfo changeInfo, final View newHolder) {
        if (newHolder != null) {
            mChangeAnimations.add(changeInfo.mNewHolder);
            final AnimatorSet animatorSet = new AnimatorSet();
            final long duration = SpringAnimationHelper.getDefaultSpringDuration();
            // The start delay equals the duration: with a spring duration d, the fade-in runs from
            // d to 2d, right after the old view's set ends at d.
            animatorSet.setDuration(duration).setStartDelay(duration);
            final TimeInterpolator springInterpolator = SpringAnimationHelper.getSpringInterpolator();
            animatorSet.setInterpolator(springInterpolator);
            animatorSet.addListener(getHandleIconAnimListener(animatorSet, changeInfo.mNewHolder, false));
            animatorSet.playTogether(setEditorAnimationInit(changeInfo.mNewHolder, new AnimationFactor(0.9f, 1.0f, 0.5f, 1.0f)));
            animatorSet.start();
        }
    }

    /**
     * Builds the editor swap animators. An alpha animator on the whole item is always included,
     * with a null target when the holder is null. When the root is a RelativeLayout whose first
     * child is an ImageView, scaleX, scaleY and alpha animators on that child are added, giving
     * four animators in all.
     */
    private List<Animator> setEditorAnimationInit(final RecyclerView.ViewHolder holder,
                                                  final AnimationFactor factor) {
        final List<Animator> animators = new ArrayList<>(16);
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder == null ? null : holder.itemView,
                "alpha", factor.mAlphaFrom, factor.mAlphaTo);
        animators.add(alphaAnimator);
        View firstChild = null;
        RelativeLayout itemHolder = null;
        if (holder != null && holder.itemView instanceof RelativeLayout) {
            itemHolder = (RelativeLayout) holder.itemView;
        }
        if (itemHolder == null) {
            return animators;
        }
        firstChild = itemHolder.getChildAt(0);
        // Only an ImageView first child is scaled; any other layout gets just the item's alpha
        // animator.
        if (firstChild instanceof ImageView) {
            final Animator scaleXAnimator = ObjectAnimator.ofFloat(firstChild, "scaleX",
                    factor.mScaleFrom, factor.mScaleTo);
            final Animator scaleYAnimator = ObjectAnimator.ofFloat(firstChild, "scaleY",
                    factor.mScaleFrom, factor.mScaleTo);
            final Animator alphaChildAnimator = ObjectAnimator.ofFloat(firstChild, "alpha",
                    factor.mAlphaFrom, factor.mAlphaTo);
            animators.add(scaleXAnimator);
            animators.add(scaleYAnimator);
            animators.add(alphaChildAnimator);
        }
        return animators;
    }
}
