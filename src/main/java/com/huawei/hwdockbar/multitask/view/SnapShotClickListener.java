/*
 * Handles taps and touches on one task snapshot card in the multitask screen. A touch-down stores
 * the touched view in the shared TaskView holder and sets up a press animation, and a cancel marks
 * the press as canceled and stops that animation. A click that passes the fast double-click filter
 * finishes the multitask activity and relaunches the card's app in the same windowing mode. It
 * starts a new instance when the card has no task, or restores the existing task from recents, and
 * logs a stat event in each case.
 */
package com.huawei.hwdockbar.multitask.view;

import android.animation.AnimatorSet;
import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.dockstat.common.StatConst;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;
import com.huawei.hwdockbar.multitask.bean.MultiTaskRecyclerBean;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.utils.ActivityUtil;
import com.huawei.hwdockbar.utils.AnimationUtils;
import com.huawei.hwdockbar.utils.Log;

public class SnapShotClickListener implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "SnapShotClickListener";
    private Context mContext;
    private MultiTaskRecyclerBean mMultiTaskRecyclerBean;
    private MultiTaskActivity mMultiTaskActivity;
    private MultiTaskAppBean mMultiTaskAppBean;

    private AnimatorSet mClickDownAnim;

    /**
     * The listener keeps references to the card's beans and the owning activity; startActivity
     * reads all of them, so they must stay valid until the click is handled.
     */
    public SnapShotClickListener(MultiTaskRecyclerBean multiTaskRecyclerBean, Context context,
                                 MultiTaskActivity multiTaskActivity, MultiTaskAppBean multiTaskAppBean) {
        this.mMultiTaskRecyclerBean = multiTaskRecyclerBean;
        this.mContext = context;
        this.mMultiTaskActivity = multiTaskActivity;
        this.mMultiTaskAppBean = multiTaskAppBean;
    }

    @Override
    public void onClick(View view) {
        // Filters repeated taps so one quick double tap does not launch the app twice.
        if (!ActivityUtil.isFastDoubleClick()) {
            Log.i(TAG, "onclick Snapshot");
            mMultiTaskActivity.setClickCard(true);
            startActivity();
        }
    }

    private void startActivity() {
        // The windowing mode is read from the multitask activity's own window and copied into the
        // launch options, so the app opens in the same kind of window.
        int mode = ActivityManagerEx.getActivityWindowMode(mMultiTaskActivity);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(mContext,
                R.anim.hw_mutiwindow_mutitask_enter_anim, R.anim.hw_mutiwindow_mutitask_close_anim);
        ActivityManagerEx.setLaunchWindowingMode(options, mode, mContext);
        mMultiTaskActivity.removeCurrentMultiSelect();
        // The visible frame and the stack scale come from the multitask activity's window and task
        // id, so they are read before finish() is called.
        Rect launchBounds = new Rect();
        mMultiTaskActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(launchBounds);
        float scale = MultiUtils.getMultiActivityStackScale(mMultiTaskActivity.getTaskId(), mContext);
        mMultiTaskActivity.finish();

        // Launch bounds are set only when the mode equals 102; in any other mode the options carry
        // no bounds.
        if (mode == 102) {
            options.setLaunchBounds(launchBounds);
        }

        // A card whose display id is above 0 is launched on the default display instead of its
        // recorded one.
        if (mMultiTaskRecyclerBean.getDisplayId() > 0) {
            options.setLaunchDisplayId(Display.DEFAULT_DISPLAY);
        }

        // A task id of -1 means the card has no existing task, so a fresh instance is started and
        // the stat records a result of "0".
        if (mMultiTaskRecyclerBean.getTaskId() == -1) {
            MultiUtils.startNewInstanceApp(mMultiTaskAppBean, mContext, options, scale);

            DockStat.statE(991330023,
                    StatConst.constructJsonParams("pkg", mMultiTaskAppBean.getPackageName(),
                            "result", "0"));
        } else {
            // The existing task id is wrapped in a one-element array, with 1 and the scale passed
            // along.
            MultiUtils.startMultiInstanceActivityFromRecent(new int[]{mMultiTaskRecyclerBean.getTaskId()}, options, mContext,
                    1, scale);

            DockStat.statE(991330022,
                    StatConst.constructJsonParams("pkg", mMultiTaskAppBean.getPackageName()));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) {
            Log.w(TAG, "on touch view is null.");
            return false;
        }
        if (event == null) {
            Log.w(TAG, "on touch motionevent is null.");
            return false;
        }
        // Only down and cancel are handled, and false is always returned so the view still
        // receives the click and onClick can fire.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(v);
                break;
            case MotionEvent.ACTION_CANCEL:
                actionCancel();
            default:
                break;
        }
        return false;
    }

    /**
     * Marks the shared press as canceled, so code reading TaskView can tell that this press ended
     * without a click.
     */
    private void actionCancel() {
        Log.d(TAG, "actionCancel");
        TaskView.getInstance().setIsCanceled(true);
        if (mClickDownAnim != null) {
            mClickDownAnim.cancel();
        }
    }

    private void actionDown(View v) {
        Log.d(TAG, "actionDown");
        TaskView.getInstance().setIsCanceled(false);
        TaskView.getInstance().setTaskView(v);
        startClickDownAnim(v);
    }

    /**
     * If an earlier press animation is still running, it is kept rather than replaced. Otherwise
     * the set built for this view is stored so that actionCancel can cancel it.
     */
    private void startClickDownAnim(View view) {
        if (mClickDownAnim != null && mClickDownAnim.isRunning()) {
            return;
        }
        mClickDownAnim = AnimationUtils.getActionDownAnimation(view);
    }
}
