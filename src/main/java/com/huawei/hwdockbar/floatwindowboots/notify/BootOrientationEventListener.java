/*
 * Closes the guide activity when the display rotation jumps straight from one landscape rotation
 * to the other, 90 to 270 or 270 to 90. Sensor callbacks drive onOrientationChanged, which ignores
 * the raw angle, reads the current display rotation through ScreenStatus and compares it with the
 * last rotation it saw. The context and activity are held weakly, and register and unregister only
 * enable and disable the sensor listening.
 */
package com.huawei.hwdockbar.floatwindowboots.notify;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.Utils;

import java.lang.ref.WeakReference;

public class BootOrientationEventListener extends OrientationEventListener {
    private WeakReference<Activity> mBootsActivity;
    private WeakReference<Context> mContext;
    /**
     * Starts at 0, which equals Surface.ROTATION_0, so the first callback can never trigger an
     * exit.
     */
    private int mLastOrientation;

    public BootOrientationEventListener(Context context, Activity activity) {
        super(context);
        mContext = new WeakReference<>(context);
        mBootsActivity = new WeakReference<>(activity);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // An unknown orientation, such as the device lying flat, returns before mLastOrientation
        // is updated, so the remembered rotation survives it.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // screen rotation change
        int rotation = ScreenStatus.getRotation(context);
        // Only a direct swap between 90 and 270 matches; passing through 0 or 180 records that
        // rotation first, so such a path never exits.
        if ((mLastOrientation == Surface.ROTATION_90 && rotation == Surface.ROTATION_270) ||
                (mLastOrientation == Surface.ROTATION_270 && rotation == Surface.ROTATION_90)) {
            if (mBootsActivity == null) {
                return;
            }
            Activity activity = mBootsActivity.get();
            if (activity == null) {
                return;
            }
            Log.i("FloatWindowBoots", "landscape rotation change finish");
            Utils.exitActivity(activity);
        }
        mLastOrientation = rotation;
    }

    public void register() {
        enable();
    }

    public void unregister() {
        disable();
    }
}
