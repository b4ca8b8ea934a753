/*
 * Tests a long-press on a dock item and a drag out of the dock to the split-screen, full-screen
 * and unsupported drop targets. Each test calls dockOut to install apps, set the running tasks,
 * bind and call out. It then long-presses an icon to get the ClipData of the drag the app started,
 * and plays dragStarted, dropOn or moveOver, and dragEnded in that order with that clip. Outcomes
 * are read from the next started activity and its ActivityOptions, from the task windowing modes
 * recorded by ActivityManagerEx, from which windows remain, and from the isShow extras of the drag
 * broadcasts.
 */
package com.huawei.hwdockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.HiViewEx;
import com.huawei.hwdockbar.base.BaseRecyclerViewAdapter;
import com.huawei.hwdockbar.bean.DockAppBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A long-press on a dock app and a drag out of the dock. The platform's part of the drag (the drag events to
 * the windows under the finger) is played by delivering DragEvents to the app's windows through their ViewRootImpl.
 */
@RunWith(RobolectricTestRunner.class)
public class DragOutTest {
    /**
     * The package dragged out of the dock in most tests.
     */
    private static final String DRAGGED = "com.android.settings";

    /**
     * Installed with the label "Top", which is the name shown in the not-supported toast.
     */
    private static final String TOP = "com.example.top";

    /**
     * A non-splittable task of this package on top leads to the full-screen drop target rather
     * than the split targets.
     */
    private static final String LAUNCHER = "com.huawei.android.launcher";

    /** Task ids differ per test: the stand-in keeps the modes it was given for a task id for the whole JVM. */
    private static int sNextTaskId = 100;

    /**
     * JUnit makes a new instance for each test, so every test gets its own host.
     */
    private final DockHost host = new DockHost();

    @Test
    public void dropOnPrimaryStartsAppSplitAndMovesTopTaskToSecondary() throws Exception {
        // dockOut returns the first task's id, so its windowing mode can be checked after the
        // drop.
        int top = dockOut(task(TOP, 1, true, null));
        ClipData clip = longPress(DRAGGED);
        // The hot-area window appears at the long-press, before any drag event arrives; in
        // portrait it uses the vertical full-screen layout.
        View hotArea = host.window("HotAreaWindow");
        assertNotNull(hotArea);
        assertEquals(R.id.full_screen_layout_vertical, hotArea.getId());

        dragStarted(clip);
        // Exactly one drag broadcast so far, with isShow true.
        assertEquals(Arrays.asList(true), dragBroadcasts());
        View front = host.window("FloatWindow").findViewById(R.id.full_screen_layout_vertical_front);
        dropOn(front.findViewById(R.id.push_view_primary_front), clip);
        dragEnded(clip, true);

        ShadowActivity.IntentForResult started = shadowOf(host.app).getNextStartedActivityForResult();
        assertEquals(new ComponentName(DRAGGED, DRAGGED + ".MainActivity"), started.intent.getComponent());
        // The dragged app is launched with mode 100 and the top task is set to 101; the
        // secondary-target test below expects these two swapped.
        assertEquals(100, ActivityOptions.fromBundle(started.options).getLaunchWindowingMode());
        assertEquals(101, ActivityManagerEx.getTaskWindowingMode(top));
        assertNull(host.window("HotAreaWindow"));
        assertFalse(host.service.getDockViewModel().isDockWindowShowing());
        // The float window stays attached but is set to GONE.
        assertEquals(View.GONE, host.window("FloatWindow").getVisibility());
        // The end of the drag adds a second broadcast, with isShow false.
        assertEquals(Arrays.asList(true, false), dragBroadcasts());
    }

