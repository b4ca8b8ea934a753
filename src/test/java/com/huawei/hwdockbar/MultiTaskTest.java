/*
 * Robolectric tests for MultiTaskActivity, which shows one card per running task of a package plus
 * a last card that starts a new instance. setUp installs the package through one shared DockHost
 * and empties ActivityManagerEx's list of tasks started from recents. runTasks sets the recent
 * tasks the system reports, and open puts the activity's task in a window mode before setup, then
 * idles. The notify helpers call the most recently registered IHwActivityNotifierEx for a reason
 * with a bundle shaped like the system's. Tests then check the card count, the started intents,
 * the broadcasts and whether the activity finishes.
 */
package com.huawei.hwdockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.IHwActivityNotifierEx;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.multitask.view.MultiTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-task card screen, started by the system for an app with several running instances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MultiTaskTest.ShadowTaskSnapshots.class)
public class MultiTaskTest {
    private static final String PKG = "com.example.notes";

    /** The phone's part: task 11 has a snapshot. The host keeps none (Robolectric's task manager holds no snapshots). */
    @Implements(ActivityManagerEx.class)
    public static class ShadowTaskSnapshots {
        @Implementation
        protected static Bitmap getThumbnail(int taskId, boolean reducedResolution) {
            return taskId == 11 ? Bitmap.createBitmap(270, 585, Bitmap.Config.ARGB_8888) : null;
        }
    }

    /**
     * Shared by every test and helper for the application, the package install, idling and
     * advancing time.
     */
    private final DockHost host = new DockHost();

    @Before
    public void setUp() {
        host.install(PKG, "Notes");
        // The list persists between tests; emptying it lets a test compare it exactly with
        // List.of(11).
        ActivityManagerEx.getStartedFromRecentsTaskIds().clear();
    }

    private static ActivityManager.RecentTaskInfo task(int id) {
        // Every task is the same MainActivity of PKG for user 0, with base and real activity equal
        // and an empty TaskDescription, so tasks differ only by id.
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.taskId = id;
        info.userId = 0;
        info.baseActivity = new ComponentName(PKG, PKG + ".MainActivity");
        info.realActivity = info.baseActivity;
        info.baseIntent = new Intent(Intent.ACTION_MAIN).setComponent(info.baseActivity);
        info.taskDescription = new ActivityManager.TaskDescription();
        return info;
    }

    /** The app's running tasks as the system reports them. */
    private void runTasks(int... taskIds) {
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
        for (int id : taskIds) {
            tasks.add(task(id));
        }
        // Replaces the whole recent-task list the ActivityManager shadow reports with these tasks,
        // in the order given.
        shadowOf(host.app.getSystemService(ActivityManager.class)).setRecentTasks(tasks);
    }

    /** Starts the screen as the system does, its task in the given window mode (102 floating, 1 fullscreen). */
    private ActivityController<MultiTaskActivity> open(int windowMode, int replaceId) {
        Bundle extra = new Bundle();
        extra.putInt("KEY_USER_ID", 0);
        // Tests pass 11 or -1 here; only the fullscreen and removal cases use -1.
        extra.putInt("KEY_REPLACE_ID", replaceId);
        Intent intent = new Intent(host.app, MultiTaskActivity.class)
            .putExtra("KEY_MULTI_TASK", extra)
            .putExtra("com.huawei.hwdockbar.intent.extra.MULTIPLE_TASK_APP_PACKAGE", PKG);
        ActivityController<MultiTaskActivity> controller = Robolectric.buildActivity(MultiTaskActivity.class, intent);
        // The mode is recorded for the task before setup, so it is already in place while the
        // lifecycle runs.
        ActivityManagerEx.setTaskWindowingMode(controller.get().getTaskId(), windowMode, true);
        controller.setup();
        // Runs the work that setup posted, so the cards exist when open returns.
        host.idle();
        return controller;
    }

    private static RecyclerView cards(MultiTaskActivity activity) {
        return activity.findViewById(R.id.app_snapshot_recyclerview);
    }

