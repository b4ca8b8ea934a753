/*
 * Process-wide holder, created eagerly, for the snapshot view last touched and whether that touch
 * was canceled. SnapShotClickListener sets both on touch-down and cancel.
 */
package com.huawei.hwdockbar.multitask.view;

import android.view.View;

public class TaskView {
    private static TaskView sInstance = new TaskView();
    private View mTaskView;
    /**
     * Defaults to false until the first setIsCanceled call.
     */
    private boolean mIsActionCanceled;

    private TaskView() {

    }

    public static TaskView getInstance() {
        return sInstance;
    }

    public void setTaskView(View taskView) {
        this.mTaskView = taskView;
    }

    public View getTaskView() {
        return mTaskView;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.mIsActionCanceled = isCanceled;
    }

    public boolean getIsCanceled() {
        return this.mIsActionCanceled;
    }
}
