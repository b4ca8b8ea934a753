package com.huawei.hwdockbar;

import android.content.ComponentName;
import android.os.Bundle;

import com.huawei.android.app.IHwActivityNotifierEx;
import com.huawei.hwdockbar.dock.DockViewModel;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;

/**
 * Activity-life listener registered ("activityLifeState") while the dock shows. When an activity
 * of another app comes to the front (for example one opened from a notification), the dock is
 * dismissed as a non-manual close. The view model's AC-life flag makes this happen once per show:
 * it is set on show and cleared here before the dismiss is queued.
 */
public class HwActivityNotifierEx extends IHwActivityNotifierEx {
    private static final String TAG = "HwActivityNotifierEx";

    private static final String OWN_PACKAGE = "com.huawei.hwdockbar";

    private final DockViewModel mDockViewModel;

    public HwActivityNotifierEx(DockViewModel dockViewModel) {
        mDockViewModel = dockViewModel;
    }

    /**
     * Called on a binder thread with the keys "comp" (ComponentName) and "state" ("onResume" or
     * "onPause"). Activities of this app (the dock's own dialogs) are ignored.
     */
    @Override
    public void call(Bundle bundle) {
        if (bundle == null || mDockViewModel == null) {
            return;
        }
        if (!"onResume".equals(IntentDataUtils.getBundleString(bundle, "state", ""))) {
            return;
        }
        ComponentName comp = IntentDataUtils.getBundleParcelable(bundle, "comp");
        if (comp != null && OWN_PACKAGE.equals(comp.getPackageName())) {
            return;
        }
        synchronized (mDockViewModel) {
            if (!mDockViewModel.isDockWindowAcLifeShowing()) {
                return;
            }
            mDockViewModel.setDockWindowAcLifeShowing(false);
        }
        Log.i(TAG, "activity resumed, dismiss dock");
        mDockViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage("DockDismissOperation", false));
    }
}
