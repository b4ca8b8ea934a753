/*
 * Acts as a drop target that reacts to drag events. While a drag hovers, it animates a pending
 * preview view to show where a dragged app will open. On drop, it launches the app from the clip's
 * intent, records stats, plays a drop animation and dismisses the float window; on drag end, it
 * notifies the hot area view model. Utils.isOpenLauncherEditor() picks one of two modes: the plain
 * mode only scales and fades the pending view, while the editor mode splits the screen by mSplit,
 * starts the editor activity in one half and the dragged app in the other, and moves a second
 * target view into the opposite half. mIsDropHandled links handleDrop to handleDragEnded, and the
 * static sIsReportCancelDrop is shared across instances. The four setters must be called before
 * drags arrive, and clearResource nulls what they set.
 */
package com.huawei.hwdockbar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.UserHandle;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.ImageView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.EditorLauncherActivity;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.animation.interpolator.FastOutSlowInInterpolator;
import com.huawei.hwdockbar.base.BaseViewModel;
import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.helper.StatusControl;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;
import com.huawei.hwdockbar.multitask.bean.MultiTaskRecyclerBean;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.utils.DragDropUtils;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.Utils;

import java.util.List;

/**
 * Launcher hot area view
 *
 */
public class LaunchHotAreaView extends ClipImageView implements DragAnimationAdapter.ScaleUpAnimationListener {
    private static final String TAG = "LaunchHotAreaView";

    /**
     * Preview shown inside the hot area: made visible and animated on enter, exit and drop, and
     * given the last drag bitmap in onAnimationDone; enter dereferences it without a null check.
     */
    private ClipImageView mPendingView;

    /**
     * Report cancel drop event at most once.
     */
    private static boolean sIsReportCancelDrop;

    /**
     * Set by handleDrop and cleared on DRAG_STARTED; handleDragEnded reads it so the end-of-drop
     * message is sent from there only when no drop animation will send it.
     */
    private boolean mIsDropHandled = false;

    /**
     * Scratch holder overwritten by each playDropViewAnimation and initViewScale call and read
     * only within that same call.
     */
    private AnimationBean mAnimationBean;

    /**
     * Used to dismiss the drag icon when the drop animation ends and as the source of the bitmap
     * in onAnimationDone.
     */
    private DragAnimationAdapter mDragAdapter;

    /**
     * Supplies the dock and hot area view models; drop, enter and end handling dereference it
     * without null checks, so it must be set first.
     */
    private DockMainService mDockMainService;

    /**
     * Editor-mode companion of mPendingView that is scaled into the split half opposite the
     * pending view.
     */
    private ClipImageView mTargetView;

    /**
     * Split kind from styleable index 0, read only in editor mode and otherwise left at 0; 3 and 4
     * are vertical, any other value is treated as horizontal.
     */
    private int mSplit = 0;

