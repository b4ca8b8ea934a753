/*
 * Robolectric tests that start MultiWinSettingsForSettings through openSettings and then check its
 * toolbar, its image and text pagers, its switch and the Settings.Secure values that switch
 * writes. The static block marks windows visible so that Lottie views can play. The helpers read
 * pager state: textPages joins each text page's title and description, animation orders image
 * pages by left edge to pick one Lottie view, assertOnPage checks item and scroll offset of both
 * pagers together, and idle moves a paused clock frame by frame. Two further tests call the
 * settings content provider and start the licence activity.
 */
package com.huawei.hwdockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hwdockbar.settings.MultiWinForSettingProvider;
import com.huawei.hwdockbar.settings.MultiWinSettingsForSettings;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The multi-window settings page, the settings provider and the licence entry: each started by Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    static {
        // The window manager tells a shown activity's window that it is visible (ADD_FLAG_APP_VISIBLE); Robolectric's
        // window session does so only when asked. Without it the window stays GONE and Lottie never plays.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    /**
     * Its resolver below is where the switch's Settings.Secure writes are read back and where a
     * test can preset a value before opening the page.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private final ContentResolver resolver = app.getContentResolver();

    /**
     * setup() runs create, start, post-create, resume and visible in turn. Idling the main looper
     * afterwards runs the work posted during those steps, so the pagers and the switch are settled
     * before the test looks at them.
     */
    private ActivityController<MultiWinSettingsForSettings> openSettings(Intent intent) {
        ActivityController<MultiWinSettingsForSettings> controller =
            Robolectric.buildActivity(MultiWinSettingsForSettings.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Title and text of each page of the text pager, in page order. */
    private static List<String> textPages(ViewPager texts) {
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < texts.getChildCount(); i++) {
            // Pages are read in child order, which the first test expects to be the second, third
            // and then first introduction. A child without a summary or description view fails
            // here with an exception.
            pages.add(((TextView) texts.getChildAt(i).findViewById(R.id.summary)).getText() + " / "
                + ((TextView) texts.getChildAt(i).findViewById(R.id.description)).getText());
        }
        return pages;
    }

    /** The Lottie view of the given page of the image pager. */
    private static LottieAnimationView animation(ViewPager images, int page) {
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < images.getChildCount(); i++) {
            pages.add(images.getChildAt(i));
        }
        // Sorting by left edge turns child order into page order. Pages laid out at 0, w and 2w
        // land at indexes 0, 1 and 2, and a page that has no child yet is out of range.
        pages.sort(Comparator.comparingInt(View::getLeft));
        return pages.get(page).findViewById(R.id.image);
    }

    /** Both pagers have settled on the given page. */
    private static void assertOnPage(int page, ViewPager images, ViewPager texts) {
        // Comparing one list shows all four values when the check fails. For page 1 on a pager 720
        // px wide it expects item 1 and scrollX 720, so a pager still mid-scroll fails.
        assertEquals(List.of(page, page * images.getWidth(), page, page * texts.getWidth()),
            List.of(images.getCurrentItem(), images.getScrollX(), texts.getCurrentItem(), texts.getScrollX()));
    }

    /** Moves the clock on by the given time in steps of one 16 ms frame (a paused choreographer draws one per step). */
    private static void idle(long millis) {
        // The step count is rounded up. For 1000 ms the loop runs 63 steps (time 0 to 992) and
        // moves the clock by 1008 ms.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void settingsPageShowsPagesAndTheSwitchWritesTheSetting() {
        ActivityController<MultiWinSettingsForSettings> controller =
            openSettings(new Intent(app, MultiWinSettingsForSettings.class));
        MultiWinSettingsForSettings activity = controller.get();

        ActionBar toolbar = activity.getActionBar();
        // The toolbar shows app_name_new, and its display options carry DISPLAY_HOME_AS_UP.
        assertEquals(app.getString(R.string.app_name_new), toolbar.getTitle());
        assertTrue((toolbar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        ViewPager images = activity.findViewById(R.id.image_view_pager);
        // The adapter reports three pages, but only the children created so far are checked for a
        // loaded composition.
        assertEquals(3, images.getAdapter().getCount());
        for (int i = 0; i < images.getChildCount(); i++) {
            LottieAnimationView animation = images.getChildAt(i).findViewById(R.id.image);
            assertNotNull(animation.getComposition());
        }
        ViewPager texts = activity.findViewById(R.id.text_view_pager);
        assertEquals(List.of(
            app.getString(R.string.dock_settings_introduction_title2) + " / "
                + app.getString(R.string.dock_settings_introduction_content2),
            app.getString(R.string.dock_settings_introduction_title3) + " / "
                + app.getString(R.string.dock_settings_introduction_content3),
            app.getString(R.string.dock_settings_introduction_title1) + " / "
                + app.getString(R.string.dock_settings_introduction_content1)), textPages(texts));
        assertNotNull(activity.findViewById(R.id.nav_spots_view));

        HwSwitch button = activity.findViewById(R.id.switch_button);
        // With multi_win_interact not preset, the switch starts checked, so one click turns it off
        // and stores 0. Outside the notepad entry, quick_note_new_status is left unwritten.
        assertTrue(button.isChecked());
        button.performClick();
        assertEquals(0, Settings.Secure.getInt(resolver, "multi_win_interact", -1));
        assertNull(Settings.Secure.getString(resolver, "quick_note_new_status"));

        // clickMenuItem returns true only if the activity handles the home item, and handling it
        // finishes the activity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void animationsAdvanceThePagesAndResumeStartsAgainAtTheFirst() {
        // Frames come only as the clock moves, so the 2 s animations are seen running.
        ShadowChoreographer.setPaused(true);
        ActivityController<MultiWinSettingsForSettings> controller =
            openSettings(new Intent(app, MultiWinSettingsForSettings.class));
        ViewPager images = controller.get().findViewById(R.id.image_view_pager);
        ViewPager texts = controller.get().findViewById(R.id.text_view_pager);

        // After about 1 s of a 2 s animation, the first page is part-way through, so its progress
        // lies strictly between 0 and 1.
        idle(1000);
        assertOnPage(0, images, texts);
        LottieAnimationView first = animation(images, 0);
        assertTrue(first.isAnimating());
        assertTrue(first.getProgress() > 0f && first.getProgress() < 1f);
        assertFalse(animation(images, 1).isAnimating());

        // 700 ms after the first animation ends, both pagers move on to the second page and it plays.
        idle(3000);
        // Three more seconds bring the clock to about 4016 ms. That is past the 2 s animation plus
        // the 700 ms wait, so the move to page 1 has already settled.
        assertOnPage(1, images, texts);
        assertEquals(1f, first.getProgress(), 0f);
        assertTrue(animation(images, 1).isAnimating());

        controller.pause();
        // Progress is captured right after pause, so the later equality shows that no frame moved
        // the animation while the activity was paused.
        float progress = animation(images, 1).getProgress();
        idle(5000);
        assertOnPage(1, images, texts);
        assertFalse(animation(images, 1).isAnimating());
        assertEquals(progress, animation(images, 1).getProgress(), 0f);

        controller.resume();
        idle(1000);
        // Resume restarts the cycle from page 0, so the first animation plays again from below its
        // end, although it had reached 1 before.
        assertOnPage(0, images, texts);
        assertTrue(first.isAnimating());
        assertTrue(first.getProgress() < 1f);
    }

    @Test
    public void openedFromNotepadTheSwitchAlsoWritesQuickNote() {
        // Presetting 0 makes the switch start unchecked, so the click turns it on.
        Settings.Secure.putInt(resolver, "multi_win_interact", 0);
        MultiWinSettingsForSettings activity = openSettings(
            new Intent(app, MultiWinSettingsForSettings.class).putExtra("is_from_notepad", 1)).get();
        HwSwitch button = activity.findViewById(R.id.switch_button);
        assertFalse(button.isChecked());
        button.performClick();
        assertEquals(1, Settings.Secure.getInt(resolver, "multi_win_interact", -1));
        assertEquals(1, Settings.Secure.getInt(resolver, "quick_note_new_status", -1));
    }

    @Test
    public void providerAnswersWhetherTheMenuMayShow() {
        // Registering the provider lets resolver.call reach it through the authority in the uri
        // below.
        Robolectric.setupContentProvider(MultiWinForSettingProvider.class);
        Uri uri = Uri.parse("content://com.huawei.hwdockbar.multiwinsettings");

        Bundle answer = resolver.call(uri, "checkMenuIsSupportToShow", "multi_window", null);
        // The default passed to getBoolean is the opposite of the expected answer, so a missing
        // IS_SUPPORT key fails the check. Without the multi-window optimization property, the
        // answer is false.
        assertFalse(answer.getBoolean("IS_SUPPORT", true));
        ShadowSystemProperties.override("ro.config.hw_multiwindow_optimization", "true");
        // With the system property overridden the answer becomes true, and an empty extras bundle
        // is handled like null.
        answer = resolver.call(uri, "checkMenuIsSupportToShow", "multi_window", new Bundle());
        assertTrue(answer.getBoolean("IS_SUPPORT", false));

        // An empty arg or an unknown method name gets a null Bundle back, not IS_SUPPORT false.
        assertNull(resolver.call(uri, "checkMenuIsSupportToShow", "", null));
        assertNull(resolver.call(uri, "otherMethod", "multi_window", null));
    }

    @Test
    public void licenceEntryClosesAtOnce() {
        // Only create() is run, because the activity is already finishing when onCreate returns.
        assertTrue(Robolectric.buildActivity(EmptyLicenseActivity.class).create().get().isFinishing());
    }
}
