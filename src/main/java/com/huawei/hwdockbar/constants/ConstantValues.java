/*
 * Supplies dock bar configuration: a blur flag read once at class load, two fixed package tables,
 * and four collections loaded from XML config files through FileUtils. Each getter loads its
 * collection on the first call, logs it, and returns the cached value after that. The matching
 * public setter does the load and can be called again to reload. When a loader yields null, the
 * getter repeats the load on its next call.
 */
package com.huawei.hwdockbar.constants;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwdockbar.utils.FileUtils;
import com.huawei.hwdockbar.utils.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConstantValues {

    /**
     * Read from WindowManagerEx once, when the class is initialized; the value then stays fixed
     * for the life of the class.
     */
    public static final boolean IS_BLUR_FEATURE_ENABLED = WindowManagerEx.getBlurFeatureEnabled();

    // Can't support multi-window apps
    private static final Set<String> UNSUPPORT_MUL_WINDOW = new HashSet<String>(10) {{
        add("com.huawei.android.launcher");
        add("com.huawei.camera");
    }};

    // Apps use phone launcher default config
    private static final Map<String, String> LAUNCHER_DEFAULT = new HashMap<String, String>() {{
        put("com.huawei.hidisk",
                "com.huawei.android.hicloud.ui.activity.NewHiSyncSettingActivity");
    }};

    private static List<String> defaultAppList;
    private static Map<String, String> updateAppPkgList;
    private static Set<String> hiddenIconApps;
    private static Set<String> hiddenIconAppsMultiUser;

    public static List<String> getDefaultAppList() {
        // Null means either not yet loaded or the last load gave null; in both cases the load runs
        // again here.
        if (defaultAppList == null) {
            setDefaultAppList();
            Log.i("ConstantValues", "default app:", defaultAppList);
        }

        return defaultAppList;
    }

    public static Map<String, String> getUpdatePkgNames() {
        if (updateAppPkgList == null) {
            setUpdateAppPkgs();
            Log.d("ConstantValues", "update app:", updateAppPkgList);
        }

        return updateAppPkgList;
    }

    public static Set<String> getHiddenIconAppsMainUser() {
        if (hiddenIconApps == null) {
            setHiddenIconAppsMainUser();
            Log.d("ConstantValues", "hidden app:", hiddenIconApps);
        }

        return hiddenIconApps;
    }

    public static Set<String> getHiddenIconAppsMultiUser() {
        if (hiddenIconAppsMultiUser == null) {
            setHiddenIconAppsMultiUser();
            Log.d("ConstantValues", "hidden multiUser app:", hiddenIconAppsMultiUser);
        }

        return hiddenIconAppsMultiUser;
    }

    public static Set<String> getUnsupportMulWindow() {
        // Returns the shared set itself, so any change a caller makes is seen by every later
        // caller.
        return UNSUPPORT_MUL_WINDOW;
    }

    public static Map<String, String> getAppUseDefaultLauncher() {
        return LAUNCHER_DEFAULT;
    }

    public static void setDefaultAppList() {
        // Passes the customized-file name resolved for the app config path to the XML parser; the
        // result replaces any earlier list.
        defaultAppList = FileUtils.getDefaultAppsFromConfigXml(
                FileUtils.getCustomizedFileName(
                        "xml/hw_dockbar_app_config.xml",
                        0));
    }

    public static void setUpdateAppPkgs() {
        updateAppPkgList = FileUtils.getUpdateAppPkgFromConfigXml(
                FileUtils.getCustomizedFileName(
                        "xml/hw_dockbar_pkg_name_update.xml",
                        0));
    }

    public static void setHiddenIconAppsMainUser() {
        // The hidden-icon sets are built from every file that FileUtils lists under the given
        // name, not from one resolved path.
        hiddenIconApps = FileUtils.getHiddenAppsFromFile(
                FileUtils.getFileListByFileName("hw_launcher_hide_icons_config.xml"));
    }

    public static void setHiddenIconAppsMultiUser() {
        hiddenIconAppsMultiUser = FileUtils.getHiddenAppsFromFile(
                FileUtils.getFileListByFileName("hw_launcher_multi_user_hide_icons_config.xml"));
    }
}
