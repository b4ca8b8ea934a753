/*
 * Stand-in for the vendor framework's com.huawei.android.os.UserHandleEx: the stock (hidden) android.os.UserHandle
 * members.
 */
package com.huawei.android.os;

import android.os.UserHandle;

public final class UserHandleEx {
    public static final UserHandle CURRENT = UserHandle.CURRENT;

    private UserHandleEx() {
    }

    public static UserHandle getUserHandle(int userId) {
        return UserHandle.of(userId);
    }

    public static int getUserId(int uid) {
        return UserHandle.getUserId(uid);
    }

    public static int myUserId() {
        return UserHandle.myUserId();
    }
}
