/*
 * Stand-in for the vendor framework's com.huawei.android.powerkit.PowerKitConnection: the callback HuaweiPowerKit
 * calls when its (stand-in) service connects or disconnects.
 */
package com.huawei.android.powerkit;

public interface PowerKitConnection {
    void onServiceConnected();

    void onServiceDisconnected();
}
