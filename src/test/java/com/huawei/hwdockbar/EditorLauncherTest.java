/*
 * Tests the launcher editor activity: the grid of suggested and all apps, the dimming of running
 * apps, launching by tap, the refresh after an app switch or a multi broadcast, and a
 * wallpaper-crop helper. setUp installs the default apps, sets one recent task for the calculator
 * package and marks one package as running. open builds the activity with the editor action and
 * sets a windowing mode on its task before setup. The tests read what is shown through grid, which
 * lays the list out and turns each row into a string, and click through icon and tap.
 */
package com.huawei.hwdockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.IHwActivityNotifierEx;
import com.huawei.hwdockbar.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher editor, started from outside with action com.huawei.hwdockbar.EDITORLAUNCHER.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorLauncherTest {
    private final DockHost host = new DockHost();

    @Before
    public void setUp() {
        host.installAll(DockHost.DEFAULT_APPS);
        // This list is kept by ActivityManagerEx for the whole run, so it is emptied before each
        // test.
        ActivityManagerEx.getStartedFromRecentsTaskIds().clear();
        // Calculator was used lately, so it is suggested.
        ActivityManager.RecentTaskInfo recent = new ActivityManager.RecentTaskInfo();
        recent.taskId = 30;
        recent.userId = 0;
        recent.baseIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(new ComponentName("com.android.calculator2", "com.android.calculator2.MainActivity"));
        recent.baseActivity = recent.baseIntent.getComponent();
        List<ActivityManager.RecentTaskInfo> recents = new ArrayList<>();
        recents.add(recent);
        shadowOf(host.app.getSystemService(ActivityManager.class)).setRecentTasks(recents);
        // The package that is running at the start is the one shown dimmed.
        running("com.android.chrome");
    }

    /** The apps now visible on screen, each in its own task (ids from 21). */
    private void running(String... pkgs) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        for (String pkg : pkgs) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            // Ids follow the position in the list: 21, 22 and so on; running() with no packages
            // empties the task list.
            task.taskId = 21 + tasks.size();
            task.userId = 0;
            task.isVisible = true;
            task.topActivity = new ComponentName(pkg, pkg + ".MainActivity");
            task.baseActivity = task.topActivity;
            task.realActivity = task.topActivity;
            tasks.add(task);
        }
        shadowOf(host.app.getSystemService(ActivityManager.class)).setTasks(tasks);
    }

    private ActivityController<EditorLauncherActivity> open() {
        Intent intent = new Intent("com.huawei.hwdockbar.EDITORLAUNCHER")
            .setComponent(new ComponentName(host.app, EditorLauncherActivity.class));
        ActivityController<EditorLauncherActivity> controller =
            Robolectric.buildActivity(EditorLauncherActivity.class, intent);
        // The mode is set before setup(), so it is already in place while the activity is created;
        // the tap test expects the same 102 on the launch options.
        ActivityManagerEx.setTaskWindowingMode(controller.get().getTaskId(), 102, true);
        controller.setup();
        host.idle();
        return controller;
    }

    /** The grid as shown: one entry per row item, "label" for apps ("(0 px)" when laid out with no width, "(dim)" when dimmed) and "#title" for headers. */
    private static List<String> grid(EditorLauncherActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.el_editor);
        // The grid is laid out first, so the labels have real widths.
        DockHost.layOut(grid);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            TextView label = item.findViewById(R.id.tv_dock_item_text_editor);
            // Rows without an app label are section headers, and are shown by their first text.
            if (label == null) {
                shown.add("#" + firstText((ViewGroup) item));
                continue;
            }
            ImageView icon = item.findViewById(R.id.iv_dock_item_editor);
            // A row counts as dimmed only when the label's alpha is below 1 and the icon
            // drawable's alpha is below 255.
            boolean dim = label.getAlpha() < 1f && icon.getDrawable().getAlpha() < 255;
            shown.add((label.getWidth() > 0 ? label.getText() : "(0 px)") + (dim ? "(dim)" : ""));
        }
        return shown;
    }

    private static String firstText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    private static View icon(EditorLauncherActivity activity, String label) {
        // grid() is called for its layout, so the rows exist before they are searched.
        grid(activity);
        RecyclerView grid = activity.findViewById(R.id.el_editor);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.tv_dock_item_text_editor);
            if (text != null && label.contentEquals(text.getText())) {
                return grid.getChildAt(i).findViewById(R.id.iv_dock_item_editor);
            }
        }
        // Fails the test when no laid-out row shows the label.
        throw new AssertionError(label + " not shown");
    }

    /** A tap well apart from the last one (the app drops taps within 100 ms of wall-clock time). */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(150);
        view.performClick();
    }

    @Test
    public void showsSuggestedAndAllAppsWithRunningOnesDimmed() {
        EditorLauncherActivity activity = open().get();
        // The calculator package appears twice, once as a suggestion and once among all apps; the
        // all-apps list runs in label order with the running package dimmed.
        assertEquals(List.of("#Suggested", "Calculator", "#All apps", "Calculator", "Camera", "Chrome(dim)", "Clock",
            "Gallery", "Settings"), grid(activity));
    }

    @Test
    public void tapStartsTheAppScaledUpAndTheEditorClosesOnPause() throws Exception {
        ActivityController<EditorLauncherActivity> controller = open();
        EditorLauncherActivity activity = controller.get();
        // Earlier started activities are cleared, so the next one read is the one started by the
        // tap.
        shadowOf(host.app).clearNextStartedActivities();
        tap(icon(activity, "Clock"));
        host.idle();
        ShadowActivity.IntentForResult result = shadowOf(host.app).getNextStartedActivityForResult();
        Intent started = result.intent;
        assertEquals(new ComponentName("com.android.deskclock", "com.android.deskclock.MainActivity"),
            started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        ActivityOptions options = ActivityOptions.fromBundle(result.options);
        assertEquals(ActivityOptions.ANIM_SCALE_UP, options.getAnimationType());
        assertEquals(102, options.getLaunchWindowingMode());
        assertFalse(activity.isFinishing());
        controller.pause();
        // The editor does not finish at the launch; it finishes only when paused.
        assertTrue(activity.isFinishing());

        activity = open().get();
        // Tapping the running package's icon brings its task 21 back from recents instead of
        // starting a new activity.
        tap(icon(activity, "Chrome"));
        host.idle();
        assertEquals(List.of(21), ActivityManagerEx.getStartedFromRecentsTaskIds());
    }

    @Test
    public void appSwitchesAndMultiTaskScreensRefreshTheDimming() {
        EditorLauncherActivity activity = open().get();
        running("com.android.camera2");
        List<IHwActivityNotifierEx> notifiers = ActivityManagerEx.getHwActivityNotifiers("appSwitch");
        // The last appSwitch notifier registered is called, and 400 ms later the dimming follows
        // the new running package.
        notifiers.get(notifiers.size() - 1).call(new Bundle());
        host.advance(400);
        assertEquals(List.of("#Suggested", "Calculator", "#All apps", "Calculator", "Camera(dim)", "Chrome", "Clock",
            "Gallery", "Settings"), grid(activity));

        running();
        // With no tasks running, the multi broadcast clears every dimming.
        host.app.sendBroadcast(new Intent("com.huawei.hwdockbar.multi.action"));
        host.idle();
        assertEquals(List.of("#Suggested", "Calculator", "#All apps", "Calculator", "Camera", "Chrome", "Clock",
            "Gallery", "Settings"), grid(activity));
    }

    @Test
    public void backgroundCropWithNoHeightTakesTheWholeBlurredWallpaper() throws Exception {
        int height = Utils.getHeightPixels(host.app);
        WallpaperManager.getInstance(host.app).setBitmap(
            Bitmap.createBitmap(Utils.getWidthPixels(host.app), height, Bitmap.Config.ARGB_8888));
        // A crop with a height of 0 returns a bitmap as tall as the whole screen.
        BitmapDrawable background = (BitmapDrawable) Utils.getBlurWallpaperDrawableByClip(0, 0, 300, 0, host.app);
        assertEquals(height, background.getBitmap().getHeight());
    }
}
