// Stand-in for the vendor framework's HwCfgFilePolicy: finds the device's customisation files by relative path
// (e.g. "xml/hw_dockbar_app_config.xml"). The device's config folder is the one named by the system property
// "hwdockbar.cfg.dir"; without it, the sample device config "stubs/cfg" relative to the working directory.
package com.huawei.cust;

import java.io.File;
import java.util.ArrayList;

public final class HwCfgFilePolicy {
    /**
     * System property naming the folder that holds the device's config files.
     */
    public static final String CFG_DIR_PROPERTY = "hwdockbar.cfg.dir";

    private static final String DEFAULT_CFG_DIR = "stubs/cfg";

    private HwCfgFilePolicy() {
    }

    /**
     * Returns the config file at relPath in the device's config folder, or null if the device has none.
     */
    public static File getCfgFile(String relPath, int type) {
        if (relPath == null) {
            return null;
        }
        File file = new File(System.getProperty(CFG_DIR_PROPERTY, DEFAULT_CFG_DIR), relPath);
        return file.isFile() ? file : null;
    }

    /**
     * Returns every config file at relPath (here at most one, from the single config folder); empty if none.
     */
    public static ArrayList<File> getCfgFileList(String relPath, int type) {
        ArrayList<File> files = new ArrayList<>();
        File file = getCfgFile(relPath, type);
        if (file != null) {
            files.add(file);
        }
        return files;
    }
}
