/*
 * Activity that logs its creation and finishes at once in onCreate, so starting it shows no
 * content.
 */
package com.huawei.hwdockbar;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwdockbar.utils.Log;

/**
 * EmptyLicenseActivity
 */
public class EmptyLicenseActivity extends Activity {
    private static final String TAG = "EmptyLicenseActivity";

    /**
     * Entrance
     * @param savedInstanceState - savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Software open source statement:onCreate");

        // finish is called before any content view is set.
        finish();
    }
}
