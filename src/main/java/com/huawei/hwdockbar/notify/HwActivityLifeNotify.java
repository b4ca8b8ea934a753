/*
 * Abstract base for activity-lifecycle notifiers. register subscribes this instance for one
 * package through ActivityManagerEx, and unregister removes the subscription.
 */
package com.huawei.hwdockbar.notify;

import android.text.TextUtils;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.IHwActivityNotifierEx;

public abstract class HwActivityLifeNotify extends IHwActivityNotifierEx {
    public void register(String packagName) {
        // A null or empty package name skips registration entirely.
        if (TextUtils.isEmpty(packagName)) {
            return;
        }

        ActivityManagerEx.registerHwActivityNotifier(this, packagName);
    }

    public void unregister() {
        ActivityManagerEx.unregisterHwActivityNotifier(this);
    }
}