    @Test
    public void fullScreenSecondaryTargetStartsAppInSecondaryAndMovesTopTaskToPrimary() throws Exception {
        int top = dockOut(task(TOP, 1, true, null));
        ClipData clip = longPress(DRAGGED);
        dragStarted(clip);
        View front = host.window("FloatWindow").findViewById(R.id.full_screen_layout_vertical_front);
        dropOn(front.findViewById(R.id.push_view_secondary_front), clip);
        dragEnded(clip, true);

        ShadowActivity.IntentForResult started = shadowOf(host.app).getNextStartedActivityForResult();
        // The secondary target reverses the primary case: the launch gets 101 and the top task
        // gets 100.
        assertEquals(101, ActivityOptions.fromBundle(started.options).getLaunchWindowingMode());
        assertEquals(100, ActivityManagerEx.getTaskWindowingMode(top));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheSideBySidePreviewShowsAndSecondaryTargetTakesRightWindow() throws Exception {
        int top = dockOut(task(TOP, 1, true, null));
        ClipData clip = longPress(DRAGGED);
        // The land qualifier selects the horizontal full-screen layout.
        assertEquals(R.id.full_screen_layout_horizontal, host.window("HotAreaWindow").getId());

        dragStarted(clip);
        View front = host.window("FloatWindow").findViewById(R.id.full_screen_layout_horizontal_front);
        dropOn(front.findViewById(R.id.push_view_secondary_front), clip);
        dragEnded(clip, true);

        ShadowActivity.IntentForResult started = shadowOf(host.app).getNextStartedActivityForResult();
        assertEquals(new ComponentName(DRAGGED, DRAGGED + ".MainActivity"), started.intent.getComponent());
        assertEquals(101, ActivityOptions.fromBundle(started.options).getLaunchWindowingMode());
        assertEquals(100, ActivityManagerEx.getTaskWindowingMode(top));
    }

    @Test
    public void inSplitScreenTheSplitPreviewShowsAndSecondaryTargetTakesSecondaryWindow() throws Exception {
        // Two tasks already in modes 100 and 101, stacked one above the other (rows 0 to 233 and
        // 237 to 470), so the vertical split layout is chosen.
        dockOut(task(TOP, 100, true, new Rect(0, 0, 320, 233)),
            task("com.example.other", 101, true, new Rect(0, 237, 320, 470)));
        ClipData clip = longPress(DRAGGED);
        View hotArea = host.window("HotAreaWindow");
        assertNotNull(hotArea);
        assertEquals(R.id.split_screen_layout_vertical, hotArea.getId());

        dragStarted(clip);
        View front = host.window("FloatWindow").findViewById(R.id.split_screen_layout_vertical_front);
        dropOn(front.findViewById(R.id.push_view_secondary_front), clip);
        dragEnded(clip, true);

        ShadowActivity.IntentForResult started = shadowOf(host.app).getNextStartedActivityForResult();
        assertEquals(new ComponentName(DRAGGED, DRAGGED + ".MainActivity"), started.intent.getComponent());
        assertEquals(101, ActivityOptions.fromBundle(started.options).getLaunchWindowingMode());
        assertNull(host.window("HotAreaWindow"));
    }

    @Test
    @Config(qualifiers = "ar")
    public void sideBySideSplitTakesHorizontalPreviewAndRightToLeftMirrorsTheTargets() throws Exception {
        // Tasks placed side by side (columns 0 to 158 and 162 to 320) select the horizontal split
        // layout.
        dockOut(task(TOP, 100, true, new Rect(0, 0, 158, 470)),
            task("com.example.other", 101, true, new Rect(162, 0, 320, 470)));
        ClipData clip = longPress(DRAGGED);
        assertEquals(R.id.split_screen_layout_horizontal, host.window("HotAreaWindow").getId());

        dragStarted(clip);
        View front = host.window("FloatWindow").findViewById(R.id.split_screen_layout_horizontal_front);
        // Under the right-to-left locale the primary target launches with 101, the mode the
        // secondary target gives in the split test above.
        dropOn(front.findViewById(R.id.push_view_primary_front), clip);
        dragEnded(clip, true);

        ShadowActivity.IntentForResult started = shadowOf(host.app).getNextStartedActivityForResult();
        assertEquals(101, ActivityOptions.fromBundle(started.options).getLaunchWindowingMode());
    }

    @Test
    public void overTheLauncherDropStartsAppFullScreen() throws Exception {
        dockOut(task(LAUNCHER, 1, false, null));
        ClipData clip = longPress(DRAGGED);
        // Over the launcher only the transparent front window is added, and no hot-area window.
        assertNotNull(host.window("TransHotAreaFrontWindow"));
        assertNull(host.window("HotAreaWindow"));

        dragStarted(clip);
        dropOn(host.window("FloatWindow").findViewById(R.id.trans_full_screen_front), clip);
        dragEnded(clip, true);

        ShadowActivity.IntentForResult started = shadowOf(host.app).getNextStartedActivityForResult();
        assertEquals(new ComponentName(DRAGGED, DRAGGED + ".MainActivity"), started.intent.getComponent());
        // The drop launches the app with windowing mode 1.
        assertEquals(1, ActivityOptions.fromBundle(started.options).getLaunchWindowingMode());
        assertNull(host.window("TransHotAreaFrontWindow"));
        assertFalse(host.service.getDockViewModel().isDockWindowShowing());
    }

    @Test
    public void topAppThatCannotSplitGetsNotSupportedWindowAndToast() throws Exception {
        int top = dockOut(task(TOP, 1, false, null));
        ClipData clip = longPress(DRAGGED);
        // The long-press on its own adds the UnSupportWindow and shows the app's own toast window.
        assertNotNull(host.window("UnSupportWindow"));
        assertNull(host.window("HotAreaWindow"));
        assertEquals("Top doesn't support split screen", toastWindowText());

        dragStarted(clip);
        dropOn(host.window("FloatWindow").findViewById(R.id.unsupport_front), clip);
        // The drag ends with a false result, as the unsupported target takes no drop.
        dragEnded(clip, false);

        assertNull(shadowOf(host.app).getNextStartedActivity());
        // The top task's mode as ActivityManagerEx reports it stays 0.
        assertEquals(0, ActivityManagerEx.getTaskWindowingMode(top));
        assertNull(host.window("UnSupportWindow"));
    }

    @Test
    public void visibleAppIsBroughtBackFromRecentsInsteadOfDragged() throws Exception {
        int visible = dockOut(task(DRAGGED, 1, true, null));
        // The recents-started id list is shared for the whole run, so it is emptied before the
        // check.
        ActivityManagerEx.getStartedFromRecentsTaskIds().clear();

        // A long-press on an app that is already visible starts no drag (null clip) and brings
        // that task back from recents instead.
        assertNull(longPress(DRAGGED));
        assertEquals(Arrays.asList(visible), ActivityManagerEx.getStartedFromRecentsTaskIds());
        assertEquals(1, ActivityManagerEx.getTaskWindowingMode(visible));
        assertNull(host.window("HotAreaWindow"));
        // The dock closes only after time has passed.
        host.advance(1000);
        assertFalse(host.service.getDockViewModel().isDockWindowShowing());
    }

    @Test
    public void dropWithNoSplittableTaskOnTopShowsDockUnable() throws Exception {
        dockOut(task(TOP, 1, true, null));
        ClipData clip = longPress(DRAGGED);
        dragStarted(clip);
        // While the finger is down, the app on top is replaced by one that cannot split.
        ActivityManager.RunningTaskInfo now = task(TOP, 1, false, null);
        shadowOf(host.app.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(now));
        View front = host.window("FloatWindow").findViewById(R.id.full_screen_layout_vertical_front);
        dropOn(front.findViewById(R.id.push_view_primary_front), clip);
        dragEnded(clip, true);

        // This test reads the platform toast, not the app's toast window that toastWindowText
        // reads.
        assertEquals("Top doesn't support split screen", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertEquals(0, ActivityManagerEx.getTaskWindowingMode(now.taskId));
    }

    @Test
    public void releaseOutsideTheTargetsRemovesHotAreaAndCountsOneCancel() throws Exception {
        dockOut(task(TOP, 1, true, null));
        ClipData clip = longPress(DRAGGED);
        // The event list is cleared after the long-press, so only the events of this drag are
        // counted.
        HiViewEx.getReportedEvents().clear();
        dragStarted(clip);
        // The drag ends with a false result and no drop on any target.
        dragEnded(clip, false);

        assertNull(host.window("HotAreaWindow"));
        assertNull(shadowOf(host.app).getNextStartedActivity());
        int cancels = 0;
        for (HiViewEx.HiEventEx event : HiViewEx.getReportedEvents()) {
            // Counts the reported events with this id; the drag must report exactly one.
            cancels += event.getEventId() == 991330018 ? 1 : 0;
        }
        assertEquals(1, cancels);
        assertEquals(Arrays.asList(true, false), dragBroadcasts());
    }

    @Test
    public void pickerAppDragStartsItInTheDropTarget() throws Exception {
        dockOut(task(TOP, 1, true, null));
        RecyclerView dockList = host.service.getLimitHeightRecyclerView();
        // itemIcon finds only laid-out rows, so the list is scrolled to its last item, the "more"
        // entry, before it is looked up.
        dockList.scrollToPosition(dockList.getAdapter().getItemCount() - 1);
        host.idle();
        itemIcon(dockList, R.id.add_editor_img, "more").performClick();
        // Waits for the editor window to show, then lets another second pass before its list is
        // read.
        host.runUntil(() -> host.service.getDockViewModel().isEditorWindowShowing());
        host.advance(1000);
        RecyclerView picker = host.window("FloatWindow").findViewById(R.id.hrv_editor);
        String calculator = "com.android.calculator2";
        // The picker's own item icon is long-pressed, not a dock item.
        ClipData clip = longPress(itemIcon(picker, R.id.iv_dock_item_editor, calculator));
        assertNotNull(host.window("HotAreaWindow"));

        dragStarted(clip);
        View front = host.window("FloatWindow").findViewById(R.id.full_screen_layout_vertical_front);
        // The finger leaves the icon across the picker, which folds away, and goes on to the target.
        moveOver(host.window("FloatWindow").findViewById(R.id.efl_editor), clip);
        dropOn(front.findViewById(R.id.push_view_primary_front), clip);
        dragEnded(clip, true);

        ShadowActivity.IntentForResult started = shadowOf(host.app).getNextStartedActivityForResult();
        assertEquals(new ComponentName(calculator, calculator + ".MainActivity"), started.intent.getComponent());
        assertEquals(100, ActivityOptions.fromBundle(started.options).getLaunchWindowingMode());
    }

    /** The text of the app's own toast window (toast_layout), or null. */
    private String toastWindowText() {
        // Returns the text of the first window holding an mbMessage view.
        for (View window : host.windows()) {
            TextView text = window.findViewById(R.id.mbMessage);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    private int dockOut(ActivityManager.RunningTaskInfo... tasks) throws Exception {
        // The Top package is installed alongside the default apps.
        host.installAll(DockHost.DEFAULT_APPS);
        host.install(TOP, "Top");
        // The running tasks are set before bind and callOut, so the call-out already sees them.
        shadowOf(host.app.getSystemService(ActivityManager.class)).setTasks(new ArrayList<>(Arrays.asList(tasks)));
        host.bind();
        host.callOut(2);
        // Started activities are cleared, so the assertions see only the activities the drag
        // starts.
        host.clearStartedActivities();
        // Returns -1 when no task was given.
        return tasks.length == 0 ? -1 : tasks[0].taskId;
    }

    /** A visible running task of the package in the given (vendor) windowing mode. */
    private static ActivityManager.RunningTaskInfo task(String pkg, int mode, boolean splittable, Rect bounds) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The id comes from the static counter, so no two tasks in the run share an id; id is set
        // too, so both fields agree.
        task.taskId = sNextTaskId++;
        task.id = task.taskId;
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        task.topActivity = component;
        task.baseActivity = component;
        task.realActivity = component;
        task.isVisible = true;
        // splittable sets both the multi-window and the resizeable flags.
        task.supportsMultiWindow = splittable;
        task.isResizeable = splittable;
        task.configuration.windowConfiguration.setWindowingMode(mode);
        if (bounds != null) {
            task.configuration.windowConfiguration.setBounds(bounds);
        }
        return task;
    }

    /** Long-presses the dock item of the package; returns the clip of the drag the app started, or null. */
    private ClipData longPress(String pkg) {
        return longPress(itemIcon(host.service.getLimitHeightRecyclerView(), R.id.iv_dock_item, pkg));
    }

    /**
     * The finger goes down on the icon and stays: the long-press (performLongClick, as the view's own long-press
     * timer does), then the platform cancels the touch that the drag took over.
     */
    private ClipData longPress(View icon) {
        assertNotNull(icon);
        // Clearing the last clip first makes a press that starts no drag return null instead of an
        // earlier clip.
        ShadowWindowManagerGlobal.clearLastDragClipData();
        float[] point = centreInWindow(icon);
        long now = SystemClock.uptimeMillis();
        View window = icon.getRootView();
        // DOWN, the long click and CANCEL all carry the same timestamps and the icon's centre in
        // window coordinates.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        icon.performLongClick();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, point[0], point[1], 0));
        // The queue is drained before the clip is read.
        host.idle();
        return ShadowWindowManagerGlobal.getLastDragClipData();
    }

    /** The item view (by id) of the package's bean in the list, among the laid-out rows. */
    @SuppressWarnings("unchecked")
    private static View itemIcon(RecyclerView list, int iconId, String pkg) {
        // Each icon's tag holds its adapter position, which is used to fetch the bean and compare
        // its package.
        BaseRecyclerViewAdapter<DockAppBean> adapter = (BaseRecyclerViewAdapter<DockAppBean>) list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            View icon = list.getChildAt(i).findViewById(iconId);
            if (icon != null && icon.getTag() instanceof Integer
                && pkg.equals(adapter.getDockAppBean((Integer) icon.getTag()).getPackageName())) {
                // Only the rows that are currently children are searched, so an item that is not
                // laid out gives null.
                return icon;
            }
        }
        return null;
    }

    /** The platform tells every window of the app that a drag started. */
    private void dragStarted(ClipData clip) {
        for (View window : host.windows()) {
            // DRAG_STARTED carries no location, no data and a false result, and it goes to every
            // window of the app.
            window.getViewRootImpl().dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, 0, 0, clip, null, false));
        }
        host.idle();
    }

