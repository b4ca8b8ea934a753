/*
 * Checks the dock as a user meets it: the receivers, observers and binder set up at start, the
 * call-out on either edge, every way of dismissing it, the edit picker, and how dockApps.data
 * feeds the next call-out. setUp gives each test a new DockHost with the default apps and a bound
 * service; tests then call out and read the dock list, the float window and the last broadcast on
 * DOCK_ACTION. The static helpers take the host as a parameter instead of reading the field.
 */
package com.huawei.hwdockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwdockbar.aidl.DockBinder;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.manager.DockStatusManager.DockStatus;
import com.huawei.hwdockbar.utils.GlobalContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The dock called out through DockHost as the edge gesture does.
 */
@RunWith(RobolectricTestRunner.class)
public class DockCallOutTest {
    /**
     * The action of the dock's show and hide broadcasts, which carry the isShow and dockRect
     * extras checked below.
     */
    static final String DOCK_ACTION = "com.huawei.hwdockbar.dock.operation.action";

    /** The sample device config's dock apps (stubs/cfg), in order. */
    static final List<String> CONFIG_APPS = Arrays.asList(
        "com.android.settings", "com.android.camera2", "com.android.gallery3d", "com.android.chrome");

    private DockHost host;

    @Before
    public void setUp() {
        host = new DockHost();
        host.installAll(DockHost.DEFAULT_APPS);
        host.bind();
    }

    @Test
    public void appAndServiceStartAsTheManifestDeclares() {
        assertTrue(host.app instanceof DockApplication);
        assertSame(host.app, DockApplication.getActiveInstance());
        assertNotNull(GlobalContext.getContext());
        // Exactly one receiver per action, so a broadcast is handled once.
        assertEquals(1, receiversFor(host, Intent.ACTION_DATE_CHANGED).size());
        assertEquals(1, receiversFor(host, Intent.ACTION_PACKAGE_ADDED).size());
        assertEquals(1, receiversFor(host, Intent.ACTION_PACKAGE_REMOVED).size());
        // An intent with a package: URI only matches a filter that declares that scheme, so
        // without it PACKAGE_ADDED would not arrive.
        assertTrue(receiversFor(host, Intent.ACTION_PACKAGE_ADDED).get(0).intentFilter.hasDataScheme("package"));
        // LOCALE_CHANGED: the calendar icon's receiver and the service's own
        assertEquals(2, receiversFor(host, Intent.ACTION_LOCALE_CHANGED).size());
        // One observer for each secure setting the service follows.
        assertEquals(1, shadowOf(host.app.getContentResolver())
            .getContentObservers(Settings.Secure.getUriFor("display_notch_status")).size());
        assertEquals(1, shadowOf(host.app.getContentResolver())
            .getContentObservers(Settings.Secure.getUriFor("quick_note_new_status")).size());
        IBinder binder = host.service.onBind(new Intent(host.app, DockMainService.class));
        assertTrue(binder instanceof DockBinder);
        // asInterface gives back the binder itself, which shows the stub's local interface is
        // found in this process.
        assertSame(binder, IDockAidlInterface.Stub.asInterface(binder));
    }

    @Test
    public void callOutShowsTheDockAppsOnThatSide() throws Exception {
        host.callOut(1);
        View window = host.window("FloatWindow");
        assertEquals(1, host.windows().size());
        assertEquals(View.VISIBLE, window.getVisibility());
        List<String> expected = new ArrayList<>(CONFIG_APPS);
        expected.add("more");
        assertEquals(expected, apps(host));
        // The first call-out writes the config apps to the file as "pkg,0" lines.
        assertEquals(lines(CONFIG_APPS), readDockFile(host));
        Intent shown = lastDockBroadcast(host);
        assertTrue(shown.getBooleanExtra("isShow", false));
        Rect rect = shown.getParcelableExtra("dockRect", Rect.class);
        // Side 1 puts the dock rect in the left half of the window.
        assertTrue(rect.right < window.getWidth() / 2);

        host.dock.dismiss();
        host.idle();
        host.callOut(2);
        assertEquals(1, host.windows().size());
        // The view taken in the first call-out is visible again, so the same window is reused
        // rather than a second one added.
        assertEquals(View.VISIBLE, window.getVisibility());
        shown = lastDockBroadcast(host);
        assertTrue(shown.getBooleanExtra("isShow", false));
        rect = shown.getParcelableExtra("dockRect", Rect.class);
        assertTrue(rect.left > window.getWidth() / 2);
    }

