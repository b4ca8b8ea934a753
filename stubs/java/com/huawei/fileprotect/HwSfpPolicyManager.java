// Stand-in for the vendor framework's HwSfpPolicyManager: security labels (such as "SecurityLevel" = "S2") on files.
// Stock Android has no file labels, so this keeps them in memory per file for the life of the process: a label can be
// set only on a file that exists, and what was set is read back by getLabel.
package com.huawei.fileprotect;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HwSfpPolicyManager {
    private static final HwSfpPolicyManager DEFAULT = new HwSfpPolicyManager();

    private final Map<String, Map<String, String>> mLabels = new HashMap<>();

    public static HwSfpPolicyManager getDefault() {
        return DEFAULT;
    }

    /**
     * Returns the value of the label on the file, or null if the file carries no such label.
     */
    public synchronized String getLabel(Context context, String path, String labelName) {
        if (path == null) {
            return null;
        }
        Map<String, String> labels = mLabels.get(new File(path).getAbsolutePath());
        return labels == null ? null : labels.get(labelName);
    }

    /**
     * Sets a label on the file. Returns 0 on success, -1 if there is no such file.
     */
    public synchronized int setLabel(Context context, String path, String labelName, String value, int flags) {
        if (path == null || labelName == null || !new File(path).exists()) {
            return -1;
        }
        mLabels.computeIfAbsent(new File(path).getAbsolutePath(), key -> new HashMap<>()).put(labelName, value);
        return 0;
    }
}
