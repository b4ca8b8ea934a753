/*
 * Turns this view into a drop target for split screen. When an app is dropped on it, the view
 * launches the app's intent into the primary or secondary split window and moves the current top
 * task into the other window. onDragEvent sends each drag stage to a handler. Those handlers drive
 * the DragAnimationAdapter scale animations and the pending view's push animations, and they post
 * messages through DockMainService. The side is chosen from mSplit, which comes from XML, combined
 * with the locale direction. The static cancel-report flag is shared by every instance, so a
 * cancelled drag is counted once even when several hot areas receive the end event.
 */
package com.huawei.hwdockbar.view;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.Toast;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.animation.PushPullAnimation;
import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.helper.StatusControl;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.Utils;

import java.util.Locale;

public class HotAreaView extends ClipImageView
        implements DragAnimationAdapter.ScaleUpAnimationListener {
    private static final String TAG = "HotAreaView";

    /**
     * Shared by all hot-area views. It is cleared on each ACTION_DRAG_STARTED and set once a
     * cancelled drop has been reported, so other views handling the same ACTION_DRAG_ENDED skip
     * the report.
     */
    private static boolean sIsReportCancelDrop = false;

    /**
     * Values 3 and 4 fix the side directly (3 is primary) and use the height-based push offset.
     * Any other value is combined with the locale direction in isPushToPrimaryWindow.
     */
    protected int mSplit = 0;

    /**
     * Shows the screenshot and push/pull animation of the task currently on this view's target
     * side.
     */
    protected ClipImageView mPendingView;

    private DockMainService mDockMainService;

    DragAnimationAdapter mDragAdapter;

    /**
     * Target size for the final scale-up animation, taken from the split rect. A value of 0 or
     * less makes handleDrop fall back to this view's own size.
     */
    private int mFinalWidth = 0;

    private int mFinalHeight = 0;

    public HotAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the HotAreaView styleable holds the split value; it defaults to 0 when the
        // attribute is absent.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HotAreaView);
        mSplit = a.getInteger(0, 0);
        a.recycle();
        Log.d(TAG, "debug get split = ", mSplit);
    }

    public void setDragAdapter(DragAnimationAdapter adapter) {
        this.mDragAdapter = adapter;
    }

    public void setFinalSize(int width, int height) {
        this.mFinalHeight = height;
        this.mFinalWidth = width;
    }

    public void setPendingView(ClipImageView v) {
        // Runs before the field is assigned, so the setup works on the argument itself. mSplit
        // must already be set by the constructor, because it decides which task and rect are used.
        initPendingViewAnimation(v);
        this.mPendingView = v;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Returning true for ACTION_DRAG_STARTED keeps this view receiving the later events of the
        // drag. For ACTION_DRAG_ENDED the view returns whether the drop was accepted.
        boolean result;
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                handleDragStarted(event);
                // Resets the shared flag at the start of each new drag, so a cancel can be
                // reported again.
                setHasReportedCancelDrop(false);
                result = true;
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                handleDragEntered(event);
                Log.d(TAG, "action drag entered!");
                result = true;
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                Log.d(TAG, "action drag exited!");
                handleDragExited(event);
                result = true;
                break;
            case DragEvent.ACTION_DROP:
                Log.d(TAG, "action drop!");
                StatusControl.setIsHandleDrop(true);
                handleDrop(event);
                // Records the drop with a different stat event depending on whether the dragged
                // app came from the recommended list.
                if (DockStat.getIsRecommendApp()) {
                    DockStat.statWithDisplayMode(991330026,
                            DockStat.getDragPackage(), true);
                } else {
                    DockStat.statWithDisplayMode(991330016,
                            DockStat.getDragPackage(), true);
                }
                Utils.setDragStatus(false);
                result = true;
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                Log.d(TAG, "action drop ended! call from: ");
                result = event.getResult();
                handleDragEnded();
                // A false result means nobody accepted the drop. The shared flag keeps this cancel
                // from being reported more than once per drag.
                if (!result && !sIsReportCancelDrop) {
                    DockStat.statDockOperate(991330018, DockStat.getDragPackage());
                    setHasReportedCancelDrop(true);
                }
                Utils.setDragStatus(false);
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * setHasReportedCancelDrop
     *
     * @param reported true : report ,
     *                 false :  do not report
     */
    static public void setHasReportedCancelDrop(boolean reported) {
        HotAreaView.sIsReportCancelDrop = reported;
    }

    void handleDragStarted(DragEvent event) {
        if (mDragAdapter != null) {
            mDragAdapter.startShowAnimation();
        }
    }

    void handleDragEntered(DragEvent event) {
        // For a quick drag started by a long click in the dock, the icon first scales: to 1.4 over
        // 300 ms when the top task is the launcher package or has a valid id, otherwise to 1.0
        // over 200 ms. The dock is then folded if it is not already folded. The quick-drag flag is
        // cleared so this branch runs only once per drag.
        if (Utils.isQuickDrag() && StatusControl.isLongClickFromDock()) {
            Log.i(TAG, "quick drag and drop.");
            if (mDragAdapter != null) {
                if ("com.huawei.android.launcher".equals(Utils.getTopActivityTaskName())
                        || Utils.getTopActivityTaskId() != -1) {
                    mDragAdapter.startIconScaleAnimation(300, 1.4f, 1.4f);
                } else {
                    mDragAdapter.startIconScaleAnimation(200, 1f, 1f);
                }
            }
            if (!(StatusControl.isFoldDock()) && mDockMainService != null) {
                mDockMainService.getDockViewModel().getUiHandler().sendMessage(MessageBeanUtils
                        .getCommandMessage("DockFoldOperation", false));
            }
            Utils.setQuickDrag(false);
        }
        if (mDragAdapter != null) {
            mDragAdapter.startMidScaleUpAnimation();
        }
        if (mPendingView != null) {
            mPendingView.playMidPushAnimation(isPushToPrimaryWindow());
        }
    }

    void handleDrop(DragEvent event) {
        // Plays the animations before launching, then asks the float window to dismiss. Without
        // DockMainService, only that dismiss step is skipped.
        if (mPendingView != null) {
            mPendingView.playFinalPushAnimation(isPushToPrimaryWindow());
            mPendingView.playShadowAnimation();
        }
        if (mDragAdapter != null) {
            // For example, if the split rect was never found, mFinalWidth stays 0 and the view's
            // current width is used instead.
            if (mFinalWidth <= 0) {
                mFinalWidth = getWidth();
            }
            if (mFinalHeight <= 0) {
                mFinalHeight = getHeight();
            }
            mDragAdapter.startFinalScaleUpAnimation(mFinalWidth, mFinalHeight,
                    this);
        }
        // The app to launch comes from the intent in the first item of the drag's clip data.
        startSplitModeAsFreeForm(event.getClipData().getItemAt(0)
                .getIntent());
        if (mDockMainService == null) {
            Log.w(TAG, "DockMainService is null");
            return;
        }
        mDockMainService.getDockViewModel().getUiHandler().sendMessage(
                MessageBeanUtils.getCommandMessage("FloatWindowDismissOperation"));
    }

    void handleDragEnded() {
        if (mDragAdapter != null) {
            mDragAdapter.reset();
        }
        if (mDockMainService == null) {
            Log.w(TAG, "DockMainService is null");
            return;
        }
        // Posts message code 6 to the hot-area view model's UI handler after a 200 ms delay, once
        // the adapter has been reset.
        mDockMainService.getHotAreaViewModel().getUiHandler().sendEmptyMessageDelayed(
                6,
                200L);
    }

    void handleDragExited(DragEvent event) {
        if (mPendingView != null) {
            mPendingView.playFinalPushAnimation(isPushToPrimaryWindow());
        }
    }

    boolean isPushToPrimaryWindow() {
        // Worked cases: mSplit 3 gives true and 4 gives false. Otherwise, with a left-to-right
        // locale, mSplit 1 gives false^true = true and 0 gives false; a right-aligned locale flips
        // both results.
        if (mSplit != 3 && mSplit != 4) {
            return Utils.isLocaleRightAligned() ^ (mSplit == 1);
        }
        return mSplit == 3;
    }

    private void startSplitModeAsFreeForm(Intent intent) {
        int topTaskId = Utils.getTopActivityTaskId();

        // A top task id of -1 means there is no task to pair with. A toast is shown instead, with
        // a separate message when the top app's label is "HiWindow".
        if (topTaskId == -1) {
            String topActivityPkgName = Utils.getTopActivityTaskName();
            String appLabel = Utils.getApplicationLabel(getContext(), topActivityPkgName);

            String toastText;
            if (appLabel.equals("HiWindow")) {
                String hiWindow = getContext().getString(R.string.Dock_unable_other_devices);
                toastText = String.format(Locale.ROOT, hiWindow);
            } else {
                String unableText = getContext().getString(R.string.Dock_unable);
                toastText = String.format(Locale.ROOT, unableText, appLabel);
            }
            Toast.makeText(getContext(), toastText, Toast.LENGTH_SHORT).show();
            return;
        }
        ActivityOptions options = ActivityOptions.makeBasic();
        // The value is 100 for the primary window and 101 for the secondary; -1 comes only from
        // the catch branch.
        int windowModel = getWindowModelByPushAction(topTaskId);
        if (windowModel == -1) {
            return;
        }
        ActivityManagerEx.setLaunchWindowingMode(options, windowModel, getContext());
        // The top task is moved into the opposite split mode before the dragged app is launched
        // with the requested mode.
        setSplitTaskWindowMode(topTaskId, windowModel);

        boolean inSplitWindowMode = Utils.isInSplitWindowMode();
        // The multi-instance paths launch the app themselves and return true, so the normal
        // per-user launch below is skipped.
        if (isStartActivityAboutMultiInstance(intent, options, windowModel, inSplitWindowMode)) {
            return;
        }

        try {
            // Launches as the user whose id is in the intent's "userId" extra, defaulting to 0. A
            // missing activity or a missing permission is logged rather than thrown.
            UserHandle user =
                    UserHandleEx.getUserHandle(
                            IntentDataUtils.getIntentIntExtra(intent,
                                    "userId", 0));
            ContextEx.startActivityAsUser(getContext(), intent, options.toBundle(), user);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "do not find activity");
        } catch (SecurityException e) {
            Log.e(TAG, "do not have the permission to launch");
        }
        Log.d(TAG, "startSplitModeAsFreeForm end");
    }

    /**
     * Mirrors the launch mode: when the new app takes 100, the top task goes to 101; any other
     * value sends the top task to 100.
     */
    private void setSplitTaskWindowMode(int topTaskId, int windowModel) {
        if (windowModel == 100) {
            ActivityManagerEx.setTaskWindowingMode(
                    topTaskId, 101, true);
        } else {
            ActivityManagerEx.setTaskWindowingMode(
                    topTaskId, 100, true);
        }
    }

    private int getWindowModelByPushAction(int topTaskId) {
        try {
            int windowModel;
            // Returns 100 to push into the primary window or 101 for the secondary window.
            if (isPushToPrimaryWindow()) {
                // push in the primary window, the current task should in the secondary window.
                Log.i(TAG, "push to the primary window.");
                windowModel = 100;
            } else {
                Log.i(TAG, "push to the primary secondary window.");
                windowModel = 101;
            }
            return windowModel;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setTaskWindowingMode error ");
            return -1;
        }
    }

    /**
     * is the start activity is about multi instance mode.
     *
     * @param intent                  intent
     * @param options                 activity options
     * @param windowModel             split screen window model
     * @param isInCurrentSplitScreens is in split-screen
     * @return if start multi instance app, return true
     */
    private boolean isStartActivityAboutMultiInstance(Intent intent, ActivityOptions options,
                                                      int windowModel, boolean isInCurrentSplitScreens) {
        // The class loader has to be set first so the MultiTaskAppBean parcelable extra can be
        // unparceled.
        intent.setExtrasClassLoader(MultiTaskAppBean.class.getClassLoader());
        int[] taskIds = IntentDataUtils.getIntArrayExtra(intent, "taskIds");
        // When a "taskIds" extra is present, those existing tasks are restarted from recents with
        // the same launch options.
        if (taskIds != null) {
            MultiUtils.startMultiInstanceActivityFromRecent(
                    taskIds, options, getContext(), 0, false);
            return true;
        }
        MultiTaskAppBean bean = (MultiTaskAppBean)
                IntentDataUtils.getIntentParcelableExtra(intent,
                        "KEY_MULTI_TASK");
        if (bean != null) {
            // In split mode, the new instance replaces the task already in the target window.
            // Outside split mode it gets -2, meaning no task is replaced.
            if (isInCurrentSplitScreens) {
                setWindowModelInSplit(windowModel, bean);
            } else {
                bean.setReplaceTaskId(-2);
            }
            MultiUtils.startNewInstanceApp(bean, getContext(), options, false);
            return true;
        }
        return false;
    }

    /**
     * set window model when in split-screen.
     *
     * @param windowModel window model
     * @param bean        multi task bean
     */
    private void setWindowModelInSplit(int windowModel, MultiTaskAppBean bean) {
        // If no task is found in the target mode, or that task belongs to the dock's own package,
        // the id is -2. Otherwise it is that task's id.
        ActivityManager.RunningTaskInfo runningTaskInfo =
                Utils.getTaskInfoByWindowMode(windowModel);
        if (runningTaskInfo == null) {
            bean.setReplaceTaskId(-2);
            return;
        } else if ("com.huawei.hwdockbar".equals(Utils.getRealActivityPkg(runningTaskInfo))) {
            // the dock's own task is not replaced
            bean.setReplaceTaskId(-2);
        } else {
            bean.setReplaceTaskId(runningTaskInfo.taskId);
        }
    }

    @Override
    public void onAnimationDone() {
        // Called when the final scale-up animation ends. The adapter's last drawn bitmap is copied
        // into the pending view, stretched with FIT_XY, so the view keeps the scaled-up content.
        if (mDragAdapter != null) {
            Bitmap lastContent = mDragAdapter.getLastDrawingContent();
            if (mPendingView != null && lastContent != null) {
                mPendingView.setScaleType(ScaleType.FIT_XY);
                mPendingView.setImageBitmap(lastContent);
            }
        }
    }

    void initPendingViewAnimation(ClipImageView targetView) {
        // True only for splits 3 and 4, which use a height-based push offset instead of a
        // width-based one.
        boolean isSplitThirdOrForth = (mSplit == 3
                || mSplit == 4);
        setSplitViewAnimation(targetView,
                isPushToPrimaryWindow(),
                isSplitThirdOrForth);
    }

    private void setSplitViewAnimation(ClipImageView targetView,
                                       boolean isPushToPrimary, boolean isSplitThirdOrFourth) {
        Rect curSplitRect = null;
        int taskId;
        // Selects the task and split rect of the side being pushed into. Without a rect, no
        // animation or final size is set, and handleDrop falls back to the view's own size.
        if (isPushToPrimary) {
            taskId = Utils.getTaskIdByWindowMode(100);
            curSplitRect = Utils
                    .getSplitWindowRect(100).orElse(null);
        } else {
            taskId = Utils.getTaskIdByWindowMode(101);
            curSplitRect = Utils
                    .getSplitWindowRect(101).orElse(null);
        }

        if (curSplitRect == null) {
            return;
        }
        int width = curSplitRect.width();
        int height = curSplitRect.height();

        PushPullAnimation animation =
                new PushPullAnimation(targetView);
        // The push stage scales by 0.95 with an offset of 2.5% of one side. For a 1000 px tall
        // rect in split 3 or 4, the offset is 1000 * 0.025 = 25 along the height; other splits use
        // 2.5% of the width.
        if (isSplitThirdOrFourth) {
            animation.setAnimation(
                    new AnimationBean(0,
                            0.95f,
                            height * 0.025f,
                            0.95f),
                    1);
        } else {
            animation.setAnimation(
                    new AnimationBean(width * 0.025f,
                            0.95f,
                            0,
                            0.95f),
                    1);
        }
        // The pull stage uses offset 0 and factor 1, returning the view to its unshifted,
        // full-size state.
        animation.setAnimTye(1);
        // pull operation
        animation.setAnimation(
                new AnimationBean(0, 1, 0, 1),
                2);
        targetView.setPushPullAnimation(animation);

        // Shows the target task's screenshot, then records the rect size as the final scale-up
        // size.
        setScreenShotForHotAreaView(targetView, taskId);

        setFinalSize(width, height);
    }

    /**
     * set app shot for hotarea view.
     *
     * @param targetView hotarea view
     * @param taskId     app taskId
     */
    private void setScreenShotForHotAreaView(ClipImageView targetView, int taskId) {
        Log.i(TAG, "setScreenShotForHotAreaView", taskId);
        // A negative task id means no task was found, and the view's image is left unchanged.
        if (taskId >= 0) {
            Drawable bitmap = Utils.getTaskShot(taskId);
            targetView.setImageDrawable(bitmap);
            targetView.setScaleType(ScaleType.FIT_XY);
            targetView.enableRoundCorner();
            targetView.animateToRoundCorner();
        }
    }

    @Override
    public void clearResource() {
        // References are dropped after the parent cleanup. Later drag events still work because
        // every use of these fields is null-checked and simply skipped.
        super.clearResource();
        mPendingView = null;
        mDragAdapter = null;
        mDockMainService = null;
    }

    public void setDockMainService(DockMainService dockMainService) {
        // Needed for the dock fold, float-window dismiss and drag-end messages. While this is
        // null, those steps log a warning or are skipped.
        this.mDockMainService = dockMainService;
    }
}
