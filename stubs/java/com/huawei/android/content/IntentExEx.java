/*
 * Stand-in for the vendor framework's com.huawei.android.content.IntentExEx. Stock Intents have no vendor flags: the
 * flags are kept in an int extra of the intent (read back with getHwFlags), which no stock component reads.
 */
package com.huawei.android.content;

import android.content.Intent;

public final class IntentExEx {
    private static final String EXTRA_HW_FLAGS = "com.huawei.android.content.extra.HW_FLAGS";

    private IntentExEx() {
    }

    public static void addHwFlags(Intent intent, int flags) {
        intent.putExtra(EXTRA_HW_FLAGS, getHwFlags(intent) | flags);
    }

    /** Vendor flags added to the intent, 0 if none. */
    public static int getHwFlags(Intent intent) {
        return intent.getIntExtra(EXTRA_HW_FLAGS, 0);
    }
}
