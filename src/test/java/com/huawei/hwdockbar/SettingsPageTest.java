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
import android.provider.Settings;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * J28 the multi-window settings page, J29 the settings provider, J30 the licence entry: each started by Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private final ContentResolver resolver = app.getContentResolver();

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
            pages.add(((TextView) texts.getChildAt(i).findViewById(R.id.summary)).getText() + " / "
                + ((TextView) texts.getChildAt(i).findViewById(R.id.description)).getText());
        }
        return pages;
    }

    @Test
    public void settingsPageShowsPagesAndTheSwitchWritesTheSetting() {
        ActivityController<MultiWinSettingsForSettings> controller =
            openSettings(new Intent(app, MultiWinSettingsForSettings.class));
        MultiWinSettingsForSettings activity = controller.get();

        ActionBar toolbar = activity.getActionBar();
        assertEquals(app.getString(R.string.app_name_new), toolbar.getTitle());
        assertTrue((toolbar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        ViewPager images = activity.findViewById(R.id.image_view_pager);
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
        assertTrue(button.isChecked());
        button.performClick();
        assertEquals(0, Settings.Secure.getInt(resolver, "multi_win_interact", -1));
        assertNull(Settings.Secure.getString(resolver, "quick_note_new_status"));

        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedFromNotepadTheSwitchAlsoWritesQuickNote() {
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
        Robolectric.setupContentProvider(MultiWinForSettingProvider.class);
        Uri uri = Uri.parse("content://com.huawei.hwdockbar.multiwinsettings");

        Bundle answer = resolver.call(uri, "checkMenuIsSupportToShow", "multi_window", null);
        assertFalse(answer.getBoolean("IS_SUPPORT", true));
        ShadowSystemProperties.override("ro.config.hw_multiwindow_optimization", "true");
        answer = resolver.call(uri, "checkMenuIsSupportToShow", "multi_window", new Bundle());
        assertTrue(answer.getBoolean("IS_SUPPORT", false));

        assertNull(resolver.call(uri, "checkMenuIsSupportToShow", "", null));
        assertNull(resolver.call(uri, "otherMethod", "multi_window", null));
    }

    @Test
    public void licenceEntryClosesAtOnce() {
        assertTrue(Robolectric.buildActivity(EmptyLicenseActivity.class).create().get().isFinishing());
    }
}
