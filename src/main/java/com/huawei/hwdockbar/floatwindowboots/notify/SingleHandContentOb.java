/*
 * Exits the guide activity whenever the global single_hand_mode setting changes. register observes
 * exactly that setting URI, without descendants, for the current user, and callbacks run on the
 * handler given to the constructor. onChange ignores selfChange and the new value and exits the
 * weakly held activity if it still exists; unregister uses the same resolver, which is held
 * strongly.
 */
package com.huawei.hwdockbar.floatwindowboots.notify;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.android.content.ContentResolverEx;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;

import java.lang.ref.WeakReference;

public class SingleHandContentOb extends ContentObserver {
    private ContentResolver mContentResolver;
    /**
     * The setting URI is resolved once, when the observer is constructed.
     */
    private Uri mUri = Settings.Global.getUriFor("single_hand_mode");
    private WeakReference<Activity> mBootsActivity;

    public SingleHandContentOb(Handler handler, ContentResolver contentResolver, Activity activity) {
        super(handler);
        mContentResolver = contentResolver;
        mBootsActivity = new WeakReference<>(activity);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (mBootsActivity == null) {
            return;
        }
        Activity activity = mBootsActivity.get();
        if (activity == null) {
            return;
        }
        Log.i("FloatWindowBoots", "SingleHandContentOb onChange");
        // Any change exits, whether single-hand mode was switched on or off.
        Utils.exitActivity(activity);
    }

    public void register() {
        // -2: current user
        ContentResolverEx.registerContentObserver(mContentResolver, mUri, false, this, -2);
    }

    public void unregister() {
        mContentResolver.unregisterContentObserver(this);
    }
}
