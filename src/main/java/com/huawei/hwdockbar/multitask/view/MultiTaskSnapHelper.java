/*
 * Snaps a horizontal RecyclerView so that the item nearest the center ends up centered, and turns
 * a fling into a jump of up to three items. findTargetSnapPosition scales the fling velocity for
 * screen density, feeds it to a FlingInterpolator to get a travel distance, and divides that by
 * the average laid-out item width to get a page count. That same step stores the interpolator and
 * a duration in fields. The scroller from createScroller reads those fields later, when its target
 * view is found, and animates the centering offset from calculateDistanceToFinalSnap.
 */
package com.huawei.hwdockbar.multitask.view;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.huawei.dynamicanimation.interpolator.FlingInterpolator;

/**
 * 实现视图平滑切换、 滚动
 *
 */
public class MultiTaskSnapHelper extends SnapHelper {
    /**
     * density_scale
     */
    private static final float DENSITY_BASE = 160.0f;

    /**
     * value 480
     */
    private static final float BASE_SCALE = 480.0f;

    /**
     * Horizontal orientation helper
     **/
    private OrientationHelper mHorizontalHelper;

    /**
     * RecyclerView
     **/
    private RecyclerView mRecyclerView;

    /**
     * Flinging movement speed.
     **/
    private float mSpeed;

    /**
     * single max fling page num
     **/
    private static final int MAX_FLING = 3;

    /**
     * single min fling page num
     **/
    private static final int MIN_FLING = -3;

    /**
     * FlingInterpolator
     **/
    private FlingInterpolator mFlingInterpolator;

    /**
     * Animation duration.
     **/
    private int mDuration;

    /**
     * 特殊动画系数
     **/
    private static final float SPRING_COEFFICIENT = 0.8f;

