/*
 * Drives the dock service end to end under Robolectric through one DockHost: install apps, bind
 * the service, call the dock out over the binder, then tap, type and drag inside the floating
 * window. Each test then checks the dock list, the picker list, started activities, added windows
 * and the saved dock file. The helpers share that host and look views up again from the window
 * whose title ends in FloatWindow, laying it out after each step so the lists have holders at
 * their current positions. Setup runs install, bind, then callOut, and edit() calls expand() first
 * because "add" appears only in the expanded dock.
 */
package com.huawei.hwdockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.WindowConfiguration;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.hwdockbar.base.BaseRecyclerViewAdapter;
import com.huawei.hwdockbar.bean.DockAppBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Using and editing the dock and the picker search, started from the dock as a person uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class DockEditTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so every test gets its own host and
     * starts with nothing installed or bound.
     */
    private final DockHost host = new DockHost();

    /**
     * Shared setup for tests that need no running or recent tasks; tests that set tasks repeat
     * these steps by hand so they can set them between installing and binding.
     */
    private void start() throws Exception {
        host.installAll(DockHost.DEFAULT_APPS);
        host.bind();
        callOut();
    }

    private void callOut() throws Exception {
        // Side 2 is the right edge, per DockHost.callOut. Started activities are drained next so
        // that a later getNextStartedActivityForResult sees only what a tap launched, not what the
        // call-out itself started.
        host.callOut(2);
        host.clearStartedActivities();
        layout();
    }

    private void layout() {
        // The window is measured and laid out at exactly 1080×2340. This is repeated after each
        // change so that RecyclerView creates and places holders for the current adapter contents.
        View window = host.window("FloatWindow");
        DockHost.layOut(window);
    }

    private View find(int id) {
        // Searches from the floating window's root on every call, so the view comes from the
        // window as it is now.
        return host.window("FloatWindow").findViewById(id);
    }

    /** The view with the id in the item at the position of a list, scrolled into sight as a person would. */
    private View itemView(RecyclerView list, int position, int id) {
        // scrollToPosition only asks for a scroll; the layout pass that follows performs it and
        // binds the holder. Without it, findViewHolderForAdapterPosition can return null for a
        // slot below the screen, for example the later empty slots of a 16-item editing dock.
        list.scrollToPosition(position);
        layout();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " laid out", holder);
        return holder.itemView.findViewById(id);
    }

    private View dockView(String pkg, int id) {
        // The position is looked up again on each call because deleting, adding and dragging move
        // apps to other positions.
        return itemView(host.service.getLimitHeightRecyclerView(), indexOf(host.dockItems(), pkg), id);
    }

    private RecyclerView picker() {
        return (RecyclerView) find(R.id.hrv_editor);
    }

    @SuppressWarnings("unchecked")
    private List<DockAppBean> pickerItems() {
        // The returned list is new, so it keeps this moment's order even when the adapter changes
        // afterwards.
        BaseRecyclerViewAdapter<DockAppBean> adapter = (BaseRecyclerViewAdapter<DockAppBean>) picker().getAdapter();
        List<DockAppBean> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getDockAppBean(i));
        }
        return items;
    }

    /** A picker app below the "All apps" header. */
    private View pickerView(String pkg, int id) {
        List<DockAppBean> items = pickerItems();
        // An app can appear twice, once in the suggested row and again under "All apps"
        // (Calculator does in moreExpandsDockAndShowsPicker), so the search starts after the
        // header. With no header, as in search results, all is -1 and the whole list is searched:
        // for ["Search results", "Clock"], Clock's position is 0 + 1 = 1.
        int all = names(items).indexOf("All apps");
        int position = all + 1 + indexOf(items.subList(all + 1, items.size()), pkg);
        return itemView(picker(), position, id);
    }

    private static int indexOf(List<DockAppBean> items, String pkg) {
        // Returns the first match by package name. A miss fails the test with the names present,
        // so a wrong expectation shows what the list held instead.
        for (int i = 0; i < items.size(); i++) {
            if (pkg.equals(items.get(i).getPackageName())) {
                return i;
            }
        }
        throw new AssertionError("no item " + pkg + " in " + names(items));
    }

    private static List<String> names(List<DockAppBean> items) {
        List<String> out = new ArrayList<>();
        for (DockAppBean bean : items) {
            // Entries without an app name fall back to their package name, so header and
            // placeholder entries such as "nullIcon", "add" and "more" still give strings the
            // tests can compare.
            out.add(bean.getAppName() != null ? bean.getAppName() : bean.getPackageName());
        }
        return out;
    }

    private static List<String> dimmed(List<DockAppBean> items) {
        List<String> out = new ArrayList<>();
        for (DockAppBean bean : items) {
            // isExist marks picker apps already in the dock. With the default setup this gives the
            // four default dock apps, in the picker's label order.
            if (bean.isExist()) {
                out.add(bean.getAppName());
            }
        }
        return out;
    }

    /** A tap after the debounce windows have passed. */
    private void tap(View view) {
        // The 400 ms wait lets the debounce window from the previous tap expire, and the 1000 ms
        // wait lets animations and delayed messages finish. performClick returns true only when a
        // click listener is set, so the assertion also fails on a view that does not react to
        // taps.
        host.advance(400);
        assertTrue(view.performClick());
        host.advance(1000);
        layout();
    }

    private void type(String text) {
        // The editable text sits inside the search view under the id search_src_text. setText
        // fires the text listeners, and idle runs both the main and the background loopers so the
        // filtered list is in the adapter before the layout.
        EditText search = find(R.id.search_view).findViewById(R.id.search_src_text);
        search.setText(text);
        host.idle();
        layout();
    }

    private void expand() {
        // The "more" entry and the "add" entry use the same view id; only the package name picks
        // which one is tapped.
        tap(dockView("more", R.id.add_editor_img));
    }

    private void edit() {
        // The dock shows "add" only after expanding, so expand must come first.
        expand();
        tap(dockView("add", R.id.add_editor_img));
    }

    private Path dockFile() {
        // The data lives under the files directory in the subdirectory "0", matching user id 0
        // used for the tasks. Each line reads "package,0".
        return host.app.getFilesDir().toPath().resolve("0").resolve("dockApps.data");
    }

    private List<String> dockFileLines() throws Exception {
        // Throws if the file has not been written yet.
        return Files.readAllLines(dockFile(), StandardCharsets.UTF_8);
    }

    private static ActivityManager.RunningTaskInfo visibleTask(int taskId, String pkg) {
        // The components use pkg + ".MainActivity", the same component DockHost.install registers,
        // so the dock can match the task to an installed app.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.taskId = taskId;
        task.userId = 0;
        task.isVisible = true;
        task.topActivity = new ComponentName(pkg, pkg + ".MainActivity");
        task.realActivity = task.topActivity;
        task.baseActivity = task.topActivity;
        return task;
    }

    /** A recent task of Calculator, so that the picker suggests it. */
    private void recentCalculator() {
        ActivityManager.RecentTaskInfo recent = new ActivityManager.RecentTaskInfo();
        // taskId and persistentId are both 7. The launcher intent names Calculator's component so
        // the task maps to the installed app.
        recent.taskId = 7;
        recent.persistentId = 7;
        recent.userId = 0;
        recent.baseIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(new ComponentName("com.android.calculator2", "com.android.calculator2.MainActivity"));
        // Replaces the recent tasks with just this one. The tests call it before bind.
        shadowOf(host.app.getSystemService(ActivityManager.class)).setRecentTasks(Collections.singletonList(recent));
    }

    private void assertLaunchedInFloatingWindow(String pkg) {
        // Takes the next launch off Robolectric's queue, so a second call sees the launch after it
        // or null.
        ShadowActivity.IntentForResult started = shadowOf(host.app).getNextStartedActivityForResult();
        assertNotNull("an app was started", started);
        Intent intent = started.intent;
        assertEquals(new ComponentName(pkg, pkg + ".MainActivity"), intent.getComponent());
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The options bundle must carry windowing mode 102. The recents path in the first test
        // expects this same value for task 42.
        assertEquals(102, ActivityOptions.fromBundle(started.options).getLaunchWindowingMode());
    }

    private void assertDockGone() {
        // Both the view model's flag and the window's visibility are checked; the window stays
        // added and only turns GONE.
        assertFalse(host.service.getDockViewModel().isDockWindowShowing());
        assertEquals(View.GONE, host.window("FloatWindow").getVisibility());
    }

    /**
     * ItemTouchHelper adds itself to the list as an item decoration. Its callback is kept in the
     * private field mCallback, which is read by reflection.
     */
    private ItemTouchHelper.Callback dragCallback() throws Exception {
        RecyclerView list = host.service.getLimitHeightRecyclerView();
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                return (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no ItemTouchHelper on the dock");
    }

    private RecyclerView.ViewHolder dockHolder(int position) {
        RecyclerView list = host.service.getLimitHeightRecyclerView();
        // Called only for its scrolling and layout; the returned view is discarded and the holder
        // is fetched again once it is laid out.
        itemView(list, position, View.NO_ID);
        return list.findViewHolderForAdapterPosition(position);
    }

    private RecyclerView.ViewHolder dockHolder(String pkg) {
        return dockHolder(indexOf(host.dockItems(), pkg));
    }

    /** Whether the picker draws the app dimmed (label at 0.38, no add badge). */
    private boolean dimmedInPicker(String pkg) {
        // Any alpha below 1 counts as dimmed, which covers the 0.38 the picker uses.
        float alpha = pickerView(pkg, R.id.tv_dock_item_text_editor).getAlpha();
        return alpha < 1f;
    }

    private void writeFile(String name, String... lines) throws Exception {
        Path dir = host.app.getFilesDir().toPath().resolve("0");
        // Creates files/0 first. Tests call this before bind so the service finds the file when it
        // loads.
        Files.createDirectories(dir);
        Files.write(dir.resolve(name), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /** A tap on a dock app opens it in a floating window; a visible app comes back from recents instead. */
    @Test
    public void tapOnDockAppOpensItInFloatingWindow() throws Exception {
        // The list is reached through a static method and may still hold ids from another test, so
        // it is emptied before the run.
        ActivityManagerEx.getStartedFromRecentsTaskIds().clear();
        host.installAll(DockHost.DEFAULT_APPS);
        ActivityManager.RunningTaskInfo camera = visibleTask(42, "com.android.camera2");
        // A visible freeform camera task, so the camera2 icon should bring this task back rather
        // than start a new activity.
        camera.configuration.windowConfiguration.setWindowingMode(WindowConfiguration.WINDOWING_MODE_FREEFORM);
        shadowOf(host.app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(camera));
        host.bind();
        callOut();

        tap(dockView("com.android.chrome", R.id.iv_dock_item));
        assertLaunchedInFloatingWindow("com.android.chrome");
        // A fresh launch of a package with no visible task does not go through recents.
        assertTrue(ActivityManagerEx.getStartedFromRecentsTaskIds().isEmpty());
        assertDockGone();

        // The first tap dismissed the dock, so it is called out again.
        callOut();
        tap(dockView("com.android.camera2", R.id.iv_dock_item));
        // Nothing is started; task 42 is moved back from recents, and its windowing mode is set to
        // the same 102 as a fresh launch.
        assertNull(shadowOf(host.app).getNextStartedActivityForResult());
        assertEquals(Collections.singletonList(42), ActivityManagerEx.getStartedFromRecentsTaskIds());
        assertEquals(102, ActivityManagerEx.getTaskWindowingMode(42));
        assertDockGone();
    }

    /** "more" expands the dock into the picker: the recommended row, then every launchable app by label. */
    @Test
    public void moreExpandsDockAndShowsPicker() throws Exception {
        host.installAll(DockHost.DEFAULT_APPS);
        recentCalculator();
        host.bind();
        callOut();
        // Before "more" is tapped, the editor area is GONE.
        assertEquals(View.GONE, find(R.id.ll_editor).getVisibility());

        expand();
        assertEquals(View.VISIBLE, find(R.id.ll_editor).getVisibility());
        // Calculator appears twice: under "Suggested" from the recent task, and under "All apps",
        // where all six default apps are sorted by label.
        assertEquals(Arrays.asList("Suggested", "Calculator", "All apps", "Calculator", "Camera", "Chrome", "Clock",
            "Gallery", "Settings"), names(pickerItems()));
        List<DockAppBean> dock = host.dockItems();
        // "Custom" heads the dock's own apps, and the last entry is "add" with icon type 1. Later,
        // a full saved dock shows icon type 2 in that place.
        assertEquals(Arrays.asList("Custom", "Settings", "Camera", "Gallery", "Chrome", "add"), names(dock));
        assertEquals(1, dock.get(dock.size() - 1).getIconType());
        // Outside editing no picker app is marked as present in the dock.
        assertTrue(dimmed(pickerItems()).isEmpty());
        TextView label = (TextView) pickerView("com.android.chrome", R.id.tv_dock_item_text_editor);
        assertEquals("Chrome", label.getText().toString());
        // A width above zero shows the picker row was really laid out, not just bound.
        assertTrue("label laid out with a width", label.getWidth() > 0);
    }

    /**
     * Search in the picker: a part of a name shows each matching app once (Calculator is also suggested), no match
     * shows the no-result view, clearing restores the list.
     */
    @Test
    public void searchFiltersPicker() throws Exception {
        host.installAll(DockHost.DEFAULT_APPS);
        recentCalculator();
        host.bind();
        callOut();
        expand();
        // The full list is kept so that clearing the query can be checked against it.
        List<String> all = names(pickerItems());

        // The uppercase query matches the lowercase letters in the labels: "CA" hits Calculator
        // and Camera and none of the other four.
        type("CA");
        assertEquals(Arrays.asList("Search results", "Calculator", "Camera"), names(pickerItems()));
        assertEquals(View.GONE, find(R.id.null_search_result).getVisibility());

        type("xyz");
        // No match leaves the adapter empty, shows the no-result view and hides the editor list.
        assertTrue(pickerItems().isEmpty());
        assertEquals(View.VISIBLE, find(R.id.null_search_result).getVisibility());
        assertEquals(View.GONE, find(R.id.efl_editor).getVisibility());

        type("");
        assertEquals(all, names(pickerItems()));
        assertEquals(View.GONE, find(R.id.null_search_result).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.efl_editor).getVisibility());

        // While editing, an app added from the results stays dimmed when the query is cleared.
        tap(dockView("add", R.id.add_editor_img));
        type("clo");
        assertEquals(Arrays.asList("Search results", "Clock"), names(pickerItems()));
        // While editing, tapping a search result adds the app to the dock instead of launching it.
        tap(pickerView("com.android.deskclock", R.id.iv_dock_item_editor));
        assertTrue(names(host.dockItems()).contains("Clock"));
        type("");
        assertEquals(all, names(pickerItems()));
        assertTrue(dimmedInPicker("com.android.deskclock"));
    }

    /** In the expanded dock a tap on a picker app opens it; an app already on screen is left alone. */
    @Test
    public void tapOnPickerAppOpensIt() throws Exception {
        host.installAll(DockHost.DEFAULT_APPS);
        // A visible Calculator task is on screen, so the picker dims Calculator.
        shadowOf(host.app.getSystemService(ActivityManager.class))
            .setTasks(Collections.singletonList(visibleTask(5, "com.android.calculator2")));
        host.bind();
        callOut();
        expand();

        assertTrue(dimmedInPicker("com.android.calculator2"));
        tap(pickerView("com.android.calculator2", R.id.iv_dock_item_editor));
        // The tap on the on-screen app starts nothing and leaves the dock showing.
        assertNull(shadowOf(host.app).getNextStartedActivityForResult());
        assertTrue(host.service.getDockViewModel().isDockWindowShowing());

        tap(pickerView("com.android.deskclock", R.id.iv_dock_item_editor));
        assertLaunchedInFloatingWindow("com.android.deskclock");
        assertDockGone();
    }

    /** "add" enters editing: delete badges, empty slots up to 15 apps, confirm button, dock apps dimmed. */
    @Test
    public void addEntersEditing() throws Exception {
        start();
        edit();

        List<DockAppBean> dock = host.dockItems();
        assertEquals(Arrays.asList("Custom", "Settings", "Camera", "Gallery", "Chrome"), names(dock.subList(0, 5)));
        // Eleven empty slots follow the four apps: 4 + 11 = 15 app slots, and with the "Custom"
        // title the dock holds 16 items.
        assertEquals(Collections.nCopies(11, "nullIcon"), names(dock.subList(5, dock.size())));
        for (String pkg : Arrays.asList("com.android.settings", "com.android.camera2", "com.android.gallery3d",
            "com.android.chrome")) {
            assertEquals(View.VISIBLE, dockView(pkg, R.id.iv_dock_delete).getVisibility());
        }
        assertEquals(View.VISIBLE, find(R.id.confirm_button).getVisibility());
        // The dimmed apps come out in picker order, sorted by label, not in dock order.
        assertEquals(Arrays.asList("Camera", "Chrome", "Gallery", "Settings"), dimmed(pickerItems()));
        assertTrue(dimmedInPicker("com.android.camera2"));
        // A dimmed picker app also loses its add badge, while an app not yet in the dock keeps it.
        assertEquals(View.GONE, pickerView("com.android.camera2", R.id.iv_dock_add).getVisibility());
        assertFalse(dimmedInPicker("com.android.deskclock"));
        assertEquals(View.VISIBLE, pickerView("com.android.deskclock", R.id.iv_dock_add).getVisibility());
    }

    /** While editing, a picker app goes into the first empty slot and is dimmed; a second tap adds nothing. */
    @Test
    public void pickerTapWhileEditingFillsFirstEmptySlot() throws Exception {
        start();
        edit();

        tap(pickerView("com.android.deskclock", R.id.iv_dock_item_editor));
        List<DockAppBean> dock = host.dockItems();
        // Clock takes index 5, the first empty slot right after the last app, and the empty count
        // drops from 11 to 10.
        assertEquals(Arrays.asList("Custom", "Settings", "Camera", "Gallery", "Chrome", "Clock", "nullIcon"),
            names(dock.subList(0, 7)));
        assertEquals(10, Collections.frequency(names(dock), "nullIcon"));
        assertTrue(dimmedInPicker("com.android.deskclock"));
        // Taps while editing add apps and start nothing.
        assertNull(shadowOf(host.app).getNextStartedActivityForResult());

        tap(pickerView("com.android.deskclock", R.id.iv_dock_item_editor));
        // The second tap on the same app leaves the dock unchanged.
        assertEquals(names(dock), names(host.dockItems()));
    }

    /** At the maximum: fifteen apps fill the dock; the next tap shows the "cannot add" toast for two seconds. */
    @Test
    public void addingStopsAtFifteenWithToast() throws Exception {
        host.installAll(DockHost.DEFAULT_APPS);
        // Ten extra apps, App 10 to App 19, make 16 installed apps.
        for (int i = 10; i < 20; i++) {
            host.install("com.example.app" + i, "App " + i);
        }
        host.bind();
        callOut();
        edit();
        List<DockAppBean> picker = pickerItems();
        List<String> free = new ArrayList<>();
        // With no recent tasks the first picker item is a header, which is skipped. 16 installed
        // minus the 4 already docked leaves 12 free apps.
        for (DockAppBean bean : picker.subList(1, picker.size())) {
            if (!bean.isExist()) {
                free.add(bean.getPackageName());
            }
        }
        assertEquals(12, free.size());
        // Eleven of them fill the eleven empty slots: 4 + 11 = 15 apps plus the title gives 16
        // items and no "nullIcon".
        for (String pkg : free.subList(0, 11)) {
            tap(pickerView(pkg, R.id.iv_dock_item_editor));
        }
        List<DockAppBean> dock = host.dockItems();
        assertEquals(16, dock.size());
        assertFalse(names(dock).contains("nullIcon"));
        // The window count before the refused tap; the toast must add exactly one window.
        int windows = host.windows().size();

        tap(pickerView(free.get(11), R.id.iv_dock_item_editor));
        assertEquals(names(dock), names(host.dockItems()));
        assertFalse(dimmedInPicker(free.get(11)));
        List<View> added = host.windows();
        assertEquals(windows + 1, added.size());
        View toast = added.get(added.size() - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            ((WindowManager.LayoutParams) toast.getLayoutParams()).type);
        assertEquals("You can add up to 15 apps to the dock",
            ((TextView) toast.findViewById(R.id.mbMessage)).getText().toString());
        // After 2000 ms the toast window has been removed again.
        host.advance(2000);
        assertEquals(windows, host.windows().size());

        // Saved full, the dock offers the edit button in place of "add".
        tap(host.window("FloatWindow"));
        host.advance(2000);
        expand();
        dock = host.dockItems();
        assertEquals(2, dock.get(dock.size() - 1).getIconType());
    }

    /** A delete badge turns the app into an empty slot and un-dims it in the picker. */
    @Test
    public void deleteBadgeEmptiesSlot() throws Exception {
        start();
        edit();
        RecyclerView.Adapter<?> adapter = host.service.getLimitHeightRecyclerView().getAdapter();
        // The counter starts at the item count and follows each insert and remove notification.
        int[] notifiedCount = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifiedCount[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifiedCount[0] -= itemCount;
            }
        });

        // After the delete it must still equal the real count, so any removal is matched by an
        // insert: 16 - 1 + 1 = 16.
        tap(dockView("com.android.camera2", R.id.iv_dock_delete));
        // The list keeps its size, and the notifications say so.
        assertEquals(adapter.getItemCount(), notifiedCount[0]);
        List<DockAppBean> dock = host.dockItems();
        assertEquals(Arrays.asList("Custom", "Settings", "Gallery", "Chrome", "nullIcon"), names(dock.subList(0, 5)));
        // 11 + 1 = 12 empty slots. The apps after Camera move up one position and the new empty
        // slot goes after them.
        assertEquals(12, Collections.frequency(names(dock), "nullIcon"));
        assertFalse(dimmedInPicker("com.android.camera2"));
        // Only the deleted app is un-dimmed; Gallery stays in the dock.
        assertTrue(dimmedInPicker("com.android.gallery3d"));
    }

    /** While editing, a long-press drag moves a dock app up or down; titles and empty slots stay put. */
    @Test
    public void dragReordersWhileEditing() throws Exception {
        start();
        ItemTouchHelper.Callback callback = dragCallback();
        RecyclerView list = host.service.getLimitHeightRecyclerView();
        // Long-press drag stays off after the call-out and after expanding, and turns on only once
        // "add" starts editing.
        assertFalse(callback.isLongPressDragEnabled());
        expand();
        assertFalse(callback.isLongPressDragEnabled());
        tap(dockView("add", R.id.add_editor_img));
        assertTrue(callback.isLongPressDragEnabled());

        RecyclerView.ViewHolder settings = dockHolder("com.android.settings");
        RecyclerView.ViewHolder camera = dockHolder("com.android.camera2");
        RecyclerView.ViewHolder gallery = dockHolder("com.android.gallery3d");
        RecyclerView.ViewHolder chrome = dockHolder("com.android.chrome");
        // Dock apps may move up or down only. The title and the empty slot at position 5 (title
        // plus four apps) get no movement flags.
        int upDown = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        assertEquals(upDown, callback.getMovementFlags(list, settings));
        assertEquals(0, callback.getMovementFlags(list, dockHolder("dock_title")));
        RecyclerView.ViewHolder empty = dockHolder(5);
        assertEquals(0, callback.getMovementFlags(list, empty));

        // Settings down past Camera and Gallery.
        callback.onSelectedChanged(settings, ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(callback.onMove(list, settings, camera));
        layout();
        assertTrue(callback.onMove(list, settings, gallery));
        layout();
        // A move onto an empty slot is refused, so Settings stops after Gallery.
        assertFalse(callback.onMove(list, settings, empty));
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        callback.clearView(list, settings);
        host.idle();
        layout();
        // Chrome up past Settings.
        callback.onSelectedChanged(chrome, ItemTouchHelper.ACTION_STATE_DRAG);
        // The Settings holder is fetched again because the first drag moved it. The result is
        // [Custom, Camera, Gallery, com.android.chrome, Settings].
        assertTrue(callback.onMove(list, chrome, dockHolder("com.android.settings")));
        layout();
        // A move onto the title is refused.
        assertFalse(callback.onMove(list, chrome, dockHolder("dock_title")));
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        callback.clearView(list, chrome);
        host.idle();
        layout();

        assertEquals(Arrays.asList("Custom", "Camera", "Gallery", "Chrome", "Settings", "nullIcon"),
            names(host.dockItems().subList(0, 6)));
    }

    /** A tap outside ends editing and writes the new order, which the next call-out shows. */
    @Test
    public void leavingEditingSavesOrder() throws Exception {
        start();
        edit();
        ItemTouchHelper.Callback callback = dragCallback();
        RecyclerView list = host.service.getLimitHeightRecyclerView();
        RecyclerView.ViewHolder settings = dockHolder("com.android.settings");
        callback.onSelectedChanged(settings, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMove(list, settings, dockHolder("com.android.camera2"));
        layout();
        callback.onMove(list, settings, dockHolder("com.android.gallery3d"));
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        callback.clearView(list, settings);
        host.idle();
        layout();
        tap(dockView("com.android.chrome", R.id.iv_dock_delete));
        tap(pickerView("com.android.deskclock", R.id.iv_dock_item_editor));
        // After the drag, delete and add, the file still holds the earlier four lines; none of the
        // edits has been written yet.
        assertEquals(Arrays.asList("com.android.settings,0", "com.android.camera2,0", "com.android.gallery3d,0",
            "com.android.chrome,0"), dockFileLines());

        tap(host.window("FloatWindow"));
        host.advance(2000);
        layout();
        // The saved order shows each edit: Settings dragged after Gallery, com.android.chrome
        // deleted, and Clock placed in the first empty slot.
        List<String> saved = Arrays.asList("com.android.camera2,0", "com.android.gallery3d,0",
            "com.android.settings,0", "com.android.deskclock,0");
        assertEquals(saved, dockFileLines());
        assertEquals(Arrays.asList("Custom", "Camera", "Gallery", "Settings", "Clock", "more"), names(host.dockItems()));
        // Leaving editing hides the confirm button and puts "more" back in place of "add", while
        // the dock stays open.
        assertEquals(View.GONE, find(R.id.confirm_button).getVisibility());
        assertTrue(host.service.getDockViewModel().isDockWindowShowing());

        // Dismissed through the binder and called out again, the dock loads the same order, so it
        // comes from saved state.
        host.dock.dismiss();
        host.idle();
        callOut();
        assertEquals(Arrays.asList("Custom", "Camera", "Gallery", "Settings", "Clock", "more"), names(host.dockItems()));
    }

    /** Ending editing by BACK and by the binder's dismiss(): both write what editing left; removed apps stay out. */
    @Test
    public void backAndDismissWhileEditingSave() throws Exception {
        start();
        edit();
        tap(dockView("com.android.camera2", R.id.iv_dock_delete));
        View window = host.window("FloatWindow");
        // Both the down and the up event of BACK are sent, then 2000 ms pass for the save.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.advance(2000);
        assertEquals(Arrays.asList("com.android.settings,0", "com.android.gallery3d,0",
            "com.android.chrome,0"), dockFileLines());
        assertEquals(Arrays.asList("Custom", "Settings", "Gallery", "Chrome", "more"), names(host.dockItems()));

        edit();
        tap(pickerView("com.android.calculator2", R.id.iv_dock_item_editor));
        // Here editing ends through the binder's dismiss() while the dock is expanded; the file
        // gains Calculator and Camera stays out.
        host.dock.dismiss();
        host.idle();
        host.advance(2000);
        assertEquals(Arrays.asList("com.android.settings,0", "com.android.gallery3d,0",
            "com.android.chrome,0", "com.android.calculator2,0"), dockFileLines());
        assertFalse(host.service.getDockViewModel().isDockWindowShowing());
        callOut();
        assertEquals(Arrays.asList("Custom", "Settings", "Gallery", "Chrome", "Calculator", "more"),
            names(host.dockItems()));
    }

    /** Recommended dock apps: no delete badge, cannot be dragged, not written; still fifteen slots after them. */
    @Test
    public void recommendedAppsStayOutOfEditing() throws Exception {
        host.installAll(DockHost.DEFAULT_APPS);
        // Written before bind, so the first call-out already shows the suggested row with
        // Calculator and a divider before "Custom".
        writeFile("DockRecommendApps.data", "com.android.calculator2,0");
        host.bind();
        callOut();
        assertEquals(Arrays.asList("Suggested", "Calculator", "divider", "Custom", "Settings", "Camera", "Gallery",
            "Chrome", "more"), names(host.dockItems()));
        edit();

        List<DockAppBean> dock = host.dockItems();
        // Still 11 empty slots: 15 minus the four custom apps, with the recommended Calculator not
        // counted.
        assertEquals(11, Collections.frequency(names(dock), "nullIcon"));
        assertEquals(View.GONE, dockView("com.android.calculator2", R.id.iv_dock_delete).getVisibility());
        assertEquals(View.VISIBLE, dockView("com.android.settings", R.id.iv_dock_delete).getVisibility());
        ItemTouchHelper.Callback callback = dragCallback();
        RecyclerView list = host.service.getLimitHeightRecyclerView();
        RecyclerView.ViewHolder calculator = dockHolder("com.android.calculator2");
        assertEquals(0, callback.getMovementFlags(list, calculator));
        assertEquals(0, callback.getMovementFlags(list, dockHolder("divider")));
        // A custom app cannot be moved onto a recommended one.
        assertFalse(callback.onMove(list, dockHolder("com.android.settings"), calculator));
        // A holder that shows the hidden divider while editing, as the list recycles it.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        int divider = indexOf(dock, "divider");
        // A holder made and bound through the adapter directly, as the list would when it reuses
        // one for the divider position. Binding it must hide add_editor_img.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, adapter.getItemViewType(divider));
        adapter.bindViewHolder(recycled, divider);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.add_editor_img).getVisibility());

        tap(host.window("FloatWindow"));
        host.advance(2000);
        // Only the four custom apps are written; the recommended Calculator is not.
        assertEquals(Arrays.asList("com.android.settings,0", "com.android.camera2,0",
            "com.android.gallery3d,0", "com.android.chrome,0"), dockFileLines());
        // Bound again as the "more" button, it shows.
        adapter.bindViewHolder(recycled, indexOf(host.dockItems(), "more"));
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.add_editor_img).getVisibility());
        assertEquals(View.VISIBLE, recycled.itemView.getVisibility());
    }
}