    @Test
    public void eachDismissTakesTheDockAway() throws Exception {
        // A LinkedHashMap runs the triggers in a fixed order, and each key names the trigger in
        // failure messages.
        Map<String, ThrowingRunnable> triggers = new LinkedHashMap<>();
        triggers.put("dismiss", () -> host.dock.dismiss());
        triggers.put("dismissWithAnimation", () -> host.dock.dismissWithAnimation());
        triggers.put("tap outside", () -> host.window("FloatWindow").performClick());
        triggers.put("back", () -> {
            View window = host.window("FloatWindow");
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            host.advance(500);
            // Back down alone must leave the dock up; only the up event dismisses.
            assertTrue("back down only", host.service.getDockViewModel().isDockWindowShowing());
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        });
        triggers.put("close system dialogs", () -> host.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
        for (Map.Entry<String, ThrowingRunnable> trigger : triggers.entrySet()) {
            // Every trigger starts from a freshly shown dock.
            host.callOut(2);
            assertTrue(lastDockBroadcast(host).getBooleanExtra("isShow", false));
            trigger.getValue().run();
            // The second lets animated dismissals finish before the checks.
            host.advance(1000);
            String name = trigger.getKey();
            assertFalse(name, host.service.getDockViewModel().isDockWindowShowing());
            assertEquals(name, View.GONE, host.window("FloatWindow").getVisibility());
            assertFalse(name, lastDockBroadcast(host).getBooleanExtra("isShow", true));
            assertEquals(name, DockStatus.DOCK_INIT, DockStatusManager.getInstance().getMode());
        }
    }

    @Test
    public void editStateIsTrueWhileTheAppPickerShows() throws Exception {
        host.callOut(2);
        assertFalse(host.dock.isEditState());
        // Clicking the editor image of "more" opens the picker, whose last row becomes "add".
        clickItem(host, "more", R.id.add_editor_img);
        assertTrue(host.dock.isEditState());
        assertEquals("add", last(apps(host)));
        // a tap outside the expanded dock only folds the picker away
        host.window("FloatWindow").performClick();
        host.advance(1000);
        assertFalse(host.dock.isEditState());
        assertTrue(host.service.getDockViewModel().isDockWindowShowing());
        assertEquals("more", last(apps(host)));
    }

    @Test
    public void secondCallOutShowsTheChangedFile() throws Exception {
        host.callOut(2);
        host.dock.dismiss();
        host.idle();
        // The file changes while the dock is away; the next call-out shows its order with "more"
        // appended.
        writeDockFile(host, "com.android.chrome,0", "com.android.calculator2,0");
        host.callOut(2);
        assertEquals(Arrays.asList("com.android.chrome", "com.android.calculator2", "more"), apps(host));
    }

    @Test
    public void savedEditShowsOnTheNextCallOut() throws Exception {
        host.callOut(2);
        clickItem(host, "more", R.id.add_editor_img);
        // The editor image of "add" enters editing, where the delete buttons exist.
        clickItem(host, "add", R.id.add_editor_img);
        assertEquals(DockStatus.DOCK_EDITING, DockStatusManager.getInstance().getMode());
        clickItem(host, "com.android.settings", R.id.iv_dock_delete);
        // a tap outside (the confirm button lies in the float window) ends editing and saves
        host.window("FloatWindow").performClick();
        host.advance(1000);
        // Deleting settings, the first config app, leaves the other three.
        List<String> kept = CONFIG_APPS.subList(1, CONFIG_APPS.size());
        assertEquals(lines(kept), readDockFile(host));
        host.dock.dismiss();
        host.idle();
        host.callOut(2);
        List<String> expected = new ArrayList<>(kept);
        expected.add("more");
        assertEquals(expected, apps(host));
    }

    /**
     * Runnable cannot throw checked exceptions, and triggers call methods that do.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** The package names in the dock list, without the title row (shown only while editing). */
    static List<String> apps(DockHost host) {
        List<String> apps = new ArrayList<>();
        for (DockAppBean bean : host.dockItems()) {
            // The title row is skipped so the list matches the file plus "more" or "add".
            if (!"dock_title".equals(bean.getPackageName())) {
                apps.add(bean.getPackageName());
            }
        }
        return apps;
    }

    static String last(List<String> list) {
        // An empty list throws IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }

    /** Scrolls the dock list to the item of the package and clicks its view with the id. */
    static void clickItem(DockHost host, String pkg, int viewId) {
        List<DockAppBean> items = host.dockItems();
        // The last matching row wins; with no match, position stays -1, no view holder is found
        // and the click fails with an exception.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (pkg.equals(items.get(i).getPackageName())) {
                position = i;
            }
        }
        RecyclerView list = host.service.getLimitHeightRecyclerView();
        // A RecyclerView only has view holders for laid-out rows, so the list scrolls and time
        // advances before the holder is looked up.
        list.scrollToPosition(position);
        host.advance(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        // Lets the click's animations and saves finish.
        host.advance(1000);
    }

    static List<ShadowApplication.Wrapper> receiversFor(DockHost host, String action) {
        List<ShadowApplication.Wrapper> found = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(host.app).getRegisteredReceivers()) {
            IntentFilter filter = wrapper.intentFilter;
            if (filter.hasAction(action)) {
                found.add(wrapper);
            }
        }
        return found;
    }

    static List<Intent> dockBroadcasts(DockHost host) {
        // Reads the broadcasts recorded in DockHost's shared store.
        return DockHost.broadcasts(DOCK_ACTION);
    }

    static Intent lastDockBroadcast(DockHost host) {
        List<Intent> found = dockBroadcasts(host);
        // The last recorded broadcast tells whether the dock was most recently shown or hidden.
        return found.get(found.size() - 1);
    }

    static File dockFile(DockHost host) {
        // User 0's file, the same one BackgroundJobsTest writes.
        return new File(host.app.getFilesDir(), "0/dockApps.data");
    }

    static List<String> readDockFile(DockHost host) throws Exception {
        return Files.readAllLines(dockFile(host).toPath(), StandardCharsets.UTF_8);
    }

    static void writeDockFile(DockHost host, String... lines) throws Exception {
        // The directory may not exist before the first call-out.
        dockFile(host).getParentFile().mkdirs();
        Files.write(dockFile(host).toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /** "pkg,0" lines of user 0. */
    static List<String> lines(List<String> pkgs) {
        // For example ["com.android.chrome"] gives ["com.android.chrome,0"].
        List<String> lines = new ArrayList<>();
        for (String pkg : pkgs) {
            lines.add(pkg + ",0");
        }
        return lines;
    }
}