    public LaunchHotAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Utils.isOpenLauncherEditor()) {
            // Attributes are read only when the editor is open, so in plain mode mSplit stays 0
            // and isPushToPrimaryWindow falls to its horizontal branch.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HotAreaView);
            mSplit = typedArray.getInteger(0, 0);
            typedArray.recycle();
            Log.d(TAG, "debug get split = ", mSplit);
        }
    }

    public void setPendingView(ClipImageView targetView) {
        mPendingView = targetView;
    }

    public void setTargetView(ClipImageView targetView) {
        mTargetView = targetView;
    }

    /**
     * Decides which half the dragged app goes to: 3 gives true and 4 false in any locale; 1 gives
     * true in a left-to-right locale and false in a right-aligned one; 0 or 2 give the reverse.
     */
    boolean isPushToPrimaryWindow() {
        boolean result;
        // split 3 and 4 are vertical splits, 3 being the primary window
        if (mSplit == 3 || mSplit == 4) {
            result = mSplit == 3;
        } else {
            // XOR flips the horizontal answer for right-aligned locales, where the left and right
            // halves swap, e.g. mSplit 2 with right alignment gives false ^ true = true.
            result = (mSplit == 1) ^ Utils.isLocaleRightAligned();
        }
        return result;
    }

    /**
     * True only for the two vertical split values 3 and 4; every other value, including the
     * default 0, means a horizontal split.
     */
    boolean isVertical() {
        if (mSplit == 3 || mSplit == 4) {
            return true;
        }
        return false;
    }

    public void setDragAdapter(DragAnimationAdapter adapter) {
        mDragAdapter = adapter;
    }

    public ClipImageView getPendingView() {
        return mPendingView;
    }

    /**
     * Returns true for every non-null event so the view keeps getting events for the current drag,
     * since Android stops delivering them if DRAG_STARTED is refused; a null event returns false.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // A new drag resets per-drag state, and clearing the static flag lets this drag
                // report its own cancel stat once.
                mIsDropHandled = false;
                setHasReportedCancelDrop(false);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                Log.i(TAG, "action drag ended!");
                handleDragEnded(event);
                break;
            case DragEvent.ACTION_DROP:
                Log.i(TAG, "action drag dropped!");
                // The global drop flag is raised before handleDrop runs, so it is already set
                // during the launch and animations.
                StatusControl.setIsHandleDrop(true);
                handleDrop(event);
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                Log.i(TAG, "action drag entered!");
                handleDragEntered();
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                Log.i(TAG, "action drag exited!");
                handleDragExited();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Marks whether the cancel drop event has already been reported.
     *
     * @param isReported if has reported.
     */
    public static void setHasReportedCancelDrop(boolean isReported) {
        sIsReportCancelDrop = isReported;
    }

    private void handleDrop(DragEvent event) {
        // Plain mode marks the drop handled before launching; editor mode does it after the launch
        // below. Both are done before DRAG_ENDED, which arrives after DROP.
        if (!Utils.isOpenLauncherEditor()) {
            mIsDropHandled = true;
        }

        // The stat id depends on whether the dragged app came from the recommended list.
        if (DockStat.getIsRecommendApp()) {
            DockStat.statWithDisplayMode(991330026, DockStat.getDragPackage(), true);
        } else {
            DockStat.statWithDisplayMode(991330016, DockStat.getDragPackage(), true);
        }

        // The pasteboard package is not launched from the clip's intent; playDropAnimation starts
        // it through DragDropUtils when the animation ends. Other packages use the intent of the
        // first clip item.
        if (!"com.huawei.distributedpasteboard".equals(DockStat.getDragPackage())) {
            startApplication(event.getClipData().getItemAt(0).getIntent());
        }

        // In editor mode both views animate back to the bean's fixed values, the target taking the
        // side opposite the pending view.
        if (Utils.isOpenLauncherEditor()) {
            mIsDropHandled = true;
            if (mTargetView != null) {
                playDropViewAnimation(mTargetView, !isPushToPrimaryWindow());
            }

            if (mPendingView != null) {
                playDropViewAnimation(mPendingView, isPushToPrimaryWindow());
            }
        }

        // Play drop animation
        playDropAnimation();

        // Dismiss the float window
        mDockMainService.getDockViewModel()
            .getUiHandler()
            .sendMessage(MessageBeanUtils.getCommandMessage("FloatWindowDismissOperation"));

        Utils.setDragStatus(false);
    }

    /**
     * Play drop animation
     */
    private void playDropAnimation() {
        AnimatorSet animSet = new AnimatorSet();
        if (!Utils.isOpenLauncherEditor()) {
            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(mPendingView, "scaleX", 0.95f, 1f);
            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(mPendingView, "scaleY", 0.95f, 1f);
            animSet.playTogether(animScaleX, animScaleY);
        } else {
            ObjectAnimator targetAlphaPending = ObjectAnimator.ofFloat(mPendingView, "alpha", 1f, 0f);
            ObjectAnimator targetAlpha = ObjectAnimator.ofFloat(mTargetView, "alpha", 0.5f, 0f);
            animSet.playTogether(targetAlphaPending, targetAlpha);
        }
        animSet.setDuration(400L);
        animSet.setInterpolator(new FastOutSlowInInterpolator());
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The pasteboard package skipped in handleDrop is started only here, after the
                // animation, through DragDropUtils.
                if ("com.huawei.distributedpasteboard".equals(DockStat.getDragPackage())) {
                    DragDropUtils.startDragDropApp(getContext());
                }

                // Dismiss the drag icon and notify that the drop animation is done
                mDragAdapter.dismissDragIcon();
                BaseViewModel hotAreaViewModel = mDockMainService.getHotAreaViewModel();
                if (!Utils.isOpenLauncherEditor()) {
                    hotAreaViewModel.getUiHandler().sendEmptyMessage(26);
                } else {
                    hotAreaViewModel.getUiHandler().sendEmptyMessage(30);
                }
                Log.i(TAG, "onAnimationEnd.");
            }
        });

        animSet.start();
    }

    /**
     * Start application
     *
     * @param intent intent
     */
    private void startApplication(Intent intent) {
        if (!Utils.isOpenLauncherEditor()) {
            ActivityOptions options = ActivityOptions.makeBasic();
            ActivityManagerEx.setLaunchWindowingMode(options, 1, getContext());
            // Sets the class loader so the parcelable MultiTaskAppBean extra can be unmarshalled
            // when the KEY_MULTI_TASK lookups read it.
            intent.setExtrasClassLoader(MultiTaskAppBean.class.getClassLoader());
            UserHandle userHandle = UserHandleEx.getUserHandle(IntentDataUtils.getIntentIntExtra(intent,
                "userId", 0));
            if (IntentDataUtils.getIntArrayExtra(intent, "taskIds") == null && IntentDataUtils.getIntentParcelableExtra(
                intent, "KEY_MULTI_TASK") == null) {
                try {
                    ContextEx.startActivityAsUser(getContext(), intent, options.toBundle(), userHandle);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "do not find activity");
                } catch (SecurityException e) {
                    Log.e(TAG, "do not have the permission to launch");
                }
            } else {
                startDragAppLauncherHotForLauncher(intent, options, userHandle);
            }
        } else {
            ActivityOptions placeOption1 = startLauncherSpilt();
            intent.setExtrasClassLoader(MultiTaskAppBean.class.getClassLoader());
            UserHandle userHandle = UserHandleEx.getUserHandle(IntentDataUtils.getIntentIntExtra(intent,
                "userId", 0));
            startDragAppLauncherHot(intent, placeOption1, userHandle);
        }
    }

    /**
     * Start Launcher Editor Spilt in speed bar drop
     *
     * @return options for launching the dropped app in the other split window
     */
    private ActivityOptions startLauncherSpilt() {
        Intent intent = new Intent();
        intent.setAction("com.huawei.hwdockbar.EDITORLAUNCHER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.huawei.hwdockbar");
        ComponentName componentName = new ComponentName("com.huawei.hwdockbar",
                EditorLauncherActivity.class.getName());
        intent.setComponent(componentName);
        ActivityOptions placeOption = ActivityOptions.makeBasic();
        ActivityOptions placeOption1 = ActivityOptions.makeBasic();
        if (isPushToPrimaryWindow()) {
            ActivityManagerEx.setLaunchWindowingMode(placeOption, 100, getContext());
            ActivityManagerEx.setLaunchWindowingMode(placeOption1, 101, getContext());
        } else {
            ActivityManagerEx.setLaunchWindowingMode(placeOption, 101, getContext());
            ActivityManagerEx.setLaunchWindowingMode(placeOption1, 100, getContext());
        }
        try {
            // The editor activity always starts as the current user, whatever user the dragged
            // intent names.
            ContextEx.startActivityAsUser(getContext(), intent, placeOption1.toBundle(), UserHandleEx.CURRENT);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "do not find activity");
        } catch (SecurityException e) {
            Log.e(TAG, "do not have the permission to launch");
        }
        return placeOption;
    }

    /**
     * Launch precedence is taskIds extra first, then the KEY_MULTI_TASK bean, then the plain
     * intent; all three use the split options from startLauncherSpilt.
     */
    private void startDragAppLauncherHot(Intent intent, ActivityOptions options, UserHandle userHandle) {
        int[] taskIds = IntentDataUtils.getIntArrayExtra(intent, "taskIds");
        if (taskIds != null) {
            MultiUtils.startMultiInstanceActivityFromRecent(taskIds, options, getContext(), 0, false);
        } else {
            MultiTaskAppBean multiTaskAppBean =
                    IntentDataUtils.getIntentParcelableExtra(intent, "KEY_MULTI_TASK");
            if (multiTaskAppBean != null) {
                // A replace task id of -2 is set on the bean before it is handed to MultiUtils.
                multiTaskAppBean.setReplaceTaskId(-2);
                MultiUtils.startNewInstanceApp(multiTaskAppBean, getContext(), options, false);

            } else {
                // 打开默认样式,OPEN_MODE_NORMAL
                ContextEx.startActivityAsUser(getContext(), intent, options.toBundle(), userHandle);
            }
        }
    }

    /**
     * this method used to deal with the pushed hot area shown when push the hotarea when launcher
     * @param intent intent of the dragged app
     * @param options launch options
     * @param userHandle user to start the app as
     */
    private void startDragAppLauncherHotForLauncher(Intent intent, ActivityOptions options, UserHandle userHandle) {
        int[] taskIds = IntentDataUtils.getIntArrayExtra(intent, "taskIds");
        if (taskIds != null) {
            MultiUtils.startMultiInstanceActivityFromRecent(taskIds, options, getContext(), 0, false);
        } else {
            MultiTaskAppBean multiTaskAppBean =
                    IntentDataUtils.getIntentParcelableExtra(intent, "KEY_MULTI_TASK");
            if (multiTaskAppBean != null) {
                multiTaskAppBean.setReplaceTaskId(-2);
                List<MultiTaskRecyclerBean> multiTaskRecyclerBeanList = multiTaskAppBean.getMultiTaskRecyclerBeans();
                if (multiTaskRecyclerBeanList == null) {
                    return;
                } else if (multiTaskRecyclerBeanList.size() == 0) {
                    MultiUtils.startNewInstanceApp(multiTaskAppBean, getContext(), options, false);
                } else {
                    if (multiTaskRecyclerBeanList.get(multiTaskRecyclerBeanList.size() - 1) == null) {
                        return;
                    }
                    // Only the last recycler entry is used, e.g. entries with task ids 5, 7 and 9
                    // give the array [9].
                    int[] shouldStartTaskIds = new int[1];
                    shouldStartTaskIds[0] = multiTaskRecyclerBeanList
                            .get(multiTaskRecyclerBeanList.size() - 1).getTaskId();
                    MultiUtils.startMultiInstanceActivityFromRecent(shouldStartTaskIds, options, getContext(), 0, false);
                }

            } else {
                // 打开默认样式,OPEN_MODE_NORMAL
                ContextEx.startActivityAsUser(getContext(), intent, options.toBundle(), userHandle);
            }
        }
    }

    /**
     * Drag exit
     */
    void handleDragExited() {
        if (StatusControl.isScaledEditor() && StatusControl.isInScaleEditorAnimation()) {
            return;
        }

        if (!Utils.isOpenLauncherEditor()) {
            // Set mPendingView animation
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(mPendingView, "scaleX", 0.95f, 1f);
            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(mPendingView, "scaleY", 0.95f, 1f);
            ObjectAnimator animAlpha = ObjectAnimator.ofFloat(mPendingView, "alpha", 1f, 0f);

            animSet.playTogether(animScaleX, animScaleY, animAlpha);
            animSet.setDuration(250L);
            animSet.setInterpolator(new FastOutSlowInInterpolator());
            animSet.start();
        } else {
            // Fade PendingView
            playAlphaAnimation(mPendingView, 1.0f, 0.5f);
        }
    }

    /**
     * Drag enter
     */
    void handleDragEntered() {
        if (StatusControl.isScaledEditor() && StatusControl.isInScaleEditorAnimation()) {
            return;
        }
        if (Utils.isQuickDrag() && !StatusControl.isFoldDock() && StatusControl.isLongClickFromDock()) {
            mDockMainService.getDockViewModel()
                .getUiHandler()
                .sendMessage(
                    MessageBeanUtils.getCommandMessage("DockFoldOperation", Boolean.FALSE));
            Utils.setQuickDrag(false);
        }

        mPendingView.setVisibility(VISIBLE);
        if (!Utils.isOpenLauncherEditor()) {
            // Set mPendingView animation
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(mPendingView, "scaleX", 1f, 0.95f);
            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(mPendingView, "scaleY", 1f, 0.95f);
            ObjectAnimator animAlpha = ObjectAnimator.ofFloat(mPendingView, "alpha", 0f, 1f);

            animSet.playTogether(animScaleX, animScaleY, animAlpha);
            animSet.setDuration(250L);
            animSet.setInterpolator(new FastOutSlowInInterpolator());
            animSet.start();
        } else {
            // The editor fade-in from 0.5 matches the 0.5 that handleDragExited fades down to, so
            // repeated enter and exit keep a continuous alpha.
            mTargetView.setVisibility(VISIBLE);
            // Fade PendingView in from 0.5 to 1.0
            playAlphaAnimation(mPendingView, 0.5f, 1f);

            // Scale PendingView into its split half
            initViewScale(isVertical(), isPushToPrimaryWindow(), mPendingView);

            // Scale TargetView into the other split half
            initViewScale(isVertical(), !isPushToPrimaryWindow(), mTargetView);
        }

    }

    /**
     * Drag end
     *
     * @param event drag event
     */
    void handleDragEnded(DragEvent event) {
        if (!mIsDropHandled) {
            // Notify that the drop animation is done
            BaseViewModel hotAreaViewModel = mDockMainService.getHotAreaViewModel();
            if (!Utils.isOpenLauncherEditor()) {
                hotAreaViewModel.getUiHandler().sendEmptyMessage(26);
            } else {
                hotAreaViewModel.getUiHandler().sendEmptyMessage(30);
            }
        }

        boolean isSuccess = event.getResult();
        if (!Utils.isOpenLauncherEditor()) {
            mIsDropHandled = false;
        }

        if (!isSuccess) {
            if (!sIsReportCancelDrop) {
                DockStat.statDockOperate(991330018, DockStat.getDragPackage());
                setHasReportedCancelDrop(true);
            }
        }
        Utils.setDragStatus(false);
    }

    /**
     * Play alpha animation from startAlpha to endAlpha which should between 0 and 1
     *
     * @param target     target view
     * @param startAlpha start value
     * @param endAlpha   end value
     */
    private void playAlphaAnimation(ClipImageView target, float startAlpha, float endAlpha) {
        AnimatorSet alphaAnimSet = new AnimatorSet();
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(target, "alpha", startAlpha, endAlpha);
        alphaAnimSet.playTogether(animAlpha);
        alphaAnimSet.setDuration(250L);
        alphaAnimSet.setInterpolator(new FastOutSlowInInterpolator());
        alphaAnimSet.start();
    }

    /**
     * Builds a fixed AnimationBean(0, 1, 0, 1) and animates target to the translations and scales
     * its getters return, negating both translations when the view does not take the primary half.
     */
    private void playDropViewAnimation(ClipImageView target, boolean isPushToPrimaryWin) {
        mAnimationBean = new AnimationBean(0f, 1f, 0f, 1f);

        float targetTranslateX = mAnimationBean.getTranslationX();
        if (!isPushToPrimaryWin) {
            targetTranslateX = -targetTranslateX;
        }
        float targetTranslateY = mAnimationBean.getTranslationY();
        if (!isPushToPrimaryWin) {
            targetTranslateY = -targetTranslateY;
        }
        playPushPullAnimation(targetTranslateX, mAnimationBean.getScaleX(), targetTranslateY, mAnimationBean.getScaleY(),
            target);
    }

    /**
     * Sizes a view to one split half inset by marginEnd. For a horizontal split with width 1000,
     * height 2000 and marginEnd 20, the bean gets 20 * 0.5 = 10, (500 - 20) / 500 = 0.96, 0 and
     * (2000 - 40) / 2000 = 0.98. For a vertical split with the same numbers it gets 0, (1000 - 40)
     * / 1000 = 0.96, 10 and (1000 - 20) / 1000 = 0.98.
     */
    private void initViewScale(boolean isVerticalPushWindow, boolean isPushToPrimaryWin, ClipImageView target) {
        float marginEnd = getResources().getDimension(R.dimen.pushWindowMarginEnd);
        int screenWidth = Utils.getWidthPixels(getContext());
        int screenHeight = Utils.getHeightPixels(getContext());
        if (isVerticalPushWindow) {
            // primary window is on top
            mAnimationBean = new AnimationBean(0f, (screenWidth - 2 * marginEnd) / screenWidth,
                marginEnd * 0.5f, (screenHeight * 0.5f - marginEnd) / (screenHeight * 0.5f));
        } else {
            // primary window is on left (if ltr)
            mAnimationBean = new AnimationBean(marginEnd * 0.5f,
                (screenWidth * 0.5f - marginEnd) / (screenWidth * 0.5f), 0f,
                (screenHeight - 2 * marginEnd) / screenHeight);
        }
        float targetTranslateX = mAnimationBean.getTranslationX();
        // The primary-half view keeps a positive translation and the other half's view gets its
        // negation, pushing the two views apart in opposite directions.
        if (!isPushToPrimaryWin) {
            targetTranslateX = -targetTranslateX;
        }

        float targetTranslateY = mAnimationBean.getTranslationY();
        if (!isPushToPrimaryWin) {
            targetTranslateY = -targetTranslateY;
        }

        playPushPullAnimation(targetTranslateX, mAnimationBean.getScaleX(), targetTranslateY, mAnimationBean.getScaleY(),
            target);

    }

    /**
     * A null target is logged and skipped. Each animator starts from the view's current scale and
     * translation, so an interrupted animation resumes from where the view is; all four run
     * together over 400 ms.
     */
    private void playPushPullAnimation(float targetTransX, float targetScaleX, float targetTransY, float targetScaleY, ClipImageView target) {
        if (target == null) {
            Log.w(TAG, "pushPullTarget is null!");
            return;
        }

        float curScaleX = target.getScaleX();
        float curTranslateX = target.getTranslationX();

        float curScaleY = target.getScaleY();
        float curTranslateY = target.getTranslationY();

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(target, "scaleX", curScaleX, targetScaleX);
        ObjectAnimator animTranslateX = ObjectAnimator.ofFloat(target, "translationX", curTranslateX, targetTransX);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(target, "scaleY", curScaleY, targetScaleY);
        ObjectAnimator animTranslateY = ObjectAnimator.ofFloat(target, "translationY", curTranslateY, targetTransY);

        animSet.playTogether(animScaleX, animTranslateX, animScaleY, animTranslateY);
        animSet.setDuration(400L);
        animSet.setInterpolator(new FastOutSlowInInterpolator());
        animSet.start();
    }

    @Override
    public void onAnimationDone() {
        if (null == mDragAdapter) {
            return;
        }

        Bitmap bitmap = mDragAdapter.getLastDrawingContent();
        if (null != bitmap && null != mPendingView) {
            mPendingView.setScaleType(ImageView.ScaleType.FIT_XY);
            mPendingView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void clearResource() {
        super.clearResource();
        mPendingView = null;
        mTargetView = null;
        mDragAdapter = null;
        mDockMainService = null;
    }

    /**
     * Must be set before a drop, enter or end event, since those paths read the service's view
     * models without null checks.
     */
    public void setDockMainService(DockMainService dockMainService) {
        mDockMainService = dockMainService;
    }
}
