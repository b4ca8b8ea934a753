/*
 * Handles AIDL calls from a remote client by posting named command messages to the dock view
 * model's UI handler, so the dock window work runs on that handler rather than on the binder
 * thread. connect leads into connectDock, which may first close a dock already shown on the other
 * side, then checks the keyguard, drive mode and top task, records the call-out side and hands off
 * to setDockAndLoad. setDockAndLoad requests resources, installs the UX settings, posts window
 * creation and starts the data load. The view model, context and power service given at
 * construction are shared by every entry point, and a null view model makes each call return
 * early.
 */
package com.huawei.hwdockbar.aidl;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.hwdockbar.IDockAidlInterface;
import com.huawei.hwdockbar.base.BaseViewModel;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.base.DockAndEditorUxFactory;
import com.huawei.hwdockbar.dock.DockViewModel;
import com.huawei.hwdockbar.dock.notify.PowerKitService;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.TipsUtils;
import com.huawei.hwdockbar.utils.Utils;

public class DockBinder extends IDockAidlInterface.Stub {

    private static final String TAG = "DockBinder";

    /**
     * Milliseconds connectDock blocks the calling binder thread after posting the dismiss, before
     * the checks and the later create message.
     */
    private static final int SLEEP_TIME = 200;

    /**
     * Priority given to the background handler thread before loading data; -20 is the most
     * favourable value on the Linux nice scale Android uses.
     */
    private static final int THREAD_PRIORITY_LOAD_DATA = -20;

    private DockViewModel mDockViewModel;

    private Context mContext;

    private PowerKitService mPowerKitService;

    /**
     * constructor for DockBinder <br>
     *
     * @param dockViewModel a {@link DockViewModel} object.
     * @param context a {@link Context} object.
     * @param powerKitService a {@link PowerKitService}
     *                object
     */
    public DockBinder(DockViewModel dockViewModel, Context context, PowerKitService powerKitService) {
        mDockViewModel = dockViewModel;
        mContext = context;
        mPowerKitService = powerKitService;
    }

    @Override
    public void connect(int gestureId) throws RemoteException {
        connectDock(gestureId);
    }

    @Override
    public void dismiss() throws RemoteException {
        Log.d(TAG, "dismiss float window by home gesture");
        if (mDockViewModel == null) {
            Log.w(TAG, "mDockViewModel is invalid");
            return;
        }
        try {
            // Both messages go to the same handler, so in edit mode the save is queued ahead of
            // the dismiss and runs first.
            if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING) {
                mDockViewModel.getUiHandler().sendMessage(
                        MessageBeanUtils.getCommandMessage("DockSaveDataOperation", true));
            }
            mDockViewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("FloatWindowDismissOperation", true));
        } catch (Exception e) {
            // 为了保护客户端，此处捕获所有Exception
            Log.e(TAG, "dismiss occur exception, protect client.");
        }
    }

    @Override
    public boolean isEditState() throws RemoteException {
        if (mDockViewModel == null) {
            return false;
        }
        // Answers from the editor window's visibility, not from DockStatusManager's mode.
        boolean isEditState = mDockViewModel.isEditorWindowShowing();
        Log.i(TAG, "isEditState ", isEditState);
        return isEditState;
    }

    @Override
    public void dismissWithAnimation() throws RemoteException {
        Log.i(TAG, "dock regret show with animation");
        if (mDockViewModel == null) {
            Log.w(TAG, "the mDockViewModel is invalid");
            return;
        }
        try {
            mDockViewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("DockRegretShowOperation", true));
        } catch (Exception e) {
            Log.e(TAG, "dismissWithAnimation occur exception, protect client.");
        }
    }

    /**
     * connectDock: connect with dock. <br>
     *
     * @param gestureId int gesture id.
     */
    private void connectDock(int gestureId) {
        Log.i(TAG, "AIDL SUCCESS:", gestureId);

        if (mDockViewModel == null) {
            Log.w(TAG, "mDockViewModel is invalid");
            return;
        }

        if (TipsUtils.getLauncherReportFlag()) {
            TipsUtils.setHasShowDockOrTipsStatus(mContext.getContentResolver());
        }

        // With a dock already showing, the call is ignored if the editor is open or the gesture
        // matches the current side (2 while called out on the right, 1 on the left). Otherwise,
        // say dock on the right and gesture 1, the dock is dismissed and the flow continues to
        // reopen it. Any other id also passes both checks and dismisses.
        if (mDockViewModel.isDockWindowShowing()) {
            if (mDockViewModel.isEditorWindowShowing()) {
                return;
            }
            if (mDockViewModel.isRightCallOut() && gestureId == 2) {
                return;
            }
            if (!mDockViewModel.isRightCallOut() && gestureId == 1) {
                return;
            }
            mDockViewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("DockDismissOperation", true));
            try {
                // An interrupt is only logged, and the flow carries on as if the full wait had
                // passed.
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                Log.d(TAG, "sleep error");
            }
        }

        if (Utils.isHwoucKeyguardViewTop(mContext)) {
            Log.i(TAG, "hwouc keyguard view top, can't call out dock");
            return;
        }

        if (Utils.isDriveMode(mContext)) {
            return;
        }

        if ("com.huawei.security2".equals(Utils.getTopActivityTaskName())) {
            Log.i(TAG, " topTask is security, can't call out dock");
            return;
        }

        // Gesture 1 means the left side and 2 the right, stored in both the view model and Utils.
        // Any other id keeps the previous side but still opens the dock.
        if (gestureId == 1) {
            mDockViewModel.setRightCallOut(false);
            Utils.setRightCallOutValue(false);
        } else if (gestureId == 2) {
            mDockViewModel.setRightCallOut(true);
            Utils.setRightCallOutValue(true);
        } else {
            Log.d(TAG, "gesture id:", gestureId);
        }
        setDockAndLoad();
    }

    /**
     * setDockAndLoad: Dock set and loading data. <br>
     */
    private void setDockAndLoad() {
        if (mPowerKitService != null) {
            // 请求设置资源调度策略
            mPowerKitService.useResource(true, 1);
        }
        // The UX object is configured and published through Utils before the create message is
        // posted.
        final DockAndEditorUx dockAndEditorUx = DockAndEditorUxFactory.getDockAndEidtorUxByModel();
        dockAndEditorUx.setEditorDockerParam();
        Utils.setDockAndEditorUx(dockAndEditorUx);
        mDockViewModel.getUiHandler().sendMessage(
                MessageBeanUtils.getCommandMessage("FloatWindowCreateOperation"));
        // The thread is raised before loadData, so the load runs at the higher priority.
        Utils.setThreadPriority(BaseViewModel.getBackgroundHandlerThread(), THREAD_PRIORITY_LOAD_DATA);
        mDockViewModel.loadData();
        Log.i(TAG, "getCurrentUser:", ActivityManagerEx.getCurrentUser());
    }
}
