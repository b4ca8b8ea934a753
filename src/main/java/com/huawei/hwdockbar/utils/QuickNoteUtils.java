/*
 * Manages quick-note state. Two Secure settings are read and written only when their value must
 * change. Two static flags are shared between calls: whether quick note is present, which gates
 * the dock-size write, and which notepad package supplied the icon, which is set by
 * getQuickNoteDrawable and read back through getPkgNameMode.
 */
package com.huawei.hwdockbar.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.UserHandleEx;

public class QuickNoteUtils {
    /**
     * Set as a side effect of getQuickNoteDrawable: false when the first package has the icon,
     * true when the second does, and unchanged when neither does.
     */
    private static boolean sIsOldPkgName = false;
    /**
     * Set through setQuickNoteInfoStatus. When it is false, writeDockNumMaxStatue writes nothing.
     */
    private static boolean sHasQuickNote = true;

    public static int getNewQuickNoteState() {
        ContentResolver resolver = GlobalContext.getContext().getContentResolver();
        return Settings.Secure.getInt(resolver, "quick_note_new_status", 0);
    }

    public static void openNewQuickNote() {
        ContentResolver resolver = GlobalContext.getContext().getContentResolver();
        int currentState = Settings.Secure.getInt(resolver, "quick_note_new_status", 0);
        Log.i("QuickNoteUtils", "quick note status: ", currentState);
        // The setting is read first so it is written only on a change, which avoids a redundant
        // Secure write.
        if (currentState == 1) {
            return;
        }
        Settings.Secure.putInt(resolver, "quick_note_new_status", 1);
    }

    public static void closeNewQuickNote() {
        ContentResolver resolver = GlobalContext.getContext().getContentResolver();
        int currentState = Settings.Secure.getInt(resolver, "quick_note_new_status", 0);
        Log.i("QuickNoteUtils", "quick note status: ", currentState);
        if (currentState == 0) {
            return;
        }
        Settings.Secure.putInt(resolver, "quick_note_new_status", 0);
    }

    /**
     * Write Dock num max status.
     * @param size the max info
     */
    public static void writeDockNumMaxStatue(int size) {
        if (!sHasQuickNote) {
            return;
        }
        // The threshold is inclusive: size 16 gives 1 and size 15 gives 0. The value is written
        // only when it differs from the stored one.
        int statue = (size >= 16 ? 1 : 0);
        ContentResolver resolver = GlobalContext.getContext().getContentResolver();
        int currentState = Settings.Secure.getInt(resolver, "dock_max_num_statue", 0);
        if (currentState == statue) {
            return;
        } else {
            Settings.Secure.putInt(resolver, "dock_max_num_statue", statue);
        }
    }

    /**
     * Ensure quick note disappears with note pad comp uninstalled.
     * @return quick note icon drawable
     */
    public static Drawable getQuickNoteDrawable() {
        Context context = GlobalContext.getContext();
        try {
            // On NameNotFoundException, context stays the global context and the resource lookup
            // below runs against it.
            context = ContextEx.createPackageContextAsUser(context, "com.huawei.notepad", 0, UserHandleEx.CURRENT);
        } catch (PackageManager.NameNotFoundException noteException1) {
            Log.e("QuickNoteUtils", "create note pad context failed");
        }
        int drawableResIdentifer1 = context.getResources().getIdentifier("ic_quick_note_dock", "drawable", "com.huawei.notepad");
        // getIdentifier returns 0 when no match is found, so any positive id means the icon
        // resource exists.
        if (drawableResIdentifer1 > 0) {
            sIsOldPkgName = false;
            return context.getResources().getDrawable(drawableResIdentifer1);
        }

        try {
            // The base context here may already be the first package's context, if that creation
            // succeeded but its lookup found nothing.
            context = ContextEx.createPackageContextAsUser(context, "com.example.android.notepad", 0, UserHandleEx.CURRENT);
        } catch (PackageManager.NameNotFoundException noteException2) {
            Log.e("QuickNoteUtils", "create note pad context failed");
        }
        int drawableResIdentifer2 = context.getResources().getIdentifier("ic_quick_note_dock", "drawable", "com.example.android.notepad");
        if (drawableResIdentifer2 > 0) {
            sIsOldPkgName = true;
            return context.getResources().getDrawable(drawableResIdentifer2);
        } else {
            // Neither package supplied the icon. sIsOldPkgName keeps its previous value.
            return null;
        }
    }

    public static void setQuickNoteInfoStatus(boolean status) {
        sHasQuickNote = status;
    }

    public static boolean getQuickNoteInfoStatue() {
        return sHasQuickNote;
    }

    public static boolean getPkgNameMode() {
        return sIsOldPkgName;
    }

    public static boolean isNeedAddQuickNoteToList() {
        // Defaults to true when the system property is unset.
        return SystemPropertiesEx.getBoolean("ro.config.quicknote", true);
    }
}
