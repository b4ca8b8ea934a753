/*
 * Connects the dock and editor views to the dock data model through two handlers. The public load
 * methods post integer codes to the background handler, and handleBgMessage maps each code to a
 * DockModel call. The model reports back through the LoadCallBack methods, which post named
 * MessageBean commands to the UI handler. handleUiMessage runs those commands through one lazily
 * created ViewOperation that shares this object's list. Window-visibility flags are read and
 * written under the instance monitor, while the load callbacks serialize on a static lock shared
 * by all instances.
 */
package com.huawei.hwdockbar.dock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.hwdockbar.base.BaseViewModel;
import com.huawei.hwdockbar.base.ViewOperation;
import com.huawei.hwdockbar.bean.AlphaBean;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.bean.DockShowBean;
import com.huawei.hwdockbar.bean.MessageBean;
import com.huawei.hwdockbar.callback.LoadCallBack;
import com.huawei.hwdockbar.editor.EditorAdapterCombination;
import com.huawei.hwdockbar.editor.InterfaceEditorLauncher;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.utils.GenericUtil;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DockViewModel extends BaseViewModel implements LoadCallBack {
    private static final String TAG = "BaseViewModel";
    /**
     * Static, so onSuccess callbacks of every DockViewModel instance are serialized against one
     * another, not just within one instance.
     */
    private static final Object LOCK = new Object();

    private InterfaceDockModel mDockModel;

    private InterfaceDockView mDockView;

    private InterfaceEditorLauncher mEditorLauncherView;

    /**
     * The same list object is handed to ViewOperation and to the model's editor loaders. volatile
     * covers only visibility of the reference, not of its contents.
     */
    private volatile List<DockAppBean> mList = new ArrayList<>(10);

    private ViewOperation mOperation;

    private boolean mIsDockWindowShowing = false;

    private boolean mIsDockWindowShowingAcLife = false;

    private boolean mIsRightCallOut = true;

    private boolean mIsEditorWindowShowing = false;

    private DockAdapterRecyclerViewImpl mDockAdapter;

    private EditorAdapterCombination mCombination;

    /**
     * Dock-bar constructor. It sets the dock view and adapter that the adapter-forwarding methods
     * dereference.
     */
    public DockViewModel(Context context, InterfaceDockView interfaceDockView, DockAdapterRecyclerViewImpl dockAdapter,
        EditorAdapterCombination combination) {
        super(context);
        mDockView = interfaceDockView;
        mDockAdapter = dockAdapter;
        mCombination = combination;
        mDockModel = new DockModel();
    }

    /**
     * Editor-launcher constructor. mDockView and mDockAdapter stay null here, so methods
     * forwarding to the adapter must not be called on such an instance.
     */
    public DockViewModel(Context context, EditorAdapterCombination combination,
        InterfaceEditorLauncher editorLauncher) {
        super(context);
        mCombination = combination;
        mDockModel = new DockModel();
        mEditorLauncherView = editorLauncher;
    }

    public void loadLauncherEditorData() {
        if (mBackgroundHandler == null) {
            Log.w(TAG, "mBackgroundHand is null");
            return;
        }
        // Code 14 is not in handleBgMessage's own switch and falls through to
        // handleBgOtherMessage.
        mBackgroundHandler.sendEmptyMessage(14);
    }

    /**
     * load dock data
     */
    public void loadData() {
        if (mBackgroundHandler == null) {
            Log.w(TAG, "mHandler is null");
            return;
        }
        // Both codes go to the same background queue and run in order. 8 reads the dock app list
        // from file, then 9 loads the app name map.
        mBackgroundHandler.sendEmptyMessage(8);
        mBackgroundHandler.sendEmptyMessage(9);
    }

    /**
     * load editor data
     */
    public void loadEditorAreaData() {
        if (mBackgroundHandler == null) {
            Log.w(TAG, "mBackgroundHandler is null");
            return;
        }
        mBackgroundHandler.sendEmptyMessage(11);
    }

    public void notifyAlphaChanged(String from, boolean shouldAnimate) {
        mUiHandler.sendMessage(
            MessageBeanUtils.getCommandMessage("EditorNotifyOperation", new AlphaBean(from, shouldAnimate)));
    }

    public void displayDeleteIconAndFilling() {
        mDockAdapter.displayDeleteIconAndFilling();
    }

    /**
     * change more icon to add icon
     */
    public void changeMoreToAddIcon() {
        mDockAdapter.changeMoreToAddIcon();
    }

    /**
     * change to more icon
     */
    public void changeToMoreIcon() {
        mDockAdapter.changeToMoreIcon();
    }

    @Override
    public void onSuccess(int type) {
        synchronized (LOCK) {
            // Type 4 updates the editor and may refresh its exits, 5 clears editor data, and 6
            // clears dock data. Any other type only logs.
            if (type == 4) {
                mUiHandler.sendMessage(
                    MessageBeanUtils.getCommandMessage("EditorSupportUpdateOperation"));
                checkNeedToRefreshEditorExits();
            } else if (type == 5) {
                mUiHandler.sendMessage(
                    MessageBeanUtils.getCommandMessage("EditorClearDataOperation"));
            } else if (type == 6) {
                mUiHandler.sendMessage(
                    MessageBeanUtils.getCommandMessage("DockClearDataOperation"));
            }
            Log.d(TAG, "load Data Success!");
        }
    }

    private void checkNeedToRefreshEditorExits() {
        DockStatusManager.DockStatus status = DockStatusManager.getInstance().getMode();
        // Exit refresh matters only while the dock is being edited.
        if (status != DockStatusManager.DockStatus.DOCK_EDITING) {
            return;
        }
        // Copying into a HashSet drops duplicate package names before the set is handed to the UI.
        Set<String> updateData = new HashSet<>(getCurrentDockList());
        mUiHandler.sendMessage(
            MessageBeanUtils.getCommandMessage("EditorRefreshExitsOperation", updateData));
    }

    @Override
    public void onSuccess(int type, List<DockAppBean> list) {
        synchronized (LOCK) {
            // Only type 0 is handled. The update command is queued before the show command, so the
            // dock is shown with the new list.
            if (type == 0) {
                mUiHandler.sendMessage(
                    MessageBeanUtils.getCommandMessage("DockUpdateOperation", list));
                mUiHandler.sendMessage(MessageBeanUtils.getCommandMessage("DockShowOperation"));
            }
            Log.d(TAG, "success dock data!");
        }
    }

    @Override
    public void onLoadAppIcon(List<DockAppBean> list) {
        Log.i(TAG, "onUpdated");
        // Sent as a plain Message with what 1000 rather than a MessageBean, so handleUiMessage
        // routes it to its switch branch.
        Message m = Message.obtain();
        m.what = 1000;
        m.obj = list;
        mUiHandler.sendMessage(m);
    }

    @Override
    protected void handleUiMessage(Message message) {
        if (message.obj instanceof MessageBean) {
            MessageBean msg = (MessageBean) message.obj;
            Log.d(TAG, msg.getName());
            // ViewOperation is built once with the current view, combination, adapter and list.
            // Later messages only replace its command name and payload before running it.
            if (mOperation == null) {
                mOperation = new ViewOperation();
                mOperation.setInterfaceDockView(mDockView).setCombination(mCombination).setDockAdapter(mDockAdapter)
                    .setList(mList);
            }
            mOperation.setBaseClass(msg.getName());
            mOperation.setObject(msg.getObject());
            mOperation.operation();
        } else {
            switch (message.what) {
                case 20:
                    // mEditorLauncherView is set only by the editor-launcher constructor.
                    mEditorLauncherView.dismissEditorLauncher();
                    break;
                case 1000:
                    if (message.obj instanceof List<?>) {
                        // castList converts the unchecked list into a DockAppBean list before the
                        // editor support updates its details.
                        List<DockAppBean> data = GenericUtil.castList((List<?>) message.obj, DockAppBean.class);
                        mCombination.getSupport().updateDataListDetail(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void handleBgMessage(Message message) {
        // Unmatched codes fall through to handleBgOtherMessage. Codes 21 and 25 both update the
        // package cache for a package name, with operation byte 0 and 1 respectively. A non-String
        // payload is ignored.
        switch (message.what) {
            case 8:
                mDockModel.getAppListFromFile(mContext, this);
                break;
            case 11:
                mDockModel.getEditorData(mContext, mList, this);
                break;
            case 10:
                mDockModel.clearDockData(this);
                break;
            case 13:
                mDockModel.clearEditorData(this);
                break;
            case 21:
                if (message.obj instanceof String) {
                    mDockModel.updatePackageCache(mContext, (String) message.obj, (byte) 0);
                }
                break;
            default:
                handleBgOtherMessage(message);
                break;
        }
    }

    private void handleBgOtherMessage(Message message) {
        switch (message.what) {
            case 14:
                mDockModel.getLauncherEditorData(mContext, mList, this);
                break;
            case 12:
                mDockModel.getRecommendAppList(mContext);
                break;
            case 25:
                if (message.obj instanceof String) {
                    mDockModel.updatePackageCache(mContext, (String) message.obj, (byte) 1);
                }
                break;
            case 24:
                mDockModel.sortPackageCache();
                break;
            case 27:
                // The broadcast is sent only when the payload is a DockShowBean.
                if (message.obj instanceof DockShowBean) {
                    DockShowBean showBean = (DockShowBean) message.obj;
                    mDockModel.sendDockShowOrCloseBoardCast(mContext, showBean);
                }
                break;
            case 9:
                mDockModel.loadAppNameMap(mContext);
                break;
            case 26:
                mDockModel.resetLoadStatus();
                break;
            default:
                break;
        }
    }

    public void setDelAppData(String packageName) {
        mDockAdapter.refreshData(packageName);
    }

    public void writeDockData() {
        Log.i(TAG, "writeDockData");
        mDockAdapter.writeCurrentList();
    }

    public void onItemAdd(DockAppBean appBean) {
        mDockAdapter.onItemAdd(appBean);
    }

    public void onItemRemove(DockAppBean appBean) {
        mDockAdapter.onItemRemove(appBean);
    }

    public int getRecommendAppSize() {
        return mDockModel.getRecommendAppSize();
    }

    /**
     * handle dock expand
     */
    public void handleDockExpand() {
        // The adapter icon is switched first. The editor is dismissed next, then the outline is
        // refreshed with -5, and the UI queue keeps that order.
        changeToMoreIcon();

        Handler handle = getUiHandler();
        handle.sendMessage(MessageBeanUtils.getCommandMessage("EditorDismissOperation"));
        handle.sendMessage(MessageBeanUtils.getCommandMessage("DockOutlineRefreshOperation",
            Integer.valueOf(-5)));
    }

    /**
     * handle dock edit
     */
    public void handleDockEdit() {
        Handler handle = getUiHandler();
        // Three commands run in queue order: outline refresh -4, editor dismiss, then outline
        // refresh -1.
        handle.sendMessage(MessageBeanUtils.getCommandMessage("DockOutlineRefreshOperation",
            Integer.valueOf(-4)));

        handle.sendMessage(MessageBeanUtils.getCommandMessage("EditorDismissOperation"));
        handle.sendMessage(MessageBeanUtils.getCommandMessage("DockOutlineRefreshOperation",
            Integer.valueOf(-1)));
    }

    public void refreshQuickNoteStatue() {
        mDockModel.refreshQuickNoteStatue();
    }

    public synchronized boolean isDockWindowShowing() {
        return mIsDockWindowShowing;
    }

    /**
     * use in AC life
     *
     * @return boolean
     */
    public synchronized boolean isDockWindowAcLifeShowing() {
        return mIsDockWindowShowingAcLife;
    }

    public synchronized void setDockWindowShowing(boolean isDockWindowShowing) {
        // The view animation state is reported only when the flag actually changes, as 1 for shown
        // and 0 for hidden.
        if (mIsDockWindowShowing != isDockWindowShowing) {
            Utils.setViewAnimationState(mContext.getPackageName(), "DOCK_BAR", isDockWindowShowing ? 1 : 0);
        }
        mIsDockWindowShowing = isDockWindowShowing;
        // The AC-life flag always follows this flag here, but setDockWindowAcLifeShowing can later
        // change it on its own.
        setDockWindowAcLifeShowing(isDockWindowShowing);
    }

    /**
     * use in AC life
     *
     * @param isDockWindowShowing dock window show flag
     */
    public synchronized void setDockWindowAcLifeShowing(boolean isDockWindowShowing) {
        mIsDockWindowShowingAcLife = isDockWindowShowing;
    }

    public synchronized boolean isRightCallOut() {
        return mIsRightCallOut;
    }

    public synchronized void setRightCallOut(boolean isRightCallOut) {
        mIsRightCallOut = isRightCallOut;
    }

    public synchronized boolean isEditorWindowShowing() {
        return mIsEditorWindowShowing;
    }

    public synchronized void setEditorWindowShowing(boolean isEditorWindowShowing) {
        mIsEditorWindowShowing = isEditorWindowShowing;
    }

    public List<String> getCurrentDockList() {
        return mDockModel.getCurrentDockList();
    }

    /**
     * edit current dock list
     * @param action action
     * @param item item
     */
    public void editCurrentDockList(int action, DockAppBean item) {
        if (item == null) {
            return;
        }
        // Action 1 removes the item and 2 adds it. Other values and a null item leave the list
        // unchanged.
        switch (action) {
            case 1:
                mDockModel.deleteOnCurrentDockList(item);
                break;
            case 2:
                mDockModel.addOnCurrentDockList(item);
                break;
            default:
                break;
        }
    }
}