    /** The finger moves over the view and rests there a moment: locations go to the window holding it. */
    private void moveOver(View view, ClipData clip) {
        // The location is in the coordinates of the view's own window, and the event goes to that
        // window's ViewRootImpl.
        float[] point = centreInWindow(view);
        view.getViewRootImpl().dispatchDragEvent(event(DragEvent.ACTION_DRAG_LOCATION, point[0], point[1], clip, null,
            false));
        // Half a second passes after each location event.
        host.advance(500);
    }

    /** The finger moves onto the target and lets go there. */
    private void dropOn(View target, ClipData clip) {
        // Two location events half a second apart, so the finger rests over the target for a
        // second in all before the drop.
        moveOver(target, clip);
        moveOver(target, clip);
        float[] point = centreInWindow(target);
        // DROP carries the clip both as the description source and as the data.
        target.getViewRootImpl().dispatchDragEvent(event(DragEvent.ACTION_DROP, point[0], point[1], clip, clip, false));
        host.idle();
    }

    private static float[] centreInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // For a view at (40, 100) that is 81 by 60 pixels this gives (80.5, 130).
        return new float[] {location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    /** The platform ends the drag in every window of the app, with the drop result. */
    private void dragEnded(ClipData clip, boolean result) {
        for (View window : host.windows()) {
            // Every window receives DRAG_ENDED with the drop result, and then a second passes.
            window.getViewRootImpl().dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, 0, 0, clip, null, result));
        }
        host.advance(1000);
    }

    private static DragEvent event(int action, float x, float y, ClipData clip, ClipData data, boolean result) {
        // The description always comes from the clip; data is passed only for the drop.
        return DragEvent.obtain(action, x, y, 0, 0, 0, null, clip.getDescription(), data, null, null, result);
    }

    /** The isShow extras of the drag broadcasts sent so far. */
    private List<Boolean> dragBroadcasts() {
        List<Boolean> shows = new ArrayList<>();
        for (Intent intent : DockHost.broadcasts("com.huawei.hwdockbar.dock.drag.action")) {
            // A broadcast without the extra counts as false.
            shows.add(intent.getBooleanExtra("isShow", false));
        }
        return shows;
    }
}
