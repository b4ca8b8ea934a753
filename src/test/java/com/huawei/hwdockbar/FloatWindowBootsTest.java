/*
 * Robolectric tests that drive the floating-window tutorial activity through its timed fade-in,
 * its four tips, its finish and later buttons, and the events that close it. Each test installs
 * the floating app, then start puts the extras bundle on the intent, runs setup, and keeps the
 * BootRootView found among DockHost's windows in the window field. The click, tip and alpha checks
 * all read that field. Time moves only when advance idles the main looper, so checks made before
 * and after a given number of milliseconds pin the activity's delays. Sent broadcasts are read
 * back through DockHost.broadcasts, and the finish count through Settings.Secure.
 */
package com.huawei.hwdockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.hwdockbar.floatwindowboots.FloatWindowBootsActivity;
import com.huawei.hwdockbar.floatwindowboots.view.BootRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The floating-window tutorial (FloatWindowBootsActivity), started by the system with the floating window's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = FloatWindowBootsTest.ShadowTaskSnapshots.class)
public class FloatWindowBootsTest {
    /**
     * The only task id the getThumbnail replacement gives a snapshot for; tests pass TASK_ID + 1
     * to get a task that has none.
     */
    private static final int TASK_ID = 7;

    /**
     * Installed by installApp and sent as the "pkg" extra, so the activity finds this package on
     * the host.
     */
    private static final String APP = "com.android.chrome";

    /**
     * The phone's part: the floating window's task has a snapshot. The host keeps none (Robolectric's task manager
     * holds no snapshots and cannot wrap the hardware buffers they are made of).
     */
    @Implements(ActivityManagerEx.class)
    public static class ShadowTaskSnapshots {
        @Implementation
        protected static Bitmap getThumbnail(int taskId, boolean reducedResolution) {
            return taskId == TASK_ID ? Bitmap.createBitmap(540, 1170, Bitmap.Config.ARGB_8888) : null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Controller of the activity last built by start; tests pause, stop and destroy it before
     * starting the next one, as in backDockAndOneHandedModeClose.
     */
    private ActivityController<FloatWindowBootsActivity> controller;

    /**
     * Tutorial root of the last started activity. start overwrites it, so after a second start
     * every helper acts on the newer window.
     */
    private View window;

    /** The floating app, with a bitmap icon as the phone's themed icons are. */
    private void installApp() {
        new DockHost().install(APP, "Chrome");
        // Sets the app's icon to a BitmapDrawable over a 144x144 ARGB bitmap.
        shadowOf(app.getPackageManager()).setApplicationIcon(APP,
            new BitmapDrawable(app.getResources(), Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888)));
    }

    /** The system's extras: the floating window's task, its rect and scale, its app and user. */
    private static Bundle floatWindow(int taskId) {
        Bundle bundle = new Bundle();
        // Only this key decides whether a snapshot exists: TASK_ID yields the bitmap, any other id
        // yields null.
        bundle.putInt("taskId", taskId);
        bundle.putParcelable("rect", new Rect(100, 200, 700, 1400));
        bundle.putFloat("scale", 0.8f);
        bundle.putString("pkg", APP);
        bundle.putInt("userId", 0);
        return bundle;
    }

    private FloatWindowBootsActivity start(Bundle bundle) {
        Intent intent = new Intent(app, FloatWindowBootsActivity.class);
        // With a null bundle the intent carries no "bundle" extra at all, which is the no-extras
        // case in withoutItsDataItClosesAfterItsDelay.
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        // setup runs the lifecycle through resume and visible, so the tutorial view is already
        // added when tutorialWindow searches for it.
        controller = Robolectric.buildActivity(FloatWindowBootsActivity.class, intent).setup();
        window = tutorialWindow();
        // Fails the test here if no BootRootView was added, before any helper would throw a
        // NullPointerException on window.
        assertNotNull(window);
        return controller.get();
    }

    private View tutorialWindow() {
        // Returns the first BootRootView among the listed windows, or null once none remains; the
        // finish test relies on null to see the view removed after destroy.
        for (View view : new DockHost().windows()) {
            if (view instanceof BootRootView) {
                return view;
            }
        }
        return null;
    }

    private static void advance(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due
        // within that span.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private void click(int id) {
        // findViewById returns null for an id that is not under the tutorial root, and
        // performClick then throws.
        window.findViewById(id).performClick();
    }

    private String tip(int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private boolean broadcastSent(String action, Boolean isShow) {
        for (Intent intent : DockHost.broadcasts(action)) {
            // With isShow null, any broadcast with the action matches. Otherwise the default of
            // !isShow means an intent that lacks the extra never matches: for isShow true a
            // missing extra reads false.
            if (isShow == null || isShow == intent.getBooleanExtra("isShow", !isShow)) {
                return true;
            }
        }
        return false;
    }

    /** The tutorial window opens over everything, steps through its four tips and "finish" records it. */
    @Test
    public void tutorialStepsThroughAndFinishes() {
        installApp();
        FloatWindowBootsActivity activity = start(floatWindow(TASK_ID));
        // as the window manager took it (the view's params object is the activity window's, which resuming retypes)
        WindowManager.LayoutParams params = window.getViewRootImpl().mWindowAttributes;
        // The window manager took the view as an application overlay spanning the full display
        // width.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, params.width);
        // Right after setup the view is fully transparent; it reaches alpha 1 only after the first
        // second.
        assertEquals(0f, window.getAlpha(), 0f);

        advance(1000);
        assertEquals(1f, window.getAlpha(), 0f);
        // Once the window shows, the drag broadcast with isShow true has been sent, and the first
        // tip sits in the bottom view.
        assertTrue(broadcastSent("com.huawei.hwdockbar.dock.drag.action", true));
        assertEquals(app.getString(R.string.drag_side_text), tip(R.id.center_bottom_tips_view));

        // tips[i] is the text expected after the (i+1)th "next" click, and tipViews[i] is the view
        // that shows it. After the first click and 1500 ms, tips2 is in center_top_tips_view, and
        // after the fourth, on_long_text is.
        int[] tips = {R.string.float_window_boot_animation_tips2, R.string.float_window_boot_animation_tips3,
            R.string.float_window_boot_animation_tips4, R.string.on_long_text};
        int[] tipViews = {R.id.center_top_tips_view, R.id.center_bottom_tips_view, R.id.center_top_tips_view,
            R.id.center_top_tips_view};
        for (int step = 0; step < tips.length; step++) {
            assertEquals(View.VISIBLE, window.findViewById(R.id.button_group).getVisibility());
            click(R.id.next_button);
            advance(1500);
            assertEquals("step " + (step + 1), app.getString(tips[step]), tip(tipViews[step]));
        }
        // After the fourth step the button group is gone and only the finish button remains;
        // nothing is recorded yet.
        assertEquals(View.GONE, window.findViewById(R.id.button_group).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.finish_button).getVisibility());
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "start_floatwin_boots_count", 0));

