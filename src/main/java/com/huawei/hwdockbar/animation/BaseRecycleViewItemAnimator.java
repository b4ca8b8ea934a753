package com.huawei.hwdockbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Base item animator of the dock and editor lists. It queues the add, remove, move and change
 * requests of RecyclerView and runs them in runPendingAnimations: removals first, then moves and
 * changes after the remove duration, then additions after those. Removals and additions fade by
 * default; moves slide back from the old position; changes are left to the subclass
 * (animateChangeImpl).
 *
 * <p>A subclass that runs its own animation adds the holder to the matching m*Animations list when
 * it starts, and on its end removes it, dispatches the finish and calls dispatchFinishedWhenDone.
 * Item layouts handled: a RelativeLayout whose child 0 is either a FrameLayout [icon, delete
 * badge] or an ImageView, and whose child 1, if present, is the label.
 */
public abstract class BaseRecycleViewItemAnimator extends SimpleItemAnimator {
    private static TimeInterpolator sDefaultInterpolator;

    protected List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();

    protected List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();

    protected List<ChangeInfo> mPendingChanges = new ArrayList<>();

    protected List<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();

    protected List<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();

    protected List<RecyclerView.ViewHolder> mChangeAnimations = new ArrayList<>();

    private List<MoveInfo> mPendingMoves = new ArrayList<>();

    private List<RecyclerView.ViewHolder> mMoveAnimations = new ArrayList<>();

    private List<List<RecyclerView.ViewHolder>> mAdditionsList = new ArrayList<>();

    private List<List<MoveInfo>> mMovesList = new ArrayList<>();

    private List<List<ChangeInfo>> mChangesList = new ArrayList<>();

