/*
 * Watches device orientation and asks DockMainService to remove its float window when the screen
 * rotation flips straight between the two landscape rotations. Each sensor update reads the
 * current rotation and compares it with the one saved last time. disable resets that state and
 * drops the service reference, so later updates do nothing.
 */
package com.huawei.hwdockbar;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.ScreenStatus;

public class OrientationChangeListener extends OrientationEventListener {
    private static final String LOG_TAG = "OrientationChangeListener";
    /**
     * This holds a Surface rotation constant read from ScreenStatus, not the sensor angle in
     * degrees.
     */
    private int mLastOrientation;
    private DockMainService mDockMainService;

    public OrientationChangeListener(Context context, DockMainService dockMainService) {
        super(context);
        mDockMainService = dockMainService;
        // Sensor updates start as soon as the listener is built.
        enable();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown orientations, and any update after disable has cleared the service, are skipped
        // without changing mLastOrientation.
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN && mDockMainService != null) {
            int rotation = ScreenStatus.getRotation(mDockMainService);
            // Only a flip from ROTATION_90 to ROTATION_270, or back, qualifies; a change through
            // portrait saves an intermediate rotation first and never matches.
            if ((mLastOrientation == Surface.ROTATION_90 && rotation == Surface.ROTATION_270)
             || (mLastOrientation == Surface.ROTATION_270 && rotation == Surface.ROTATION_90)) {
                Log.i(LOG_TAG, "landscape rotation change");
                mDockMainService.removeFloatWindow();
            }
            mLastOrientation = rotation;
        }
    }

    @Override
    public void disable() {
        // ORIENTATION_UNKNOWN matches neither landscape rotation, so a later re-enable cannot fire
        // on stale state.
        mLastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
        mDockMainService = null;
        super.disable();
    }
}
