/*
 * Stand-in for the vendor framework's com.huawei.android.provider.SettingsEx: per-user secure settings through the stock
 * (hidden) Settings.Secure *ForUser calls, so the values live in the settings provider.
 */
package com.huawei.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsEx {
    private SettingsEx() {
    }

    public static final class Secure {
        private Secure() {
        }

        public static int getIntForUser(ContentResolver cr, String name, int def, int userHandle) {
            return Settings.Secure.getIntForUser(cr, name, def, userHandle);
        }

        public static boolean putIntForUser(ContentResolver cr, String name, int value, int userHandle) {
            return Settings.Secure.putIntForUser(cr, name, value, userHandle);
        }

        public static String getStringForUser(ContentResolver cr, String name, int userHandle) {
            return Settings.Secure.getStringForUser(cr, name, userHandle);
        }
    }
}
