/*
 * Stand-in for the vendor framework's com.huawei.android.content.ContentResolverEx: the stock (hidden) per-user
 * ContentResolver.registerContentObserver.
 */
package com.huawei.android.content;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

public final class ContentResolverEx {
    private ContentResolverEx() {
    }

    public static void registerContentObserver(ContentResolver cr, Uri uri, boolean notifyForDescendants,
            ContentObserver observer, int userHandle) {
        cr.registerContentObserver(uri, notifyForDescendants, observer, userHandle);
    }
}
