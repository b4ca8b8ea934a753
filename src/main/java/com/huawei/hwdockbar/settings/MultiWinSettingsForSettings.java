/*
 * Settings screen for the multi-window feature, showing an animated image and text pager plus a
 * switch bound to the secure setting "multi_win_interact". onCreate picks the layout and then sets
 * up the toolbar and the pager. When the activity was opened with is_from_notepad=1, each toggle
 * is also copied into "quick_note_new_status". onResume re-reads that flag and restarts the pager
 * animation, onPause pauses it, and onDestroy stops loading and drops the pager.
 */
package com.huawei.hwdockbar.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import huawei.android.widget.HwToolbar;

public class MultiWinSettingsForSettings extends Activity {
    private static final String TAG = "MultiWinSettingsForSettings";

    private NavigationViewPager mNavigationViewPager;

    /**
     * Set in onResume from the launch intent; it stays false until the first onResume.
     */
    private boolean mIsFromNotePad = false;
    /**
     * Passed to the pager so it can arrange pages for the chosen layout.
     */
    private boolean mIsHorizontalLayout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManagerEx.LayoutParamsEx lpx = new WindowManagerEx.LayoutParamsEx(getWindow().getAttributes());
        lpx.setDisplaySideMode(1);
        lpx.addHwFlags(0x10000);

        // The horizontal layout is used only in landscape, on a non-tablet, and outside split
        // mode. A landscape tablet therefore gets the vertical layout.
        if (Utils.isLandScape(this) && !Utils.IS_TABLET && !SettingUtils.isSplitMode(this)) {
            setContentView(R.layout.dock_settings_horiziontal);
            mIsHorizontalLayout = true;
        } else {
            setContentView(R.layout.dock_settings_vertical);
            mIsHorizontalLayout = false;
        }

        useHwToolBar();
        initLayout();
    }

    private void initLayout() {
        ImageViewPager imageViewPager = findViewById(R.id.image_view_pager);
        TextViewPager textViewPager = findViewById(R.id.text_view_pager);
        mNavigationViewPager = new NavigationViewPager(this, imageViewPager, textViewPager);
        mNavigationViewPager.initPageView(findViewById(R.id.root), mIsHorizontalLayout);
        HwSwitch switchButton = findViewById(R.id.switch_button);

        // The setting defaults to 1 when it has never been written, so the switch starts checked.
        int interact = Settings.Secure.getInt(getApplication().getContentResolver(),
                "multi_win_interact", 1);

        Log.i(TAG, "Is open multi window ", interact);

        // The checked state is set before the listener is attached, so this initial value is not
        // written back to the setting.
        switchButton.setChecked(interact == 1);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.Secure.putInt(getApplication().getContentResolver(), "multi_win_interact", isChecked
                        ? 1 : 0);
                Log.i(TAG, "switch button : ", isChecked ? 1 : 0, " , isChecked : ", isChecked);
                // Toggles happen after onResume has run, so this flag already reflects the launch
                // intent.
                if (mIsFromNotePad) {
                    Settings.Secure.putInt(getApplication().getContentResolver(), "quick_note_new_status",
                            isChecked ? 1 : 0);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in useHwToolBar, closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "settings on onResume");
        Intent intent = getIntent();
        if (intent != null) {
            // Only an extra value of exactly 1 counts; a missing extra falls back to 0, so the
            // flag is false.
            mIsFromNotePad = IntentDataUtils.getIntentIntExtra(intent, "is_from_notepad", 0) == 1;
            Log.i(TAG, "mIsFromNotePad : " + mIsFromNotePad);
        } else {
            mIsFromNotePad = false;
        }

        // The pager is created in initLayout during onCreate, which always runs before onResume.
        mNavigationViewPager.resetAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNavigationViewPager != null) {
            mNavigationViewPager.pauseAnim();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNavigationViewPager != null) {
            // The pager stops loading before its reference is cleared, so onPause and later
            // lifecycle calls skip it through their null checks.
            mNavigationViewPager.stopLoading();
            mNavigationViewPager = null;
        }
    }

    private void useHwToolBar() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The status bar, the window background, the toolbar and the navigation bar all share the
        // color_sub_background color.
        window.setStatusBarColor(getColor(R.color.color_sub_background));
        window.setBackgroundDrawableResource(R.color.color_sub_background);
        HwToolbar toolbar = findViewById(R.id.hwtoolbar);
        if (toolbar != null) {
            setActionBar(toolbar);
            toolbar.setBackgroundColor(getColor(R.color.color_sub_background));
            // getActionBar is checked again because the toolbar may be missing from the layout,
            // and then no action bar is set.
            if (getActionBar() != null) {
                getActionBar().setTitle(R.string.app_name_new);
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        // This flag makes the window draw the system bar backgrounds, which is what lets the
        // status and navigation bar colors take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(getColor(R.color.color_sub_background));
    }
}
