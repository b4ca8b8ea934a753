/*
 * Stand-in for the vendor framework's com.huawei.android.content.pm.PackageManagerEx: the stock (hidden) per-user
 * PackageManager queries. The host's package manager keeps one set of packages for all users and answers a per-user
 * activity query with the owner's uids; the user's activities carry the user's uids, as the stock per-user query gives.
 */
package com.huawei.android.content.pm;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

public final class PackageManagerEx {
    private PackageManagerEx() {
    }

    public static ApplicationInfo getApplicationInfoAsUser(PackageManager pm, String packageName, int flags, int userId)
            throws PackageManager.NameNotFoundException {
        return pm.getApplicationInfoAsUser(packageName, flags, userId);
    }

    public static List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager pm, Intent intent, int flags,
            int userId) {
        List<ResolveInfo> infos = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivitiesAsUser(intent, flags, userId)) {
            ResolveInfo copy = new ResolveInfo(info);
            copy.activityInfo = new ActivityInfo(info.activityInfo);
            copy.activityInfo.applicationInfo = new ApplicationInfo(info.activityInfo.applicationInfo);
            copy.activityInfo.applicationInfo.uid =
                    UserHandle.getUid(userId, UserHandle.getAppId(info.activityInfo.applicationInfo.uid));
            infos.add(copy);
        }
        return infos;
    }

    public static ResolveInfo resolveActivityAsUser(PackageManager pm, Intent intent, int flags, int userId) {
        return pm.resolveActivityAsUser(intent, flags, userId);
    }
}