    private static View card(MultiTaskActivity activity, int position) {
        RecyclerView list = cards(activity);
        // findViewHolderForAdapterPosition is null for a position that is not bound, so the list
        // is scrolled there and laid out first.
        list.scrollToPosition(position);
        DockHost.layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap well apart from the last one (the app drops taps within 200 ms of wall-clock time). */
    private static void tap(View view) {
        try {
            // Sleeps on the test thread; if interrupted, it restores the interrupt flag and still
            // clicks.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    private int multiActionBroadcasts() {
        // Counts every multi-action broadcast sent so far in the test, so the checks below read it
        // as a running total.
        return DockHost.broadcasts("com.huawei.hwdockbar.multi.action").size();
    }

    /** Fires the vendor activity notifier registered last for the reason, as the system would. */
    private void notifyTask(int taskId, String state) {
        // Index size - 1 picks the notifier added last, the current activity's; with none
        // registered the get throws.
        List<IHwActivityNotifierEx> notifiers = ActivityManagerEx.getHwActivityNotifiers("activityLifeState");
        Bundle args = new Bundle();
        args.putParcelable("comp", new ComponentName(PKG, PKG + ".MainActivity"));
        args.putInt("taskId", taskId);
        // windowingMode is always 1 here; only the state string and task id vary between calls.
        args.putInt("windowingMode", 1);
        args.putString("state", state);
        notifiers.get(notifiers.size() - 1).call(args);
        // 200 ms lets the card list update after the notifier call.
        host.advance(200);
    }

    /** Fires the vendor floating-ball notifier registered last, as the system would. */
    private void notifyFloatBall(int taskId, String state) {
        List<IHwActivityNotifierEx> notifiers = ActivityManagerEx.getHwActivityNotifiers("freeformBallLifeState");
        Bundle args = new Bundle();
        // A one-task list under "taskInfos", built with task, so the task belongs to PKG.
        args.putParcelableArrayList("taskInfos", new ArrayList<>(List.of(task(taskId))));
        args.putString("state", state);
        notifiers.get(notifiers.size() - 1).call(args);
        host.idle();
    }

    @Test
    public void showsOneCardPerTaskPlusNewInstanceCard() {
        runTasks(11, 12);
        // Floating mode (102) with replace id 11.
        ActivityController<MultiTaskActivity> controller = open(102, 11);
        MultiTaskActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        assertEquals("Notes", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
        // Two tasks plus the new-instance card give 3 items.
        assertEquals(3, cards(activity).getAdapter().getItemCount());
        // Position 2, the last one, is the "+" card, and it has an image.
        ImageView plus = card(activity, 2).findViewById(R.id.app_shortcut);
        assertNotNull(plus.getDrawable());
        // Only task 11 has a snapshot: its card shows it, the other task's card shows the task's colour instead.
        assertNotNull(((ImageView) card(activity, 1).findViewById(R.id.app_shortcut)).getDrawable());
        ImageView noSnapshot = card(activity, 0).findViewById(R.id.app_shortcut);
        assertNull(noSnapshot.getDrawable());
        assertNotNull(noSnapshot.getBackground());
        // Opening sends one multi-action broadcast and registers one selection: the key is the
        // package, a comma and the user id, and it maps to the activity's task.
        assertEquals(1, multiActionBroadcasts());
        assertEquals(1, MultiUtils.getCurrentMultiSelects().size());
        assertEquals(activity.getTaskId(), MultiUtils.getMultiSelectionTaskId(PKG + ",0"));

        int lifeNotifiers = ActivityManagerEx.getHwActivityNotifiers("activityLifeState").size();
        int ballNotifiers = ActivityManagerEx.getHwActivityNotifiers("freeformBallLifeState").size();
        // Destroying clears that selection to -1, sends a second broadcast and unregisters one
        // notifier for each reason.
        controller.pause().stop().destroy();
        assertEquals(-1, MultiUtils.getMultiSelectionTaskId(PKG + ",0"));
        assertEquals(2, multiActionBroadcasts());
        assertEquals(lifeNotifiers - 1, ActivityManagerEx.getHwActivityNotifiers("activityLifeState").size());
        assertEquals(ballNotifiers - 1, ActivityManagerEx.getHwActivityNotifiers("freeformBallLifeState").size());
    }

    @Test
    public void tapResumesTheTaskFromRecentsAndPlusStartsNewInstance() {
        runTasks(11, 12);
        MultiTaskActivity activity = open(102, 11).get();
        // Cards run from the newest task to the oldest, then "+".
        tap(card(activity, 1));
        // Tapping card 1 resumes task 11 from recents, leaves its mode at 102, finishes the screen
        // and clears the selection.
        assertEquals(List.of(11), ActivityManagerEx.getStartedFromRecentsTaskIds());
        assertEquals(102, ActivityManagerEx.getTaskWindowingMode(11));
        assertTrue(activity.isFinishing());
        assertEquals(-1, MultiUtils.getMultiSelectionTaskId(PKG + ",0"));

        activity = open(102, 11).get();
        // Empties the started-activity queue so that the next intent read is the one the "+" card
        // started.
        shadowOf(host.app).clearNextStartedActivities();
        tap(card(activity, 2));
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(new ComponentName(PKG, PKG + ".MainActivity"), started.getComponent());
        // The new instance starts the base component with MULTIPLE_TASK and NEW_TASK set, and no
        // task is resumed from recents.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_MULTIPLE_TASK) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(List.of(11), ActivityManagerEx.getStartedFromRecentsTaskIds());
    }

    @Test
    public void tasksComingAndGoingChangeTheCardsAndTheLastClosesTheScreen() {
        runTasks(11, 12);
        MultiTaskActivity activity = open(102, 11).get();
        // Counts traced: pausing task 13 adds a card (3 to 4); ball add 14 gives 5 and remove
        // gives 4. Resuming 13 and 12 leaves 2, task 11's card and "+".
        notifyTask(13, "onPause");
        assertEquals(4, cards(activity).getAdapter().getItemCount());
        notifyFloatBall(14, "add");
        assertEquals(5, cards(activity).getAdapter().getItemCount());
        notifyFloatBall(14, "remove");
        assertEquals(4, cards(activity).getAdapter().getItemCount());
        notifyTask(13, "onResume");
        notifyTask(12, "onResume");
        assertEquals(2, cards(activity).getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
        // When task 11, the last task card, resumes, the screen finishes within 400 ms.
        notifyTask(11, "onResume");
        host.advance(400);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenOrRemovedAppClosesTheScreen() {
        runTasks(11, 12);
        // In fullscreen mode (1) the screen closes within 400 ms; in floating mode (102) it stays
        // open.
        MultiTaskActivity fullscreen = open(1, -1).get();
        host.advance(400);
        assertTrue(fullscreen.isFinishing());

        MultiTaskActivity floating = open(102, -1).get();
        host.advance(400);
        assertFalse(floating.isFinishing());
        // another app whose name holds this one's leaves the screen open
        host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG + ".lite")));
        host.idle();
        assertFalse(floating.isFinishing());
        // Removing exactly this package closes the screen.
        host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        host.idle();
        assertTrue(floating.isFinishing());
    }

    @Test
    public void lockingTheAppHidesTheSnapshots() {
        runTasks(11, 12);
        MultiTaskActivity activity = open(102, 11).get();
        assertNotNull(card(activity, 0).findViewById(R.id.app_shortcut));
        // The lock list is separated by ";" with this package second; turning the lock on and
        // listing the package takes effect once idled.
        Settings.Secure.putInt(host.app.getContentResolver(), "app_lock_func_status", 1);
        Settings.Secure.putString(host.app.getContentResolver(), "app_lock_list", "com.other;" + PKG);
        host.idle();
        // The locked task card loses its snapshot view and shows the lock view, while the "+" card
        // keeps its image.
        assertNull(card(activity, 0).findViewById(R.id.app_shortcut));
        assertNotNull(card(activity, 0).findViewById(R.id.multi_app_item_lock));
        assertNotNull(card(activity, 2).findViewById(R.id.app_shortcut));
    }
}
