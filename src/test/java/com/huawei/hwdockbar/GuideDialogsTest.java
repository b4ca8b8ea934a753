/*
 * Robolectric tests for guide activities, each of which shows an AlertDialog with a title, content
 * text, a Lottie animation and two buttons. open builds and sets up the activity and takes the
 * newest AlertDialog, keeping both in fields that every helper reads. click presses a button, then
 * idles 300 ms so page changes and closing have run before the checks. Each guide keeps a
 * Settings.Secure counter, and its closing buttons add one to it. A multi-page guide's last
 * positive button also starts the Tips app, but only when DockHost has installed it.
 */
package com.huawei.hwdockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hwdockbar.utils.ScreenStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The guide dialogs the system starts by their component (DialogBootAnimationGuideActivity,
 * SplitScreenInteractionGuideActivity, MiddleGroundInteractionGuideActivity, SplitScreenToMiddleGroundGuideActivity,
 * FreeWindowGuideActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The resolver that holds every guide's counter; counter reads from it and
     * laterClosesEveryGuideAndCounts seeds it.
     */
    private final ContentResolver cr = app.getContentResolver();

    private Activity activity;

    /**
     * Set by open and replaced on each call, so every helper works on the guide opened last.
     */
    private AlertDialog dialog;

    /** Starts the guide by its component, as the system does, and takes the dialog it shows. */
    private void open(Class<? extends Activity> guide) {
        activity = Robolectric.buildActivity(guide, new Intent(app, guide)).setup().get();
        // Takes the last AlertDialog shown in the test; if the activity showed none, the assertion
        // below fails with a NullPointerException instead.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String button(int which) {
        return dialog.getButton(which).getText().toString();
    }

    private void click(int which) {
        dialog.getButton(which).performClick();
        // 300 ms covers the page change or the close that a button click starts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private LottieAnimationView animation() {
        return dialog.findViewById(R.id.animation_view);
    }

    /** Page texts, the animation and buttons on a step, as shown. */
    private void assertPage(int title, int content, int left, int right) {
        // left is the negative button and right the positive one, as they appear on the page.
        assertEquals(app.getString(title), text(R.id.text_title));
        assertEquals(app.getString(content), text(R.id.text_content));
        assertEquals(app.getString(left), button(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(app.getString(right), button(DialogInterface.BUTTON_POSITIVE));
        // A non-null composition means the page's animation file was loaded, not just that the
        // view exists.
        assertNotNull(animation().getComposition());
    }

    /** The last step's button went to the Tips app with the dock's feature page, and the guide closed. */
    private void assertJumpedToTipsAndClosed() {
        // Takes the oldest started intent not yet read; it is null if nothing was started, and
        // then getAction throws.
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.tips.JUMP_TO_TIPS", tips.getAction());
        assertEquals("com.huawei.tips", tips.getPackage());
        // Only the presence of featureID is checked, not its value.
        assertNotNull(tips.getStringExtra("featureID"));
        assertClosed();
    }

    private void assertClosed() {
        assertFalse(dialog.isShowing());
        // A guide counts as closed only when the dialog is dismissed and the activity is
        // finishing.
        assertTrue(activity.isFinishing());
    }

    private int counter(String name) {
        // A counter that was never written reads as 0.
        return Settings.Secure.getInt(cr, name, 0);
    }

    /** Two pages of the one-step multi-window guide on a phone; "learn more" opens Tips and counts. */
    @Test
    public void dialogBootAnimationGuide() {
        // Installing Tips lets the last page's button jump there instead of only closing.
        new DockHost().install("com.huawei.tips", "Tips");
        open(DialogBootAnimationGuideActivity.class);
        assertPage(R.string.dialog_boot_animation_guide_title1, R.string.dialog_boot_animation_guide_content1,
            R.string.late_button_text, R.string.boots_next_text);
        // On the default phone configuration the one-step guide loads the phone image folder.
        assertTrue(animation().getImageAssetsFolder().startsWith("one_step_lottie/images_phone"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertPage(R.string.dialog_boot_animation_guide_title2, R.string.dialog_boot_animation_guide_content2,
            R.string.boots_finish_text, R.string.dock_tip_dialog_more);
        // "Next" moves to the second page without closing the guide or counting.
        assertFalse(activity.isFinishing());
        assertEquals(0, counter("hw_upgrade_onestep_multiwindow_guide_status"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertJumpedToTipsAndClosed();
        assertEquals(1, counter("hw_upgrade_onestep_multiwindow_guide_status"));
    }

    /** The split-screen interaction guide; without a Tips app its last button still closes and counts. */
    @Test
    public void splitScreenInteractionGuide() {
        open(SplitScreenInteractionGuideActivity.class);
        assertPage(R.string.split_screen_interaction_guide_title1, R.string.split_screen_interaction_guide_content1,
            R.string.late_button_text, R.string.boots_next_text);
        assertTrue(animation().getImageAssetsFolder().startsWith("split_screen_interaction_guide_lottie/images_phone"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertPage(R.string.split_screen_interaction_guide_title2, R.string.split_screen_interaction_guide_content2,
            R.string.boots_finish_text, R.string.dock_tip_dialog_more);
        click(DialogInterface.BUTTON_POSITIVE);
        // With no Tips app installed nothing is started, but the guide still closes and counts
        // once.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertClosed();
        assertEquals(1, counter("show_split_screen_interaction_guide_count"));
    }

    /** The middle-ground interaction guide (foldables) steps to its last page, which counts and opens Tips. */
    @Test
    public void middleGroundInteractionGuide() {
        new DockHost().install("com.huawei.tips", "Tips");
        open(MiddleGroundInteractionGuideActivity.class);
        assertPage(R.string.middle_ground_interaction_guide_title1, R.string.middle_ground_interaction_guide_content1,
            R.string.late_button_text, R.string.boots_next_text);
        click(DialogInterface.BUTTON_POSITIVE);
        assertPage(R.string.middle_ground_interaction_guide_title2, R.string.middle_ground_interaction_guide_content2,
            R.string.boots_finish_text, R.string.dock_tip_dialog_more);
        // The folder is checked on the second page, after the click has loaded that page's
        // animation.
        assertTrue(animation().getImageAssetsFolder()
            .startsWith("middle_ground_interaction_guide_lottie/images_quick_fullscreen_guide"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertJumpedToTipsAndClosed();
        assertEquals(1, counter("show_middle_ground_interaction_guide_count"));
    }

    /** The split-screen to middle-ground guide, the same way with its own pages and counter. */
    @Test
    public void splitScreenToMiddleGroundGuide() {
        new DockHost().install("com.huawei.tips", "Tips");
        open(SplitScreenToMiddleGroundGuideActivity.class);
        assertPage(R.string.split_screen_interaction_guide_title3, R.string.split_screen_interaction_guide_content3,
            R.string.late_button_text, R.string.boots_next_text);
        click(DialogInterface.BUTTON_POSITIVE);
        assertPage(R.string.split_screen_interaction_guide_title4, R.string.split_screen_interaction_guide_content4,
            R.string.boots_finish_text, R.string.dock_tip_dialog_more);
        click(DialogInterface.BUTTON_POSITIVE);
        assertJumpedToTipsAndClosed();
        assertEquals(1, counter("show_split_screen_to_middle_ground_guide_count"));
    }

    /** The one-page free-window guide; either button closes it and counts. */
    @Test
    public void freeWindowGuide() {
        open(FreeWindowGuideActivity.class);
        assertPage(R.string.free_window_guide_title, R.string.free_window_guide_content2,
            R.string.boots_finish_text, R.string.Dock_btn_ok);
        // The folder is compared exactly, including its trailing slash.
        assertEquals("free_window_guide_lottie/images/", animation().getImageAssetsFolder());
        click(DialogInterface.BUTTON_POSITIVE);
        assertClosed();
        assertEquals(1, counter("hw_free_window_guide_show_times"));

        // Reopening overwrites activity and dialog; the negative button also closes the guide and
        // counts, taking the counter from 1 to 2.
        open(FreeWindowGuideActivity.class);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertClosed();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, counter("hw_free_window_guide_show_times"));
    }

    /** BACK does not close a guide; "later" on the first page closes each one and adds one to its own counter. */
    @Test
    public void laterClosesEveryGuideAndCounts() {
        // Each row pairs a multi-page guide with the Secure counter name that its "later" button
        // adds to.
        Object[][] guides = {
            {DialogBootAnimationGuideActivity.class, "hw_upgrade_onestep_multiwindow_guide_status"},
            {SplitScreenInteractionGuideActivity.class, "show_split_screen_interaction_guide_count"},
            {MiddleGroundInteractionGuideActivity.class, "show_middle_ground_interaction_guide_count"},
            {SplitScreenToMiddleGroundGuideActivity.class, "show_split_screen_to_middle_ground_guide_count"}};
        for (Object[] guide : guides) {
            String name = (String) guide[1];
            // Seeding 2 shows that "later" adds one to the stored count instead of writing a fixed
            // value.
            Settings.Secure.putInt(cr, name, 2);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) guide[0];
            open(cls);
            // A full BACK press, down then up, is dispatched to the dialog's decor view; the
            // dialog must still be showing afterwards.
            dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(name, dialog.isShowing());
            click(DialogInterface.BUTTON_NEGATIVE);
            assertClosed();
            // The counter name is the assertion message, so a failure names the guide.
            assertEquals(name, 3, counter(name));
        }
    }

    /** The one-step guide on a tablet: the pad animation. */
    @Test
    public void tabletGetsPadAnimation() {
        // Marks the build as a tablet for the device type check.
        SystemProperties.set("ro.build.characteristics", "tablet");
        // the device type is read once per process: start as a fresh process on a tablet
        ReflectionHelpers.setStaticField(ScreenStatus.class, "sIsTablet", null);
        // finally puts back both the property and the cached value, so tests that run later read a
        // phone again even if this one fails.
        try {
            open(DialogBootAnimationGuideActivity.class);
            assertTrue(animation().getImageAssetsFolder().startsWith("one_step_lottie/images_pad"));
        } finally {
            SystemProperties.set("ro.build.characteristics", "default");
            ReflectionHelpers.setStaticField(ScreenStatus.class, "sIsTablet", null);
        }
    }
}
