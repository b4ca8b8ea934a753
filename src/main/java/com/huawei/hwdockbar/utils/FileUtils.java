/*
 * Keeps per-user plain-text lists of package names and parses XML config files for default dock
 * apps, hidden apps and package renames. getSaveFile builds the path userId/fileName, labels it
 * with security level S2, and on first use creates it seeded with default entries;
 * getAppPackageNamesFromFile then reads it back line by line. Config XML files come from
 * HwCfgFilePolicy, with a fallback to fixed customization and system directories when that class
 * is missing at runtime. sFileSecurity caches label results per path across calls. Failures are
 * logged and yield empty or partial results rather than exceptions.
 */
package com.huawei.hwdockbar.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.cust.HwCfgFilePolicy;
import com.huawei.fileprotect.HwSfpPolicyManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileUtils {
    private static final String CUST_XML_PATH = "/data/cust/xml/";

    private static final String SYS_XML_PATH = "/system/etc/xml/";

    private static final String XML_LIST_DIR = "xml/";

    /**
     * Maps a path to the value setLabel returned for it; setFileSecurityLevel reads it to skip
     * repeat work and writes a new result after each label attempt.
     */
    private static Map<String, Integer> sFileSecurity = new HashMap<>();

    /**
     * getAppPackageNamesFromFile
     *
     * @param userId
     *            userId
     * @param fileName
     *            fileName
     * @param defList
     *            defList
     * @return list
     */
    public static List<String> getAppPackageNamesFromFile(String userId,
                                                          String fileName, List<String> defList) {
        // Reader buffer size in characters.
        final int BUFFER_SIZE = 2048;
        List<String> pkgList = new ArrayList<>(10);
        // getSaveFile may create the file and write the defaults first, so a first read returns
        // those "package,user" lines. Lines are returned exactly as read, with no splitting or
        // trimming, and blank lines are kept.
        File file = getSaveFile(userId, fileName, defList);
        if (file == null) {
            Log.i("DockFileUtils", "get file filed, return empty names!");
            return pkgList;
        }
        try (FileInputStream fileIStream = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(fileIStream, "utf-8"), BUFFER_SIZE)) {
            String aLine;
            while ((aLine = reader.readLine()) != null) {
                pkgList.add(aLine);
            }
        } catch (IOException e) {
            Log.e("DockFileUtils", "getAppPackageNames1 error");
        }
        Log.i("DockFileUtils",
                String.format(Locale.ENGLISH, "read from %s, size : %d",
                        file.getName(),
                        pkgList.size()));
        return pkgList;
    }

    /**
     * getSaveFile
     *
     * @param userId
     *            userId
     * @param fileName
     *            fileName
     * @param defaultAppdockList
     *            list
     * @return file
     */
    public static File getSaveFile(String userId, String fileName,
                                   List<String> defaultAppdockList) {
        File file = null;
        // userId is used as a directory path; for example userId "u0" and fileName "dock.txt" give
        // "u0/dock.txt", relative to the process working directory.
        String path = userId + File.separator + fileName;
        // Runs on every call, even when the file already exists; the sFileSecurity cache is what
        // keeps repeat calls cheap.
        setFileSecurityLevel(path);

        file = new File(path);
        if (!file.exists()) {
            try {
                File fDir = new File(userId);
                // mkdirs returns false both when the directory already exists and when it cannot
                // be made. In the second case the createNewFile below throws IOException and the
                // method returns null.
                if (!fDir.mkdirs()) {
                    Log.i("DockFileUtils", "file folder has exit");
                }
                file = new File(path);

                // createNewFile returns false if the file appeared after the exists() check, and
                // this path then returns null instead of using that file.
                if (!file.createNewFile()) {
                    Log.i("DockFileUtils", "create file fail");
                    return null;
                }
                // Write errors are swallowed inside writeDefaultAppPackageNames, so an empty new
                // file can still be returned here.
                writeDefaultAppPackageNames(file, defaultAppdockList);
            } catch (IOException e) {
                Log.e("DockFileUtils", "file IOException");
                // On null, getAppPackageNamesFromFile returns an empty list.
                file = null;
            }
        }
        return file;
    }

    /**
     * writeAppPackageNames
     *
     * @param file
     *            file
     * @param defaultAppDockList
     *            list
     */
    public static void writeDefaultAppPackageNames(File file,
                                                   List<String> defaultAppDockList) {
        // Opening with append false truncates the file before the null and empty checks below, so
        // a null or empty list leaves an empty file.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, false);
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "utf-8"))) {
            if (defaultAppDockList == null) {
                return;
            }
            if (defaultAppDockList.isEmpty()) {
                return;
            }
            // The foreground user at write time, not one derived from the file's path. Each line
            // looks like "com.example.app,0" when user 0 is in the foreground.
            int currentUserId = ActivityManagerEx.getCurrentUser();

            for (String pkgName : defaultAppDockList) {
                writer.write(pkgName + "," + currentUserId);
                writer.newLine();
            }
        } catch (IOException e) {
            Log.e("DockFileUtils", "writeAppPackageNames has a error");
        }

    }

    /**
     * writeAppPackageNames
     *
     * @param filePath
     *            filePath
     * @param append
     *            boolean
     * @param appList
     *            appList
     */
    public static void writeAppPackageNames(String filePath, boolean append,
                                            List<String> appList) {
        // A null list leaves the file untouched, while an empty list with append false truncates
        // it to zero length.
        if (appList == null) {
            return;
        }
        File file = new File(filePath);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file,
                append);
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "utf-8"))) {
            // Writes bare names with no user suffix, unlike writeDefaultAppPackageNames.
            for (String pkgName : appList) {
                writer.write(pkgName);
                writer.newLine();
            }
            Log.i("DockFileUtils",
                    String.format(Locale.ENGLISH, "write to %s, size : %d",
                            file.getName(),
                            appList.size()));
        } catch (IOException e) {
            Log.e("DockFileUtils", "writeAppPackageNames has a error");
        }

    }

    /**
     * NoClassDefFoundError escapes when HwCfgFilePolicy is not present at runtime, and callers
     * catch it.
     */
    private static File getCfgFile(String fileName, int dirType) throws NoClassDefFoundError {
        return HwCfgFilePolicy.getCfgFile(fileName, dirType);
    }

    /*
     * get abstract path from HwCfgFilePolicy
     */
    public static File getCustomizedFileName(String fileName, int dirType) {
        File file = null;
        // When the class is missing the result is null, so callers must handle a null File.
        try {
            file = FileUtils.getCfgFile(fileName, dirType);
        } catch (NoClassDefFoundError e) {
            Log.e("DockFileUtils", "NoClassDefFoundError");
        }
        return file;
    }

    private static String getCustomizedFileName(String fileName) {
        // The customization directory wins when the file exists there. Otherwise the system path
        // is returned without checking that it exists, and reading a missing file later gives
        // FileNotFoundException, which is logged, and an empty result.
        String filePath = CUST_XML_PATH + fileName;

        File custFile = new File(filePath);
        if (!custFile.exists()) {
            filePath = SYS_XML_PATH + fileName;
        }

        Log.i("DockFileUtils", "getCustomizedFileName :", fileName,
                ",Path is ", filePath);
        return filePath;
    }

    public static ArrayList<File> getCfgFileList(String fileName, int dirType) throws NoClassDefFoundError {
        return HwCfgFilePolicy.getCfgFileList(fileName, dirType);
    }

    /**
     * get config xml files from HwCfgFilePolicy
     *
     * @param fileName
     *            file name
     * @return a xml files
     */
    public static List<File> getFileListByFileName(String fileName) {
        List<File> fileList = new ArrayList<>();
        // A null name yields an empty list.
        if (fileName == null) {
            return fileList;
        }
        try {
            // The name is prefixed with "xml/" and dirType 0 is used. Every file returned is later
            // parsed, and getHiddenAppsFromFile merges their results.
            fileList.addAll(FileUtils.getCfgFileList(XML_LIST_DIR + fileName, 0));
        } catch (NoClassDefFoundError e) {
            // The fallback always yields exactly one file, chosen by the private
            // getCustomizedFileName(String).
            fileList.add(new File(getCustomizedFileName(fileName)));
        }
        return fileList;
    }

    /**
     * get all Dock Hidden Apps From config files from the List
     *
     * @param dockFileList fileList
     * @return return hidden apps as a set
     */
    public static Set<String> getHiddenAppsFromFile(List<File> dockFileList) {
        Set<String> dockHiddenApps = new HashSet<>();
        if (dockFileList == null) {
            return dockHiddenApps;
        }
        // The results are a union, so a package hidden in any file stays hidden and duplicates
        // collapse. A null element contributes nothing because getHiddenAppsFromConfigXml returns
        // an empty set for it.
        for (File file : dockFileList) {
            dockHiddenApps.addAll(getHiddenAppsFromConfigXml(file));
        }
        return dockHiddenApps;
    }

    /**
     * get all Dock default Apps
     *
     * @param file fileList
     * @return list
     */
    public static List<String> getDefaultAppsFromConfigXml(File file) {
        List<String> dockDefaultApps = new ArrayList<>();
        if (file == null) {
            return dockDefaultApps;
        }
        // A parse error midway keeps the apps already added. Document order and duplicates are
        // preserved because the result is a list.
        try (InputStream istream = new FileInputStream(file)) {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(istream, "utf-8");
            // Every parser event goes to parsingDefaultPackage, which acts only on start tags; the
            // loop ends at END_DOCUMENT or on the first exception.
            int eventType = xmlParser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                parsingDefaultPackage(dockDefaultApps, xmlParser, eventType);
                eventType = xmlParser.next();
            }
        } catch (FileNotFoundException | XmlPullParserException e) {
            Log.e("DockFileUtils", "FileNotFoundException or XmlPullParserException");
        } catch (IOException e) {
            Log.e("DockFileUtils", "IOException while xmlParser.next");
        }
        return dockDefaultApps;
    }

    private static void parsingDefaultPackage(List<String> dockDefaultApps, XmlPullParser xmlParser, final int eventType) {
        String pkgName;
        if (eventType == XmlPullParser.START_TAG) {
            String node = xmlParser.getName();
            if ("app".equals(node)) {
                // A null namespace reads a plain attribute. For example, <app
                // package="com.example.a"/> at any nesting depth adds "com.example.a", and a
                // missing or empty attribute skips the element.
                pkgName = xmlParser.getAttributeValue(null, "package");
                if (TextUtils.isEmpty(pkgName)) {
                    return;
                }
                dockDefaultApps.add(pkgName);
            }
        }
    }

    /**
     * get the update packages from config file
     *
     * @param configXml configxml
     * @return map
     */
    public static Map<String, String> getUpdateAppPkgFromConfigXml(File configXml) {
        Map<String, String> updatePkgs = new HashMap<>();
        if (configXml == null) {
            // A null file gives an empty map.
            return new HashMap<>();
        }
        try (InputStream istream = new FileInputStream(configXml)) {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(istream, "utf-8");
            int eventType = xmlParser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The file is read the same way as getDefaultAppsFromConfigXml, and a later entry
                // with the same oldPackage overwrites an earlier one in the map.
                parsingUpdatePackages(updatePkgs, xmlParser, eventType);
                eventType = xmlParser.next();
            }
        } catch (FileNotFoundException | XmlPullParserException e) {
            Log.e("DockFileUtils", "FileNotFoundException or XmlPullParserException");
        } catch (IOException e) {
            Log.e("DockFileUtils", "IOException while xmlParser.next");
        }
        return updatePkgs;
    }

    private static void parsingUpdatePackages(Map<String, String> updatePkgs, XmlPullParser xmlParser, final int eventType) {
        String node;
        String oldPkg;
        String newPkg;
        String updateFlag;
        if (eventType == XmlPullParser.START_TAG) {
            node = xmlParser.getName();
            if ("app".equals(node)) {
                oldPkg = xmlParser.getAttributeValue(null, "oldPackage");
                newPkg = xmlParser.getAttributeValue(null, "newPackage");
                updateFlag = xmlParser.getAttributeValue(null, "romUpdateUseNewPackage");
                // All three attributes must be non-empty. For example, oldPackage="a"
                // newPackage="b" romUpdateUseNewPackage="true" maps a to b.
                if (TextUtils.isEmpty(oldPkg) || TextUtils.isEmpty(newPkg)
                        || TextUtils.isEmpty(updateFlag)) {
                    return;
                }
                // Boolean.parseBoolean accepts "true" in any letter case; "false", "yes" and any
                // other value skip the entry.
                if (Boolean.parseBoolean(updateFlag)) {
                    updatePkgs.put(oldPkg, newPkg);
                }
            }
        }
    }

    /**
     * get all Dock Hidden Apps From config.xml
     *
     * @param file config.xml
     * @return return hidden apps as a set
     */
    private static Set<String> getHiddenAppsFromConfigXml(File file) {
        Set<String> dockHiddenApps = new HashSet<>();
        if (file == null) {
            return dockHiddenApps;
        }
        try (InputStream istream = new FileInputStream(file)) {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(istream, "utf-8");
            // The AttributeSet is a view over the parser, so one instance created here always
            // reflects the element the parser is positioned on when parsingHiddenPackage reads it.
            AttributeSet attributes = Xml.asAttributeSet(xmlParser);

            int eventType = xmlParser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                parsingHiddenPackage(dockHiddenApps, xmlParser, attributes, eventType);
                eventType = xmlParser.next();
            }
        } catch (FileNotFoundException | XmlPullParserException e) {
            Log.e("DockFileUtils", "FileNotFoundException or XmlPullParserException");
        } catch (IOException e) {
            Log.e("DockFileUtils", "IOException while xmlParser.next");
        }
        return dockHiddenApps;
    }

    private static void parsingHiddenPackage(Set<String> dockHiddenApps, XmlPullParser xmlParser, AttributeSet attributes, final int eventType) {
        String pkgName;
        if (eventType == XmlPullParser.START_TAG) {
            String node = xmlParser.getName();
            if ("favorite".equals(node)) {
                // The value is read by this namespace URI and the local name packageName, so a
                // packageName attribute without that namespace is not matched.
                pkgName = attributes.getAttributeValue("http://schemas.android.com/apk/res/com.huawei.android.launcher",
                        "packageName");
                if (TextUtils.isEmpty(pkgName)) {
                    return;
                }
                dockHiddenApps.add(pkgName);
            }
        }
    }

    /*
     * set file level is S2
     */
    private static void setFileSecurityLevel(String path) {
        if (path == null) {
            return;
        }
        // skip paths whose label was already set successfully
        if (sFileSecurity.containsKey(path) && sFileSecurity.get(path).equals(0)) {
            return;
        }
        // Relies on GlobalContext.setContext having run before the first file access.
        Context context = GlobalContext.getContext();
        String value = HwSfpPolicyManager.getDefault().getLabel(context, path, "SecurityLevel");
        // When the path is already S2, nothing is written to sFileSecurity, so the label is
        // queried again on later calls for this path.
        if ("S2".equals(value)) {
            return;
        }
        int level = HwSfpPolicyManager.getDefault().setLabel(context, path, "SecurityLevel", "S2", 0);
        // The stored result decides whether the next call for this path can skip the work.
        sFileSecurity.put(path, level);
    }
}
