/*
 * Drives the started dock through the system events it reacts to (package, locale, configuration,
 * secure-setting, time-zone and user-profile changes) and checks what follows in the picker cache,
 * the dock list, the float window, the statistics events and the power resource. Most tests go
 * through start(), which installs apps, binds the service and calls the dock out, then send
 * broadcasts or write settings and idle the host so receivers and queued work finish before
 * asserting. The cache() and dockApps() helpers turn state into "package,userId" strings so
 * assertions compare plain lists.
 */
package com.huawei.hwdockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.WindowConfiguration;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.UserInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;

import com.huawei.android.app.HiViewEx;
import com.huawei.android.powerkit.HuaweiPowerKit;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.cache.IconCache;
import com.huawei.hwdockbar.cloneapp.CloneAppManager;
import com.huawei.hwdockbar.dynamicicon.CalenderDynamicUpdater;
import com.huawei.hwdockbar.dynamicicon.DynamicIconData;
import com.huawei.hwdockbar.dynamicicon.DynamicIconDrawer;
import com.huawei.hwdockbar.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The dock's background jobs, each triggered in the started app as the system triggers it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundJobsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own DockHost.
     */
    private final DockHost host = new DockHost();

    /**
     * The reported statistics events and the applied power resources are static lists, so without
     * clearing them an event or resource left by an earlier test could satisfy find() or the
     * containsKey checks.
     */
    @Before
    public void setUp() {
        HiViewEx.getReportedEvents().clear();
        HuaweiPowerKit.getAppliedResources().clear();
    }

    /** Installs the default apps, binds the service and calls the dock out on the right edge. */
    private void start(String... moreApps) throws Exception {
        // The default apps go in before the extra ones; extra entries use the "package:Label"
        // form, as in start("com.android.calendar:Calendar").
        host.installAll(DockHost.DEFAULT_APPS);
        host.installAll(moreApps);
        host.bind();
        // Side 2 is the right edge; DockCallOutTest shows its dockRect lying past half the window
        // width.
        host.callOut(2);
    }

    /** Sends a broadcast as the system does and lets the receivers and the background jobs run. */
    private void send(Intent intent) {
        host.app.sendBroadcast(intent);
        // Without idling, the receivers' queued work would not have run yet and the next assertion
        // would still see the old state.
        host.idle();
    }

    private static List<String> cache() {
        // The copy keeps a list taken earlier from changing under later broadcasts; app entries
        // read "package,userId", for example "com.example.notes,0".
        return new ArrayList<>(IconCache.getIconInstance().getPackageCaches());
    }

    private List<String> dockApps() {
        List<String> apps = new ArrayList<>();
        for (DockAppBean bean : host.dockItems()) {
            // A negative user id or a name without a dot is skipped, which drops rows such as
            // "more", "add" or "dock_title"; "com.huawei.quicknote" has dots and is kept.
            if (bean.getUserId() >= 0 && bean.getPackageName() != null && bean.getPackageName().contains(".")) {
                apps.add(bean.getPackageName() + "," + bean.getUserId());
            }
        }
        return apps;
    }

    /**
     * Idling after the dismiss lets the hide finish before the next call-out reloads the dock
     * list, the point where on-load changes such as Quick Note or a removed profile become
     * visible.
     */
    private void dismissAndCallOutAgain() throws Exception {
        host.dock.dismiss();
        host.idle();
        host.callOut(2);
    }

    // An app put into the package manager appears in the picker's cache, one taken out leaves it.
    @Test
    public void packageAddedAndRemovedUpdateThePickerCache() throws Exception {
        start();
        assertFalse(cache().contains("com.example.notes,0"));

        host.install("com.example.notes", "Notes");
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        assertTrue(cache().contains("com.example.notes,0"));

        // The package leaves the package manager before REMOVED is sent, in the system's order, so
        // the receiver finds it gone.
        shadowOf(host.app.getPackageManager()).removePackage("com.example.notes");
        send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        assertFalse(cache().contains("com.example.notes,0"));
        // The other apps stay, so the removal drops only the named entry.
        assertTrue(cache().contains("com.android.chrome,0"));
    }

    // After a locale change the labels are read again and the picker's order follows them.
    @Test
    public void localeChangeReSortsTheLabels() throws Exception {
        start();
        // With the default labels the calculator's label sorts first.
        assertEquals("com.android.calculator2,0", cache().get(0));

        // Reinstalling under the label "Aardvark" gives chrome a label that sorts ahead of the
        // calculator's once the broadcast makes the labels be read again.
        host.install("com.android.chrome", "Aardvark");
        send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals("com.android.chrome,0", cache().get(0));
    }

    // A configuration change takes the float window out of the window manager.
    @Test
    public void configurationChangeRemovesTheFloatWindow() throws Exception {
        start();
        assertNotNull(host.window("FloatWindow"));

        // The Robolectric configuration switches to landscape, and the service gets a copy of the
        // new configuration as the system would pass it.
        RuntimeEnvironment.setQualifiers("+land");
        host.service.onConfigurationChanged(new Configuration(host.app.getResources().getConfiguration()));
        host.idle();
        assertNull(host.window("FloatWindow"));
        assertFalse(host.service.getDockViewModel().isDockWindowShowing());
    }

    // Removing the notepad turns Quick Note off and drops its entry.
    @Test
    public void removingTheNotepadTurnsQuickNoteOff() throws Exception {
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        installNotepad();
        // The status is set before start so the Quick Note entry is present from the first load.
        Settings.Secure.putInt(host.app.getContentResolver(), "quick_note_new_status", 1);
        start();
        // The cache holds the Quick Note entry as the bare name, without the ",userId" suffix of
        // app entries.
        assertTrue(cache().contains("com.huawei.quicknote"));

        shadowOf(host.app.getPackageManager()).removePackage("com.huawei.notepad");
        send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.huawei.notepad")));
        // The default of -1 keeps a missing key from passing as the turned-off value 0.
        assertEquals(0, Settings.Secure.getInt(host.app.getContentResolver(), "quick_note_new_status", -1));
        assertFalse(cache().contains("com.huawei.quicknote"));
    }

    /**
     * Adds the notepad plus its QuickNoteActivity as an exported, resizeable activity with a MAIN
     * filter in the category huawei.intent.action.DOCK; addOrUpdateActivity stores the label and
     * flags changed after addActivityIfNotPresent.
     */
    private void installNotepad() {
        host.install("com.huawei.notepad", "Notepad");
        ComponentName quickNote = new ComponentName("com.huawei.notepad", "com.example.android.notepad.QuickNoteActivity");
        ActivityInfo activity = shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(quickNote);
        activity.nonLocalizedLabel = "Quick note";
        activity.exported = true;
        activity.resizeMode = ActivityInfo.RESIZE_MODE_RESIZEABLE;
        shadowOf(host.app.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory("huawei.intent.action.DOCK");
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(quickNote, filter);
    }

    // The notch setting reaches the service's observer; the quick-note setting takes effect on the next load.
    @Test
    public void secureSettingsReachTheServiceObservers() throws Exception {
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        installNotepad();
        start();
        assertFalse(Utils.isHoleScreen());
        assertFalse(dockApps().contains("com.huawei.quicknote,0"));

        Settings.Secure.putInt(host.app.getContentResolver(), "display_notch_status", 1);
        // Both settings change together, but only the notch value is visible at once; the Quick
        // Note entry shows up after the reload below.
        Settings.Secure.putInt(host.app.getContentResolver(), "quick_note_new_status", 2);
        host.idle();
        assertTrue(Utils.isHoleScreen());

        dismissAndCallOutAgain();
        assertEquals("com.huawei.quicknote,0", dockApps().get(0));

        // Setting it back to 0 checks that the observer follows the setting in both directions.
        Settings.Secure.putInt(host.app.getContentResolver(), "display_notch_status", 0);
        host.idle();
        assertFalse(Utils.isHoleScreen());
    }

    // A date, time or time zone change reaches the calendar updater, which redraws the calendar app's entry. The
    // host's Resources have no dynamic-icon drawables (the vendor getDrawableForDynamic), so, as on a phone without
    // them, the entry keeps the app's icon.
    @Test
    public void dateTimeAndZoneChangesReachTheCalendarIcon() throws Exception {
        // TimeZone.setDefault is JVM-wide, so the zone is saved here and restored in finally,
        // keeping later tests in their original zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Pago_Pago"));
            start("com.android.calendar:Calendar");
            assertTrue(cache().contains("com.android.calendar,0"));
            Drawable icon = IconCache.getIconInstance().queryIcon("com.android.calendar").orElse(null);
            assertNotNull(icon);

            // Pago Pago is at UTC-11 and Kiritimati at UTC+14, 25 hours apart, so the local date
            // differs between them at any instant and the switch always changes the calendar day.
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
            for (String action : new String[] {
                Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_CHANGED}) {
                // A prefix match on CalenderDynamicUpdater's name also accepts its inner and
                // anonymous classes, whose names extend it with "$".
                assertTrue(shadowOf(host.app).getReceiversForIntent(new Intent(action)).stream()
                    .anyMatch(receiver -> receiver.getClass().getName().startsWith(CalenderDynamicUpdater.class.getName())));
                send(new Intent(action));
            }
            // The same drawable object, not an equal one, shows the entry was never replaced.
            assertSame(icon, IconCache.getIconInstance().queryIcon("com.android.calendar").orElse(null));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // The calendar text is the day of month from calendar_date over the weekday from calendar_week; a day
    // below 1 draws nothing.
    @Test
    public void calendarTextIsDrawnForTheDay() {
        Context context = host.app;
        // Days 1 and 31 give the two ends of a month; day 0 in none is the below-1 case.
        DynamicIconData[] first = {new DynamicIconData("calendar1", 1, 0, 0), new DynamicIconData("day2_en", 2, 0, 0)};
        DynamicIconData[] last = {new DynamicIconData("calendar31", 31, 0, 0), new DynamicIconData("day2_en", 2, 0, 0)};
        DynamicIconData[] none = {new DynamicIconData("calendar0", 0, 0, 0), new DynamicIconData("day2_en", 2, 0, 0)};
        Bitmap one = ((BitmapDrawable) DynamicIconDrawer.drawIconWithText(first, 128, 128, context).get()).getBitmap();
        Bitmap other = ((BitmapDrawable) DynamicIconDrawer.drawIconWithText(last, 128, 128, context).get()).getBitmap();
        assertTrue(drawn(one));
        // Days 1 and 31 must give different pixels, so the text depends on the day.
        assertFalse(one.sameAs(other));
        // Day 0 gives an empty Optional rather than a blank bitmap.
        assertFalse(DynamicIconDrawer.drawIconWithText(none, 128, 128, context).isPresent());
    }

    /**
     * Returns at the first non-zero pixel; 0 is fully transparent, so an untouched 128x128 bitmap
     * scans all 16384 pixels and gives false.
     */
    private static boolean drawn(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addCloneProfile(int cloneUser) {
        // The clone profile type is what the dock admits; the managed work profile in
        // onlyClonedProfilesJoinTheDock is not.
        UserInfo clone = new UserInfo(cloneUser, "clone", null, UserInfo.FLAG_PROFILE, UserManager.USER_TYPE_PROFILE_CLONE);
        shadowOf(host.app.getSystemService(UserManager.class)).addProfile(0, cloneUser, clone);
    }

    private void writeDockFile(String... entries) throws Exception {
        // User 0's directory; the file is written before start so the first load reads these
        // "package,userId" lines.
        File dir = new File(host.app.getFilesDir(), "0");
        dir.mkdirs();
        Files.write(new File(dir, "dockApps.data").toPath(), String.join("\n", entries).getBytes(StandardCharsets.UTF_8));
    }

    // The apps of a cloned profile appear as pkg,<cloneUser> entries and can sit in the dock.
    @Test
    public void cloneProfileAppsJoinTheCacheAndTheDock() throws Exception {
        addCloneProfile(10);
        // The user-10 entry can only show if the clone profile added above is known.
        writeDockFile("com.android.settings,0", "com.android.chrome,10");
        start();
        assertTrue(cache().contains("com.android.chrome,10"));
        assertTrue(CloneAppManager.getInstance().isCloneApp("com.android.chrome"));
        // The dock keeps the file's order.
        assertEquals(List.of("com.android.settings,0", "com.android.chrome,10"), dockApps());
    }

    // Another user's app that is not in a cloned profile is kept out of the dock, and so are a clone's apps
    // once the profile is gone.
    @Test
    public void onlyClonedProfilesJoinTheDock() throws Exception {
        UserInfo work = new UserInfo(11, "work", null, UserInfo.FLAG_PROFILE | UserInfo.FLAG_MANAGED_PROFILE,
            UserManager.USER_TYPE_PROFILE_MANAGED);
        shadowOf(host.app.getSystemService(UserManager.class)).addProfile(0, 11, work);
        addCloneProfile(10);
        // The user-11 entry sits between two valid ones; the expected list shows it dropped while
        // the others keep their order.
        writeDockFile("com.android.settings,0", "com.android.chrome,11", "com.android.camera2,10");
        start();
        assertFalse(cache().contains("com.android.chrome,11"));
        assertEquals(List.of("com.android.settings,0", "com.android.camera2,10"), dockApps());

        // After the profile is removed, the reload drops its entries from both cache and dock.
        host.app.getSystemService(UserManager.class).removeUser(UserHandle.of(10));
        dismissAndCallOutAgain();
        assertFalse(cache().contains("com.android.camera2,10"));
        assertEquals(List.of("com.android.settings,0"), dockApps());
    }

    // Showing the dock reports 991330019; dismissing it reports 991330020 with the time it was shown.
    @Test
    public void dockShownAndDismissedReachTheStatistics() throws Exception {
        start();
        // Moves the clock 5 s so the shown time is measurable.
        host.advance(5000);
        List<HiViewEx.HiEventEx> events = HiViewEx.getReportedEvents();
        HiViewEx.HiEventEx shown = find(events, 991330019);
        assertEquals("{apps:\"{displaymode:0}\"}", shown.getJson());
        assertEquals("com.huawei.hwdockbar", shown.getPackageName());
        // beginTime is what the dismiss event's timegap is computed from.
        long begin = host.app.getSharedPreferences("dock_usage_time", Context.MODE_PRIVATE).getLong("beginTime", 0);
        long shownFor = SystemClock.elapsedRealtime() - begin;
        assertTrue(shownFor >= 5000);

        host.dock.dismiss();
        host.idle();
        HiViewEx.HiEventEx dismissed = find(events, 991330020);
        // The exact match requires that no clock time passes between computing shownFor and the
        // dismiss.
        assertEquals("{mode:\"3\",timegap:\"" + shownFor + "\",apps:\"\"}", dismissed.getJson());
        // The key is removed on dismiss so a stale begin time cannot feed the next gap.
        assertFalse(host.app.getSharedPreferences("dock_usage_time", Context.MODE_PRIVATE).contains("beginTime"));
    }

    // The visible windows are joined into one well-formed list, also two windows of one app.
    @Test
    public void visibleAppsAreListedInTheDismissStatistics() throws Exception {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        // Tasks 7 and 8 are two visible freeform windows of the same package.
        for (int id = 7; id <= 8; id++) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.taskId = id;
            task.isVisible = true;
            task.baseActivity = new ComponentName("com.android.chrome", "com.android.chrome.MainActivity");
            task.configuration.windowConfiguration.setWindowingMode(WindowConfiguration.WINDOWING_MODE_FREEFORM);
            tasks.add(task);
        }
        start();
        // The tasks are set before the dismiss, since they are read for the dismiss event.
        shadowOf(host.app.getSystemService(ActivityManager.class)).setTasks(tasks);
        host.dock.dismiss();
        host.idle();
        String chrome = "{pkg:com.android.chrome,state:102}";
        String json = find(HiViewEx.getReportedEvents(), 991330020).getJson();
        // Comparing only from "apps:" on leaves mode and timegap unchecked; two entries are joined
        // by a comma inside one pair of braces, giving apps:"{a,a}"}.
        assertEquals("apps:\"{" + chrome + "," + chrome + "}\"}", json.substring(json.indexOf("apps:")));
    }

    private static HiViewEx.HiEventEx find(List<HiViewEx.HiEventEx> events, int id) {
        for (HiViewEx.HiEventEx event : events) {
            if (event.getEventId() == id) {
                return event;
            }
        }
        // The message gives how many events were reported, to tell "none at all" from "another
        // id".
        throw new AssertionError("no event " + id + " in " + events.size());
    }

    // The power resource is applied for while the dock shows, renewed every 180 s, and released when it goes.
    @Test
    public void powerResourceIsHeldWhileTheDockShows() throws Exception {
        start();
        // The test treats the value under key 1 as an end time, which must lie after the current
        // uptime.
        long end = HuaweiPowerKit.getAppliedResources().get(1);
        assertTrue(end > SystemClock.uptimeMillis());

        host.advance(180000);
        // After one 180 s period the end time has moved at least that far, which shows the
        // renewal.
        assertTrue(HuaweiPowerKit.getAppliedResources().get(1) >= end + 180000);

        host.dock.dismiss();
        host.idle();
        assertFalse(HuaweiPowerKit.getAppliedResources().containsKey(1));
        // Two more periods pass to check that nothing renews the resource after its release.
        host.advance(360000);
        assertFalse(HuaweiPowerKit.getAppliedResources().containsKey(1));
    }
}
