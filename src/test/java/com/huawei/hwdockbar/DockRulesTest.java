/*
 * Exercises the rules behind calling out the dock: how the saved dock file is seeded and filtered,
 * how a call-out from the other edge moves the dock, and which conditions refuse a call-out. Each
 * test starts from a host built in setUp with three packages installed and the service bound. The
 * tests use helpers imported from DockCallOutTest to read and write the dock file, list the shown
 * apps and collect dock broadcasts. Time is driven with advance and idle, so every check runs only
 * after the queued work has finished.
 */
package com.huawei.hwdockbar;

import static com.huawei.hwdockbar.DockCallOutTest.CONFIG_APPS;
import static com.huawei.hwdockbar.DockCallOutTest.apps;
import static com.huawei.hwdockbar.DockCallOutTest.clickItem;
import static com.huawei.hwdockbar.DockCallOutTest.dockBroadcasts;
import static com.huawei.hwdockbar.DockCallOutTest.lastDockBroadcast;
import static com.huawei.hwdockbar.DockCallOutTest.lines;
import static com.huawei.hwdockbar.DockCallOutTest.readDockFile;
import static com.huawei.hwdockbar.DockCallOutTest.writeDockFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules the call-out rests on: the dock file's seeding and filtering, side switching, refused call-outs.
 */
@RunWith(RobolectricTestRunner.class)
public class DockRulesTest {
    /**
     * Rebuilt by setUp before every test.
     */
    private DockHost host;

    @Before
    public void setUp() {
        host = new DockHost();
        // of the config's apps only Settings and Chrome are installed
        host.installAll("com.android.settings:Settings", "com.android.chrome:Chrome",
            "com.android.calculator2:Calculator");
        host.bind();
    }

    @Test
    public void dockFileIsSeededFromTheConfigAndFiltered() throws Exception {
        // The first call-out finds no dock file yet, so the file is seeded from the config.
        host.callOut(2);
        // The calculator package is installed but is not among the config's apps, so only the two
        // installed config apps are shown, followed by the trailing "more" entry.
        assertEquals(Arrays.asList("com.android.settings", "com.android.chrome", "more"), apps(host));
        // uninstalled config apps stay in the file: they are the user's default apps
        assertEquals(lines(CONFIG_APPS), readDockFile(host));

        // The dock is dismissed and the queue drained first, so the next call-out starts fresh and
        // reads the rewritten file.
        host.dock.dismiss();
        host.idle();
        // Each line is "package,0"; none of these three packages was in the shown list above.
        writeDockFile(host, "com.gone.app,0", "com.android.camera2,0", "com.android.calculator2,0");
        host.callOut(2);
        // Only the installed calculator package is shown, even though the file also names the
        // camera package.
        assertEquals(Arrays.asList("com.android.calculator2", "more"), apps(host));
        // The filtered file drops com.gone.app but keeps the camera line, although that package is
        // not installed either.
        assertEquals(Arrays.asList("com.android.camera2,0", "com.android.calculator2,0"), readDockFile(host));
    }

    @Test
    public void callOutFromTheOtherSideMovesTheDock() throws Exception {
        host.callOut(1);
        // The window width from this left-side call-out is the yardstick for the right-half check
        // below.
        int width = host.window("FloatWindow").getWidth();
        host.dock.connect(1);
        host.advance(1000);
        // A second call-out from the same side adds no broadcast beyond the one the first call-out
        // sent.
        assertEquals(1, dockBroadcasts(host).size());

        host.dock.connect(2);
        host.advance(1000);
        // Switching sides adds two broadcasts, a hide at index 1 and then a show, for three in
        // all.
        assertEquals(3, dockBroadcasts(host).size());
        assertFalse(dockBroadcasts(host).get(1).getBooleanExtra("isShow", true));
        assertTrue(lastDockBroadcast(host).getBooleanExtra("isShow", false));
        // A dock rectangle whose left edge is past half the width lies on the right side.
        assertTrue(lastDockBroadcast(host).getParcelableExtra("dockRect", Rect.class).left > width / 2);
        assertTrue(host.service.getDockViewModel().isDockWindowShowing());

        // while the app picker shows, a call-out from either side is ignored
        clickItem(host, "more", R.id.add_editor_img);
        host.dock.connect(1);
        host.advance(1000);
        assertEquals(3, dockBroadcasts(host).size());
        assertTrue(host.dock.isEditState());
    }

    @Test
    public void refusedCallOutsShowNothing() throws Exception {
        // With this secure setting at 1 the call-out is refused; it is put back to 0 before the
        // next case, so each case tests only its own cause.
        Settings.Secure.putInt(host.app.getContentResolver(), "hwouc_keyguard_view_on_top", 1);
        assertRefused();
        Settings.Secure.putInt(host.app.getContentResolver(), "hwouc_keyguard_view_on_top", 0);

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.taskId = 7;
        task.isVisible = true;
        task.topActivity = new ComponentName("com.huawei.security2", "com.huawei.security2.MainActivity");
        task.baseActivity = task.topActivity;
        task.realActivity = task.topActivity;
        // A visible running task of this package on its own is enough to refuse the call-out; the
        // list is emptied again afterwards.
        shadowOf(host.app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        assertRefused();
        shadowOf(host.app.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList());

        // drive mode: the default home is the car launcher
        ComponentName home = new ComponentName("com.huawei.vdrive", "com.huawei.vdrive.Home");
        // The activity, registered with MAIN, HOME and DEFAULT, resolves as the default home.
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(home, filter);
        assertRefused();
    }

    /**
     * Asserts that a side-2 call-out leaves no window, no showing state and no broadcast. The
     * broadcast list is cumulative within a test, so the emptiness check also proves that the
     * earlier refusals sent nothing.
     */
    private void assertRefused() throws Exception {
        host.dock.connect(2);
        host.advance(1000);
        assertNull(host.window("FloatWindow"));
        assertFalse(host.service.getDockViewModel().isDockWindowShowing());
        assertTrue(dockBroadcasts(host).isEmpty());
    }
}
