/*
 * Stand-in for the vendor framework's com.huawei.android.content.pm.UserInfoEx: wraps a stock (hidden)
 * android.content.pm.UserInfo, as returned by UserManagerEx.getProfiles.
 */
package com.huawei.android.content.pm;

import android.content.pm.UserInfo;

public class UserInfoEx {
    private final UserInfo mUserInfo;

    public UserInfoEx(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public boolean isClonedProfile() {
        return mUserInfo.isCloneProfile();
    }

    public int getUserInfoId() {
        return mUserInfo.id;
    }
}
