/*
 * Stand-in for the vendor framework's com.huawei.android.app.IHwActivityNotifierEx: the base of the app's activity
 * notifiers. The host has no vendor notifier service; ActivityManagerEx keeps the registered ones by reason and a
 * caller fires one with call(Bundle) (keys the app reads: "comp", "taskId", "windowingMode", "state", "taskInfos").
 */
package com.huawei.android.app;

import android.os.Bundle;

public abstract class IHwActivityNotifierEx {
    public IHwActivityNotifierEx() {
    }

    public void call(Bundle extras) {
    }
}
