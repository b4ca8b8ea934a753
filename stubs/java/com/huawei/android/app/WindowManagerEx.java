/*
 * Stand-in for the vendor framework's com.huawei.android.app.WindowManagerEx: navigation bar presence from the stock
 * (hidden) window manager service, display sizes from the stock Display of the display id (mode 0: the physical size
 * of the display mode, otherwise the real size).
 */
package com.huawei.android.app;

import android.app.ActivityThread;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.RemoteException;
import android.view.Display;
import android.view.WindowManagerGlobal;

public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    public static boolean isNavigationBarVisible() {
        try {
            return WindowManagerGlobal.getWindowManagerService().hasNavigationBar(Display.DEFAULT_DISPLAY);
        } catch (RemoteException e) {
            return false;
        }
    }

    public static void getDisplaySize(int mode, int displayId, Point outSize) throws RemoteException {
        Display display = ActivityThread.currentApplication().getSystemService(DisplayManager.class)
                .getDisplay(displayId);
        if (display == null) {
            throw new RemoteException("no display " + displayId);
        }
        if (mode == 0) {
            outSize.set(display.getMode().getPhysicalWidth(), display.getMode().getPhysicalHeight());
        } else {
            display.getRealSize(outSize);
        }
    }
}
