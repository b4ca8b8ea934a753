package com.huawei.hwdockbar.dynamicicon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * dynamic icon updater.
 */
public abstract class DynamicUpdater {

    protected BroadcastReceiver mIntentReceiver;

    protected IntentFilter mFilter;

    /**
     * Guards against registering twice. Nothing in this class ever resets it.
     */
    protected boolean isHasRegisted;

    /**
     * Constructor.
     *
     * @param context global context
     */
    public DynamicUpdater(Context context) {
        isHasRegisted = false;
    }

    /**
     * register Receiver.
     *
     * @param context global context
     * @return false if already registered or context is null, otherwise true
     */
    protected boolean registerReceiver(Context context) {
        // Also returns true when the receiver or filter is null and nothing was registered.
        // Subclasses must set both fields before calling.
        if (isHasRegisted || context == null) {
            return false;
        }
        if (mIntentReceiver != null && mFilter != null) {
            // Registered as exported, so broadcasts from other apps are delivered as well. With no
            // handler given, onReceive runs on the main thread.
            ContextCompat.registerReceiver(context, mIntentReceiver, mFilter, null, null,
                    ContextCompat.RECEIVER_EXPORTED);
            isHasRegisted = true;
        }
        return true;
    }
}
