/*
 * Runs the app as a one-off program. It installs the apps named in the apps property, or
 * DockHost.DEFAULT_APPS when that property is empty, binds the service and calls the dock out from
 * the chosen side. It then prints the window title and the dock items, renders the window to a
 * PNG, dismisses the dock and reports whether it closed.
 */
package com.huawei.hwdockbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hwdockbar.bean.DockAppBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start (README): plays the phone's part and calls the dock out as the edge gesture does.
 * mvn -q test -Dtest=DockStart [-Dapps=pkg:Label,pkg:Label] [-Dside=1|2] [-Dpng=target/dock.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class DockStart {
    @Test
    public void start() throws Exception {
        DockHost host = new DockHost();
        String apps = System.getProperty("apps", "");
        // Each comma-separated entry has the form pkg:Label, as in the usage line above.
        host.installAll(apps.isEmpty() ? DockHost.DEFAULT_APPS : apps.split(","));
        // A non-numeric value makes parseInt throw; any value other than 1 is reported as "right".
        int side = Integer.parseInt(System.getProperty("side", "2"));
        host.bind();
        host.callOut(side);
        View window = host.window("FloatWindow");
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        System.out.println("window: " + params.getTitle() + ", side: " + (side == 1 ? "left" : "right"));
        for (DockAppBean bean : host.dockItems()) {
            System.out.println("  " + bean.getPackageName() + "  " + bean.getAppName());
        }
        String png = System.getProperty("png", "target/dock.png");
        // Layout must come before draw, or the views have no size and the picture is blank.
        DockHost.layOut(window);
        // 1080 by 2340 pixels is the configured 360dp by 780dp screen at xxhdpi, three pixels per
        // dp.
        Bitmap bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The file is closed even if compress throws; the parent directory must already exist.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png);
        host.dock.dismiss();
        host.idle();
        System.out.println("dismissed: " + !host.service.getDockViewModel().isDockWindowShowing());
    }
}
