/*
 * Stand-in for the vendor framework's com.huawei.android.os.UserManagerEx: the profiles the host has, from the stock
 * (hidden) UserManager.getProfiles (in tests, Robolectric's ShadowUserManager.addProfile adds some).
 */
package com.huawei.android.os;

import android.content.pm.UserInfo;
import android.os.UserManager;

import com.huawei.android.content.pm.UserInfoEx;

import java.util.ArrayList;
import java.util.List;

public final class UserManagerEx {
    private UserManagerEx() {
    }

    public static List<UserInfoEx> getProfiles(UserManager um, int userId) {
        List<UserInfoEx> profiles = new ArrayList<>();
        List<UserInfo> infos = um.getProfiles(userId);
        if (infos != null) {
            for (UserInfo info : infos) {
                profiles.add(new UserInfoEx(info));
            }
        }
        return profiles;
    }
}