    /**
     * The RecyclerView is kept so createScroller and getDensitySpeed can reach its Context. They
     * need attachment first.
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Signed offset from the container center to the child's center. Example: padding 40 and total
     * space 1000 put the center at 540. A child starting at 300 and 400 wide has center 500,
     * giving -40.
     */
    private int getDistanceToCenterView(@NonNull RecyclerView.LayoutManager layoutManager,
                                        @NonNull View targetView, OrientationHelper helper) {
        if (helper == null) {
            return 0;
        }
        int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        // Only the x offset is filled in; the y offset stays 0 because snapping is horizontal
        // only.
        int[] distances = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            distances[0] =
                    getDistanceToCenterView(layoutManager, targetView, getHorizontalHelper(layoutManager));
        } else {
            distances[0] = 0;
        }
        return distances;
    }

    /**
     * Returns the adapter position to fling to, or NO_POSITION. NO_POSITION leaves RecyclerView to
     * run its ordinary fling. Side effect: this is where mFlingInterpolator and mDuration are
     * refreshed.
     */
    @Override
    public int findTargetSnapPosition(@Nullable RecyclerView.LayoutManager layoutManager, int velocityX,
                                      int velocityY) {
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider provider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // The vector toward the last item shows the layout direction: a negative x means positions
        // increase to the left.
        PointF vectorForEnd = provider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION;
        }

        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int nextPageSigned = getNextFlingDiff(layoutManager, helper, velocityX);
        // A single fling moves at most three items either way, however fast it is.
        if (nextPageSigned > MAX_FLING) {
            nextPageSigned = MAX_FLING;
        }
        if (nextPageSigned < MIN_FLING) {
            nextPageSigned = MIN_FLING;
        }
        // In a reversed layout, a positive swipe distance must move toward lower positions, so the
        // sign flips.
        if (vectorForEnd.x < 0) {
            nextPageSigned = -nextPageSigned;
        }

        // A fling too short to round to one page produces no target.
        if (nextPageSigned == 0) {
            return RecyclerView.NO_POSITION;
        }

        View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }
        int currentPosition = layoutManager.getPosition(currentView);
        // Example: the centered item is at 4, the fling gives +3 pages, and there are 6 items, so
        // 7 is clamped to 5.
        int targetPos = currentPosition + nextPageSigned;
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }

    /**
     * Builds the scroller that animates a fling to its target. It needs a ScrollVectorProvider and
     * an attached RecyclerView.
     */
    @Nullable
    @Override
    protected RecyclerView.SmoothScroller createScroller(
            @Nullable RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected void onTargetFound(@NonNull View targetView, @NonNull RecyclerView.State state,
                                         @NonNull Action action) {
                if (targetView != null && state != null && action != null) {
                    int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, targetView);
                    if (snapDistances == null || snapDistances.length < 2) {
                        return;
                    }

                    final int dx = snapDistances[0];
                    final int time = calculateTimeForDeceleration(dx);
                    // The motion is started only when calculateTimeForDeceleration reports a
                    // positive time for dx. The motion itself uses the duration and interpolator
                    // stored by getNextFlingDiff, not that time.
                    if (time > 0) {
                        action.update(dx, 0, mDuration, mFlingInterpolator);
                    }
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is milliseconds per pixel; for example, 480 dpi gives 0.0625 ms per pixel
                // while the scroller is still seeking the target.
                return 30.0f / displayMetrics.densityDpi;
            }
        };
    }

    /**
     * 获取当前屏幕中间位置的view
     **/
    @Nullable
    @Override
    public View findSnapView(@Nullable RecyclerView.LayoutManager layoutManager) {
        // Returns the child whose center is closest to the container center, or null when nothing
        // is laid out.
        return getCenterView(layoutManager, getHorizontalHelper(layoutManager));
    }


    @Nullable
    private View getCenterView(RecyclerView.LayoutManager layoutManager,
                               @NonNull OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            // The comparison is strict, so when two children are equally close, the earlier one in
            // child order wins.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * 根据惯性滑动距离计算翻页数
     **/
    private int getNextFlingDiff(RecyclerView.LayoutManager layoutManager, OrientationHelper helper,
                                 int velocityX) {
        // Converts velocity into a signed page count. Any non-zero speed creates a new
        // FlingInterpolator, whose end offset is the travel distance. The interpolator's duration,
        // shortened by SPRING_COEFFICIENT, is stored for the scroller.
        setSpeed(velocityX);
        float totalDistance =
                isValidSpeed()?(mFlingInterpolator = new FlingInterpolator(mSpeed, SPRING_COEFFICIENT)).getEndOffset():0f;
        mDuration = (int) (mFlingInterpolator.getDuration() * SPRING_COEFFICIENT);

        final float distancePerChild = getLengthPerChild(layoutManager, helper);
        if (distancePerChild <= 0) {
            return 0;
        }
        return computePage(totalDistance, distancePerChild);
    }

    /**
     * Example: a distance of -1500 with 400 per child gives round(3.75) = 4 pages, returned as -4.
     */
    private int computePage(float distance, float distancePerChild) {
        int page = Math.round(Math.abs(distance) / distancePerChild);
        return distance > 0 ? page : -page;
    }

    /**
     * Calculation drift block
     **/
    private float getLengthPerChild(@NonNull RecyclerView.LayoutManager layoutManager,
                                    @NonNull OrientationHelper helper) {
        // Average pixel span per item, taken from the lowest-position view to the highest-position
        // view. It returns 1f when nothing usable is laid out, so callers never divide by zero.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return 1f;
        }
        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int pos = layoutManager.getPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            if (pos < minPos) {
                minPos = pos;
                minPosView = child;
            }
            if (pos > maxPos) {
                maxPos = pos;
                maxPosView = child;
            }
        }
        if (minPosView == null || maxPosView == null) {
            return 1f;
        }
        int start = Math.min(helper.getDecoratedStart(minPosView),
                helper.getDecoratedStart(maxPosView));
        int end = Math.max(helper.getDecoratedEnd(minPosView),
                helper.getDecoratedEnd(maxPosView));
        int distance = end - start;
        if (distance == 0) {
            return 1f;
        }
        // Example: views at positions 2 to 4 spanning from 100 to 1300 give 1200 / 3 = 400 pixels
        // per item.
        return 1f * distance / ((maxPos - minPos) + 1);
    }

    /**
     * The helper is created once, for the first layout manager seen, and reused after that.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    private float getDensitySpeed(float speed) {
        DisplayMetrics metrics = mRecyclerView.getContext().getResources().getDisplayMetrics();
        // Normalizes velocity to a density of 3.0. At density 3 the speed is unchanged; at density
        // 2, a velocity of 2000 becomes 480 / 320 * 2000 = 3000.
        return BASE_SCALE / (DENSITY_BASE * metrics.density) * speed;
    }

    private void setSpeed(float speed) {
        mSpeed = getDensitySpeed(speed);
    }

    /**
     * Current speed judgment.
     */
    private boolean isValidSpeed() {
        // A zero speed skips building a new interpolator, which makes the fling distance 0.
        return Float.compare(mSpeed, 0.0f) != 0;
    }
}
