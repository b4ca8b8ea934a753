package com.huawei.hwdockbar.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.huawei.hwdockbar.DockApplication;

/**
 * TalkBack state and the spoken hints of dock items.
 */
public class TalkBackHelper {
    private static final TalkBackHelper INSTANCE = new TalkBackHelper();

    private TalkBackHelper() {
    }

    public static TalkBackHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True when a screen reader with touch exploration (TalkBack) is on.
     */
    public boolean isTalkbackEnabled() {
        AccessibilityManager manager = getAccessibilityManager();
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * Sets how the view is announced: as a button when isButton is set, and with the click and
     * long-click hints when they are not empty (for example "double tap to delete"). Runs on every
     * bind, so the delegate is replaced each time.
     */
    public void announceAccessibility(View view, boolean isButton, String clickLabel, String longClickLabel) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isButton) {
                    info.setClassName(Button.class.getName());
                }
                if (!TextUtils.isEmpty(clickLabel)) {
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                            AccessibilityNodeInfo.ACTION_CLICK, clickLabel));
                }
                if (!TextUtils.isEmpty(longClickLabel)) {
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                            AccessibilityNodeInfo.ACTION_LONG_CLICK, longClickLabel));
                }
            }
        });
    }

    private AccessibilityManager getAccessibilityManager() {
        // The application keeps the manager from its onCreate; before that there is none.
        DockApplication application = DockApplication.getActiveInstance();
        return application == null ? null : application.getAccessibilityManager();
    }
}
