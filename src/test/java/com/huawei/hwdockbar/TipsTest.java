/*
 * Robolectric tests of the dock tips dialog activity and of the bubble tip, run on a phone-sized
 * screen. Tests drive the dock through DockHost and open DockTipDialogActivity with an
 * arousal-mode intent; each controller opened is recorded so that closeDialogs can pause, stop and
 * destroy it. State that links the steps lives in Settings.Secure (key_tips_dialog_show,
 * key_tip_bubble_show and the per-mode event status keys) and in the static sBubbleShowTag, which
 * freshProcess clears before each test. The tests check what the dialog shows, which Tips intent
 * "learn more" starts, and that only one dialog shows at a time.
 */
package com.huawei.hwdockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import com.huawei.hwdockbar.manager.PopWindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The dock tips dialog (DockTipDialogActivity) and the bubble tip beside the dock. A phone-sized screen, so
 * that the whole dock, down to its "more" button beside which the bubble points, is in view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class TipsTest {
    /**
     * The implicit action the dock starts the tips dialog with; the first test checks that it
     * resolves to DockTipDialogActivity.
     */
    private static final String ACTION = "com.huawei.hwdockbar.action";

    private final Application app = RuntimeEnvironment.getApplication();

    private final ContentResolver cr = app.getContentResolver();

    /**
     * Filled in opening order. closeDialogs walks the list and empties it, so a test may call it
     * midway and then open again.
     */
    private final List<ActivityController<DockTipDialogActivity>> opened = new ArrayList<>();

    /** The app reads key_tip_bubble_show once per process: each test starts as a fresh one, with fresh settings. */
    @Before
    public void freshProcess() {
        // A static field outlives each test in the same class loader, so without this reset one
        // test's bubble state would carry into the next.
        ReflectionHelpers.setStaticField(PopWindowManager.class, "sBubbleShowTag", 0);
    }

    @After
    public void closeDialogs() {
        for (ActivityController<DockTipDialogActivity> controller : opened) {
            // Each activity is ended before anything else opens, so a later open is not turned
            // away as a second dialog while an earlier one still lives.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Starts the tips dialog as an external sender does: the implicit action with its arousal mode. */
    private DockTipDialogActivity open(Intent intent) {
        ActivityController<DockTipDialogActivity> controller =
            Robolectric.buildActivity(DockTipDialogActivity.class, intent).setup();
        // The controller is recorded before idling, so even an activity that finishes at once is
        // torn down by closeDialogs.
        opened.add(controller);
        // Idling lets work the activity posted during setup run before the caller checks its
        // dialog or isFinishing.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private DockTipDialogActivity open(String mode) {
        // The mode travels as the AROUSAL_MODE extra; these tests use firstShow, triple,
        // fingersense, recents and old.
        return open(new Intent(ACTION).putExtra("AROUSAL_MODE", mode));
    }

    private boolean broadcastSent(String action) {
        // Holds when DockHost.broadcasts returns a non-empty list for the action.
        return !DockHost.broadcasts(action).isEmpty();
    }

    /** The first call-out starts the tips dialog; "got it" closes it and the bubble shows once. */
    @Test
    public void firstCallOutShowsTipsDialogThenBubbleOnce() throws Exception {
        DockHost host = new DockHost();
        host.installAll(DockHost.DEFAULT_APPS);
        host.bind();
        host.callOut(2);

        assertEquals(1, Settings.Secure.getInt(cr, "key_tips_dialog_show", 0));
        // The intent is implicit, so it is resolved through the package manager to show that it
        // reaches the dialog activity, and it is then opened exactly as sent.
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION, tip.getAction());
        assertEquals("firstShow", tip.getStringExtra("AROUSAL_MODE"));
        assertEquals(DockTipDialogActivity.class.getName(),
            app.getPackageManager().resolveActivity(tip, 0).activityInfo.name);

        DockTipDialogActivity activity = open(tip);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        LottieAnimationView animation = dialog.findViewById(R.id.super_model_img);
        // On this phone-sized configuration, the animation loads its images from an asset folder
        // starting with imagesPhone.
        assertTrue(animation.getImageAssetsFolder().startsWith("imagesPhone"));
        assertEquals(app.getString(R.string.dock_tip_dialog_content),
            ((TextView) dialog.findViewById(R.id.tip_dialog_content)).getText().toString());
        // In firstShow mode the no-more checkbox is hidden, while in triple mode below it is
        // visible.
        assertEquals(View.GONE, dialog.findViewById(R.id.no_more).getVisibility());
        // no Tips app installed: no "learn more"
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // The bubble is still unshown at this point; it comes only after the dialog closes.
        assertEquals(0, Settings.Secure.getInt(cr, "key_tip_bubble_show", 0));

        // The negative button closes the dialog, finishes the activity and sends
        // tip.dialog.action. Only after the host idles do the bubble and key_tip_bubble_show of 1
        // appear.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertTrue(broadcastSent("com.huawei.hwdockbar.tip.dialog.action"));

        assertEquals(1, Settings.Secure.getInt(cr, "key_tip_bubble_show", 0));
        PopupWindow bubble = shadowOf(app).getLatestPopupWindow();
        assertTrue(bubble.isShowing());
        assertEquals(app.getString(R.string.dock_tip_bubble),
            ((TextView) bubble.getContentView().findViewById(R.id.chart_text_view)).getText().toString());

        // the next call-out brings neither the dialog nor a new bubble
        host.dock.dismiss();
        host.idle();
        host.callOut(2);
        // No start is queued and the latest popup is still the first bubble, so neither was shown
        // a second time.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertSame(bubble, shadowOf(app).getLatestPopupWindow());
    }

    /** On a short screen the bubble waits until the dock is scrolled to its "more" button. */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void bubbleWaitsForMoreButtonInView() throws Exception {
        // With the dialog marked as already shown, the test sends tip.dialog.action itself, as the
        // closing dialog did in the first test.
        Settings.Secure.putInt(cr, "key_tips_dialog_show", 1);
        DockHost host = new DockHost();
        host.installAll(DockHost.DEFAULT_APPS);
        host.bind();
        host.callOut(1);
        app.sendBroadcast(new Intent("com.huawei.hwdockbar.tip.dialog.action"));
        host.idle();
        // On this 320 x 470 dp screen, no popup shows and key_tip_bubble_show stays 0 while the
        // list is unscrolled.
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertEquals(0, Settings.Secure.getInt(cr, "key_tip_bubble_show", 0));

        androidx.recyclerview.widget.RecyclerView list = host.service.getLimitHeightRecyclerView();
        // Scrolling to the last adapter position brings the end of the list into view. Advancing
        // the host by 2000 ms lets the smooth scroll finish before the bubble is checked.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        host.advance(2000);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(1, Settings.Secure.getInt(cr, "key_tip_bubble_show", 0));
    }

    /** "Learn more" opens the installed Tips app with the feature id of the mode; the checkbox is kept per mode. */
    @Test
    public void learnMoreOpensTipsAndCheckedModeIsNotShownAgain() {
        DockHost host = new DockHost();
        host.install("com.huawei.tips", "Tips");
        // With the newer Tips package installed, the triple mode shows the no-more checkbox and a
        // usable "learn more" button.
        open("triple");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox noMore = dialog.findViewById(R.id.no_more);
        assertEquals(View.VISIBLE, noMore.getVisibility());
        assertEquals(app.getString(R.string.dock_tip_dialog_no_more), noMore.getText().toString());
        assertEquals(app.getString(R.string.dock_tip_dialog_content),
            ((TextView) dialog.findViewById(R.id.tip_dialog_content)).getText().toString());
        // Ticking the checkbox before "learn more" stores dock_triple_event_status as 1, the
        // per-mode flag that makes the next triple open finish at once.
        noMore.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent tips = shadowOf(app).getNextStartedActivity();
        // The newer Tips package is targeted by package name, with its JUMP_TO_TIPS action and the
        // extra names featureID, recommendType, bizCategory and caller.
        assertEquals("com.huawei.tips.JUMP_TO_TIPS", tips.getAction());
        assertEquals("com.huawei.tips", tips.getPackage());
        assertEquals("SF-10045865_f006", tips.getStringExtra("featureID"));
        assertEquals("1", tips.getStringExtra("recommendType"));
        assertEquals("LmtFrameworkDock", tips.getStringExtra("bizCategory"));
        assertEquals(app.getPackageName(), tips.getStringExtra("caller"));
        assertEquals(1, Settings.Secure.getInt(cr, "dock_triple_event_status", 0));
        // "Learn more" does not send the tip.dialog.action broadcast that the negative button
        // sends.
        assertFalse(broadcastSent("com.huawei.hwdockbar.tip.dialog.action"));
        // Closing here means the next open is decided by the stored flag alone, not by a dialog
        // still showing.
        closeDialogs();

        // the mode ticked "don't remind" finishes at once
        DockTipDialogActivity again = open("triple");
        assertTrue(again.isFinishing());
        // No new AlertDialog was built, because the latest one is still the first.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** With only the older Tips app, "learn more" uses its action and extra names; an unticked mode shows again. */
    @Test
    public void learnMoreWithOlderTipsApp() {
        DockHost host = new DockHost();
        // With only the older Tips package installed, "learn more" uses ACTION_FEATURE_ID and the
        // extra names featureId and type.
        host.install("com.huawei.android.tips", "Tips");
        open("fingersense");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.android.tips.ACTION_FEATURE_ID", tips.getAction());
        assertEquals("com.huawei.android.tips", tips.getPackage());
        assertEquals("SF-10045865_f006", tips.getStringExtra("featureId"));
        assertEquals("1", tips.getStringExtra("type"));
        // The checkbox was never ticked, so dock_finger_event_status stays 0 and the next
        // fingersense open shows its dialog.
        assertEquals(0, Settings.Secure.getInt(cr, "dock_finger_event_status", 0));
        closeDialogs();

        assertFalse(open("fingersense").isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** One tips dialog at a time; closing system dialogs or BACK ends it and lets the next one show. */
    @Test
    public void oneTipsDialogAtATime() {
        DockTipDialogActivity first = open("recents");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // While the recents dialog shows, opening old finishes at once and builds no new dialog.
        assertTrue(open("old").isFinishing());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // The close-system-dialogs broadcast, once the looper delivers it, dismisses the tips
        // dialog and finishes its activity, which frees the slot for the next open.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(first.isFinishing());

        DockTipDialogActivity second = open("old");
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(next.isShowing());
        // BACK is sent straight to the dialog's decor view. Without any idling, the dialog is
        // already dismissed and the activity is finishing right after dispatch.
        next.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(next.isShowing());
        assertTrue(second.isFinishing());
    }
}
