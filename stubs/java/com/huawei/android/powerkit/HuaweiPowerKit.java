/*
 * Stand-in for the vendor framework's com.huawei.android.powerkit.HuaweiPowerKit (vendor power-resource broker). There
 * is no such service in the host: this one keeps the resources applied for, by resource type with the uptime at which
 * the grant ends (getAppliedResources); applying again renews, unapplying releases. getInstance calls the connection's
 * onServiceConnected on the main looper, as a phone does once the service is bound.
 */
package com.huawei.android.powerkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HuaweiPowerKit {
    private static final Map<Integer, Long> APPLIED = new ConcurrentHashMap<>();

    private HuaweiPowerKit() {
    }

    public static HuaweiPowerKit getInstance(Context context, PowerKitConnection connection) {
        if (connection != null) {
            new Handler(Looper.getMainLooper()).post(connection::onServiceConnected);
        }
        return new HuaweiPowerKit();
    }

    public boolean applyForResourceUse(String module, int resourceType, long timeoutMs, String reason)
            throws RemoteException {
        APPLIED.put(resourceType, SystemClock.uptimeMillis() + timeoutMs);
        return true;
    }

    public boolean unapplyForResourceUse(String module, int resourceType, String reason) throws RemoteException {
        return APPLIED.remove(resourceType) != null;
    }

    /** Applied resource types mapped to the uptime (ms) at which each grant ends; the live map. */
    public static Map<Integer, Long> getAppliedResources() {
        return APPLIED;
    }
}