    /**
     * One change between an old and a new holder, with the old and new top-left positions. The
     * holders are cleared only while the change is still waiting to run and its holder is ended.
     */
    protected static class ChangeInfo {
        public RecyclerView.ViewHolder mOldHolder;
        public RecyclerView.ViewHolder mNewHolder;
        public int mFromX;
        public int mFromY;
        public int mToX;
        public int mToY;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, Point from, Point to) {
            mOldHolder = oldHolder;
            mNewHolder = newHolder;
            mFromX = from.x;
            mFromY = from.y;
            mToX = to.x;
            mToY = to.y;
        }
    }

    /**
     * Start and end scale and alpha of an appear or disappear animation.
     */
    protected static class AnimationFactor {
        public final float mScaleFrom;
        public final float mScaleTo;
        public final float mAlphaFrom;
        public final float mAlphaTo;

        public AnimationFactor(float scaleFrom, float scaleTo, float alphaFrom, float alphaTo) {
            mScaleFrom = scaleFrom;
            mScaleTo = scaleTo;
            mAlphaFrom = alphaFrom;
            mAlphaTo = alphaTo;
        }
    }

    private static class MoveInfo {
        private final RecyclerView.ViewHolder mHolder;
        private final int mFromX;
        private final int mFromY;
        private final int mToX;
        private final int mToY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            mHolder = holder;
            mFromX = fromX;
            mFromY = fromY;
            mToX = toX;
            mToY = toY;
        }
    }

    /**
     * Plays one queued change. The subclass adds the holders it animates to mChangeAnimations;
     * a change that adds neither is finished right after this returns.
     */
    public abstract void animateChangeImpl(ChangeInfo changeInfo);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        // Hidden until its fade-in runs.
        holder.itemView.setAlpha(0);
        mPendingAdditions.add(holder);
        return true;
    }

    /**
     * Queues a slide from the old position: the view is put back by the distance (plus any
     * translation it still has) and slides to 0 when the moves run. No distance finishes the move
     * at once and returns false.
     */
    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        int startX = fromX + (int) view.getTranslationX();
        int startY = fromY + (int) view.getTranslationY();
        resetAnimation(holder);
        int deltaX = toX - startX;
        int deltaY = toY - startY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        mPendingMoves.add(new MoveInfo(holder, startX, startY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        boolean isRemovalsPending = !mPendingRemovals.isEmpty();
        boolean isMovesPending = !mPendingMoves.isEmpty();
        boolean isChangesPending = !mPendingChanges.isEmpty();
        boolean isAdditionsPending = !mPendingAdditions.isEmpty();
        if (!isRemovalsPending && !isMovesPending && !isChangesPending && !isAdditionsPending) {
            return;
        }
        List<RecyclerView.ViewHolder> removals = new ArrayList<>(mPendingRemovals);
        mPendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : removals) {
            animateRemoveImpl(holder);
        }
        if (isMovesPending) {
            final List<MoveInfo> moves = new ArrayList<>(mPendingMoves);
            mMovesList.add(moves);
            mPendingMoves.clear();
            Runnable mover = () -> {
                for (MoveInfo moveInfo : moves) {
                    animateMoveImpl(moveInfo.mHolder, moveInfo.mFromX, moveInfo.mFromY, moveInfo.mToX, moveInfo.mToY);
                }
                moves.clear();
                mMovesList.remove(moves);
            };
            if (isRemovalsPending) {
                moves.get(0).mHolder.itemView.postOnAnimationDelayed(mover, getRemoveDuration());
            } else {
                mover.run();
            }
        }
        if (isChangesPending) {
            final List<ChangeInfo> changes = new ArrayList<>(mPendingChanges);
            mChangesList.add(changes);
            mPendingChanges.clear();
            Runnable changer = () -> {
                for (ChangeInfo change : changes) {
                    animateChangeImpl(change);
                    finishUnanimatedChange(change);
                }
                changes.clear();
                mChangesList.remove(changes);
                dispatchFinishedWhenDone();
            };
            if (isRemovalsPending) {
                changes.get(0).mOldHolder.itemView.postOnAnimationDelayed(changer, getRemoveDuration());
            } else {
                changer.run();
            }
        }
        if (isAdditionsPending) {
            final List<RecyclerView.ViewHolder> additions = new ArrayList<>(mPendingAdditions);
            mAdditionsList.add(additions);
            mPendingAdditions.clear();
            Runnable adder = () -> {
                for (RecyclerView.ViewHolder holder : additions) {
                    animateAddImpl(holder);
                }
                additions.clear();
                mAdditionsList.remove(additions);
            };
            if (isRemovalsPending || isMovesPending || isChangesPending) {
                long removeDuration = isRemovalsPending ? getRemoveDuration() : 0;
                long moveDuration = isMovesPending ? getMoveDuration() : 0;
                long changeDuration = isChangesPending ? getChangeDuration() : 0;
                long totalDelay = removeDuration + Math.max(moveDuration, changeDuration);
                additions.get(0).itemView.postOnAnimationDelayed(adder, totalDelay);
            } else {
                adder.run();
            }
        }
    }

    /**
     * Default removal: the item fades out, then its views are restored for reuse.
     */
    public void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        mRemoveAnimations.add(holder);
        animation.setDuration(getRemoveDuration()).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                view.setAlpha(1);
                setChildViewInit(holder);
                dispatchRemoveFinished(holder);
                mRemoveAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    /**
     * Default addition: the item, hidden by animateAdd, fades in.
     */
    public void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        mAddAnimations.add(holder);
        animation.alpha(1).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                view.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                setChildViewInit(holder);
                dispatchAddFinished(holder);
                mAddAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    private void animateMoveImpl(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        if (deltaX != 0) {
            view.animate().translationX(0);
        }
        if (deltaY != 0) {
            view.animate().translationY(0);
        }
        final ViewPropertyAnimator animation = view.animate();
        mMoveAnimations.add(holder);
        animation.setDuration(getMoveDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchMoveStarting(holder);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (deltaX != 0) {
                    view.setTranslationX(0);
                }
                if (deltaY != 0) {
                    view.setTranslationY(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                dispatchMoveFinished(holder);
                mMoveAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    /**
     * A change whose holders the subclass did not animate would keep RecyclerView waiting for
     * them, so they are restored and finished here.
     */
    private void finishUnanimatedChange(ChangeInfo change) {
        if ((change.mOldHolder != null && mChangeAnimations.contains(change.mOldHolder))
                || (change.mNewHolder != null && mChangeAnimations.contains(change.mNewHolder))) {
            return;
        }
        if (change.mOldHolder != null) {
            setAnimationEnd(change.mOldHolder);
            dispatchChangeFinished(change.mOldHolder, true);
        }
        if (change.mNewHolder != null) {
            setAnimationEnd(change.mNewHolder);
            dispatchChangeFinished(change.mNewHolder, false);
        }
    }

    /**
     * Animators for the views an appear or disappear changes: the item alpha; for a FrameLayout
     * child 0, the scale and alpha of its icon and the alpha of its delete badge; for an ImageView
     * child 0, its scale and alpha; and the alpha of the label (child 1). The list is new and can
     * be added to.
     */
    public List<Animator> setAnimationInit(RecyclerView.ViewHolder holder, AnimationFactor factor) {
        List<Animator> animators = new ArrayList<>();
        if (holder == null || factor == null) {
            return animators;
        }
        animators.add(ObjectAnimator.ofFloat(holder.itemView, "alpha", factor.mAlphaFrom, factor.mAlphaTo));
        if (!(holder.itemView instanceof RelativeLayout)) {
            return animators;
        }
        RelativeLayout itemView = (RelativeLayout) holder.itemView;
        View child = itemView.getChildAt(0);
        View icon = null;
        if (child instanceof FrameLayout) {
            icon = ((FrameLayout) child).getChildAt(0);
            View deleteIcon = ((FrameLayout) child).getChildAt(1);
            if (deleteIcon != null) {
                animators.add(ObjectAnimator.ofFloat(deleteIcon, "alpha", factor.mAlphaFrom, factor.mAlphaTo));
            }
        } else if (child instanceof ImageView) {
            icon = child;
        }
        if (icon != null) {
            animators.add(ObjectAnimator.ofFloat(icon, "scaleX", factor.mScaleFrom, factor.mScaleTo));
            animators.add(ObjectAnimator.ofFloat(icon, "scaleY", factor.mScaleFrom, factor.mScaleTo));
            animators.add(ObjectAnimator.ofFloat(icon, "alpha", factor.mAlphaFrom, factor.mAlphaTo));
        }
        View label = itemView.getChildAt(1);
        if (label != null) {
            animators.add(ObjectAnimator.ofFloat(label, "alpha", factor.mAlphaFrom, factor.mAlphaTo));
        }
        return animators;
    }

    /**
     * Puts back full scale and alpha on the item and on the views setAnimationInit animates, so a
     * reused view shows normally.
     */
    public void setChildViewInit(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        holder.itemView.setScaleX(1);
        holder.itemView.setScaleY(1);
        if (!(holder.itemView instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout itemView = (RelativeLayout) holder.itemView;
        View child = itemView.getChildAt(0);
        if (child instanceof FrameLayout) {
            resetView(((FrameLayout) child).getChildAt(0));
            resetView(((FrameLayout) child).getChildAt(1));
        } else {
            resetView(child);
        }
        resetView(itemView.getChildAt(1));
    }

    private static void resetView(View view) {
        if (view != null) {
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }

    /**
     * Resets the item after its change animation, before the holder is finished and reused:
     * alpha 1, no translation, scale 1, and the child views as setChildViewInit leaves them.
     */
    protected void setAnimationEnd(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        View view = holder.itemView;
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
        setChildViewInit(holder);
    }

    /**
     * Ends any animation of the holder now. The default interpolator is put back first, since
     * an interpolator left on the view's animator would be reused by the next animation.
     */
    protected void resetAnimation(RecyclerView.ViewHolder holder) {
        if (sDefaultInterpolator == null) {
            sDefaultInterpolator = new ValueAnimator().getInterpolator();
        }
        holder.itemView.animate().setInterpolator(sDefaultInterpolator);
        endAnimation(holder);
    }

    /**
     * Tells RecyclerView that all animations are over once nothing is queued or running.
     */
    protected void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        final View view = item.itemView;
        // Ends a running fade or slide of this view; its own end listener dispatches the finish.
        view.animate().cancel();
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            if (mPendingMoves.get(i).mHolder == item) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchMoveFinished(item);
                mPendingMoves.remove(i);
            }
        }
        endChangeAnimation(mPendingChanges, item);
        if (mPendingRemovals.remove(item)) {
            setAnimationEnd(item);
            dispatchRemoveFinished(item);
        }
        if (mPendingAdditions.remove(item)) {
            setAnimationEnd(item);
            dispatchAddFinished(item);
        }
        for (int i = mChangesList.size() - 1; i >= 0; i--) {
            List<ChangeInfo> changes = mChangesList.get(i);
            endChangeAnimation(changes, item);
            if (changes.isEmpty()) {
                mChangesList.remove(i);
            }
        }
        for (int i = mMovesList.size() - 1; i >= 0; i--) {
            List<MoveInfo> moves = mMovesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                if (moves.get(j).mHolder == item) {
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    dispatchMoveFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        mMovesList.remove(i);
                    }
                    break;
                }
            }
        }
        for (int i = mAdditionsList.size() - 1; i >= 0; i--) {
            List<RecyclerView.ViewHolder> additions = mAdditionsList.get(i);
            if (additions.remove(item)) {
                setAnimationEnd(item);
                dispatchAddFinished(item);
                if (additions.isEmpty()) {
                    mAdditionsList.remove(i);
                }
            }
        }
        dispatchFinishedWhenDone();
    }

    private void endChangeAnimation(List<ChangeInfo> infoList, RecyclerView.ViewHolder item) {
        for (int i = infoList.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = infoList.get(i);
            if (endChangeAnimationIfNecessary(changeInfo, item)
                    && changeInfo.mOldHolder == null && changeInfo.mNewHolder == null) {
                infoList.remove(changeInfo);
            }
        }
    }

    private void endChangeAnimationIfNecessary(ChangeInfo changeInfo) {
        if (changeInfo.mOldHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.mOldHolder);
        }
        if (changeInfo.mNewHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.mNewHolder);
        }
    }

    /**
     * Finishes the item's side of a change that has not run yet and clears it from the change.
     */
    private boolean endChangeAnimationIfNecessary(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        boolean isOldItem = false;
        if (changeInfo.mNewHolder == item) {
            changeInfo.mNewHolder = null;
        } else if (changeInfo.mOldHolder == item) {
            changeInfo.mOldHolder = null;
            isOldItem = true;
        } else {
            return false;
        }
        setAnimationEnd(item);
        dispatchChangeFinished(item, isOldItem);
        return true;
    }

    @Override
    public void endAnimations() {
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo item = mPendingMoves.get(i);
            item.mHolder.itemView.setTranslationX(0);
            item.mHolder.itemView.setTranslationY(0);
            dispatchMoveFinished(item.mHolder);
            mPendingMoves.remove(i);
        }
        for (int i = mPendingRemovals.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = mPendingRemovals.get(i);
            setAnimationEnd(item);
            dispatchRemoveFinished(item);
            mPendingRemovals.remove(i);
        }
        for (int i = mPendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = mPendingAdditions.get(i);
            setAnimationEnd(item);
            dispatchAddFinished(item);
            mPendingAdditions.remove(i);
        }
        for (int i = mPendingChanges.size() - 1; i >= 0; i--) {
            endChangeAnimationIfNecessary(mPendingChanges.get(i));
        }
        mPendingChanges.clear();
        if (!isRunning()) {
            return;
        }
        for (int i = mMovesList.size() - 1; i >= 0; i--) {
            List<MoveInfo> moves = mMovesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                moveInfo.mHolder.itemView.setTranslationX(0);
                moveInfo.mHolder.itemView.setTranslationY(0);
                dispatchMoveFinished(moveInfo.mHolder);
                moves.remove(j);
            }
            mMovesList.remove(moves);
        }
        for (int i = mAdditionsList.size() - 1; i >= 0; i--) {
            List<RecyclerView.ViewHolder> additions = mAdditionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                RecyclerView.ViewHolder item = additions.get(j);
                setAnimationEnd(item);
                dispatchAddFinished(item);
                additions.remove(j);
            }
            mAdditionsList.remove(additions);
        }
        for (int i = mChangesList.size() - 1; i >= 0; i--) {
            List<ChangeInfo> changes = mChangesList.get(i);
            for (int j = changes.size() - 1; j >= 0; j--) {
                endChangeAnimationIfNecessary(changes.get(j));
            }
            changes.clear();
            mChangesList.remove(changes);
        }
        // Running fades and slides end through their own listeners. Animator sets a subclass
        // started are not reachable from here and finish their holders themselves.
        cancelAll(mRemoveAnimations);
        cancelAll(mMoveAnimations);
        cancelAll(mAddAnimations);
        cancelAll(mChangeAnimations);
        dispatchAnimationsFinished();
    }

    private static void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            viewHolders.get(i).itemView.animate().cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return !mPendingAdditions.isEmpty()
                || !mPendingChanges.isEmpty()
                || !mPendingMoves.isEmpty()
                || !mPendingRemovals.isEmpty()
                || !mMoveAnimations.isEmpty()
                || !mRemoveAnimations.isEmpty()
                || !mAddAnimations.isEmpty()
                || !mChangeAnimations.isEmpty()
                || !mMovesList.isEmpty()
                || !mAdditionsList.isEmpty()
                || !mChangesList.isEmpty();
    }
}