        click(R.id.finish_button);
        // The count is written as soon as finish is clicked, while the activity only starts
        // finishing after the 150 ms that follow.
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "start_floatwin_boots_count", 0));
        advance(150);
        assertTrue(activity.isFinishing());
        // Destroying the activity removes the tutorial view and sends the drag broadcast again
        // with isShow false.
        controller.pause().stop().destroy();
        assertNull(tutorialWindow());
        assertTrue(broadcastSent("com.huawei.hwdockbar.dock.drag.action", false));
    }

    /** "Later" asks the dock to show the tutorial again later and closes it after its fade, recording nothing. */
    @Test
    public void laterClosesAndAsksAgainLater() {
        installApp();
        FloatWindowBootsActivity activity = start(floatWindow(TASK_ID));
        advance(1000);
        click(R.id.later_button);
        // "Later" sends the wait-show broadcast at once, matched here with any isShow. The
        // activity is still open until 150 ms later, and the finish count stays 0.
        assertTrue(broadcastSent("com.huawei.hwdockbar.floatboots.waitshow", null));
        assertFalse(activity.isFinishing());
        advance(150);
        assertTrue(activity.isFinishing());
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "start_floatwin_boots_count", 0));
    }

    /** Without its extras, or without a snapshot of the task, the tutorial closes after its one-second delay. */
    @Test
    public void withoutItsDataItClosesAfterItsDelay() {
        installApp();
        FloatWindowBootsActivity noExtras = start(null);
        // At 900 ms the activity is still open; by 1150 ms it is finishing, and the view never
        // faded in.
        advance(900);
        assertFalse(noExtras.isFinishing());
        advance(250);
        assertTrue(noExtras.isFinishing());
        assertEquals(0f, window.getAlpha(), 0f);

        // A second start without destroying the first activity; controller and window now point at
        // the new one. With no snapshot it also closes by 1150 ms and sends no drag broadcast with
        // isShow true.
        FloatWindowBootsActivity noSnapshot = start(floatWindow(TASK_ID + 1));
        advance(1150);
        assertTrue(noSnapshot.isFinishing());
        assertFalse(broadcastSent("com.huawei.hwdockbar.dock.drag.action", true));
    }

    /** BACK, the dock showing and a one-handed mode change each close the tutorial. */
    @Test
    public void backDockAndOneHandedModeClose() {
        installApp();
        FloatWindowBootsActivity back = start(floatWindow(TASK_ID));
        advance(1000);
        // A BACK key down alone leaves the tutorial open; only the matching key up closes it.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        advance(150);
        assertFalse(back.isFinishing());
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        advance(150);
        assertTrue(back.isFinishing());
        controller.pause().stop().destroy();

        FloatWindowBootsActivity dock = start(floatWindow(TASK_ID));
        // No second of fade-in is waited for here: a dock operation broadcast with isShow true
        // closes the tutorial within 150 ms.
        app.sendBroadcast(new Intent("com.huawei.hwdockbar.dock.operation.action").putExtra("isShow", true));
        advance(150);
        assertTrue(dock.isFinishing());
        controller.pause().stop().destroy();

        FloatWindowBootsActivity oneHanded = start(floatWindow(TASK_ID));
        // Writing the global single_hand_mode setting is enough to close the tutorial within 150
        // ms.
        Settings.Global.putInt(app.getContentResolver(), "single_hand_mode", 1);
        advance(150);
        assertTrue(oneHanded.isFinishing());
    }

    /** The recents motion fades the tutorial out; coming back to the app then closes it, but not without that start. */
    @Test
    public void recentsMotionFadesThenBackCloses() {
        installApp();
        FloatWindowBootsActivity activity = start(floatWindow(TASK_ID));
        advance(1000);
        String motion = "com.huawei.motion.change.noification";
        // This category, sent before any start_motion, changes neither alpha nor finishing.
        app.sendBroadcast(new Intent(motion).putExtra("category", "back_application_transation"));
        advance(150);
        assertFalse(activity.isFinishing());
        assertEquals(1f, window.getAlpha(), 0f);

        // start_motion fades the window to alpha 0 within 150 ms and keeps the activity open.
        app.sendBroadcast(new Intent(motion).putExtra("category", "start_motion"));
        advance(150);
        assertEquals(0f, window.getAlpha(), 0f);
        assertFalse(activity.isFinishing());
        app.sendBroadcast(new Intent(motion).putExtra("category", "back_application_transation"));
        // Runs only the tasks due now, without moving the clock, so the close follows the
        // broadcast with no delay.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
