package com.huawei.hwdockbar.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the Tips app on a feature page, from the tips dialog's "learn more" and the "more" button
 * of the guide dialogs: com.huawei.tips is preferred over the older com.huawei.android.tips, which
 * uses another action and other extra names.
 */
public final class TipsJumper {
    private static final String TAG = "TipsJumper";

    private static final String TIPS_PACKAGE = "com.huawei.tips";

    private static final String OLD_TIPS_PACKAGE = "com.huawei.android.tips";

    /**
     * The tree holds no feature ids of the guides, only the dock's own one, so the guides open
     * the dock page.
     */
    private static final String GUIDE_FEATURE_ID = "SF-10045865_f001";

    private TipsJumper() {
    }

    /**
     * Whether the package is installed for the current user.
     */
    public static boolean isAppExist(Context context, String packageName) {
        return Utils.getApplicationLabel(context, packageName) != null;
    }

    /**
     * Jump of the one-step multi-window guides. Their callers log a true result as an error, so
     * true means the Tips app could not be opened.
     */
    public static boolean dialogBootAnimationGuideJump(Context context) {
        return !jumpToTips(context, GUIDE_FEATURE_ID);
    }

    /**
     * Jump of the middle-ground guides; true means the Tips app was opened.
     */
    public static boolean dialogGuideJumpMiddleGround(Context context) {
        return jumpToTips(context, GUIDE_FEATURE_ID);
    }

    /**
     * Starts the installed Tips app on the feature page; false when there is none or it cannot be
     * started (FLAG_ACTIVITY_NEW_TASK allows a context that is not an Activity).
     */
    public static boolean jumpToTips(Context context, String featureId) {
        if (context == null) {
            return false;
        }
        Intent intent;
        if (isAppExist(context, TIPS_PACKAGE)) {
            intent = new Intent("com.huawei.tips.JUMP_TO_TIPS").setPackage(TIPS_PACKAGE);
            intent.putExtra("featureID", featureId);
            intent.putExtra("recommendType", "1");
            intent.putExtra("bizCategory", "LmtFrameworkDock");
        } else if (isAppExist(context, OLD_TIPS_PACKAGE)) {
            intent = new Intent("com.huawei.android.tips.ACTION_FEATURE_ID").setPackage(OLD_TIPS_PACKAGE);
            intent.putExtra("featureId", featureId);
            intent.putExtra("type", "1");
        } else {
            Log.w(TAG, "no tips app");
            return false;
        }
        intent.putExtra("caller", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "start activity exception");
            return false;
        }
    }
}
