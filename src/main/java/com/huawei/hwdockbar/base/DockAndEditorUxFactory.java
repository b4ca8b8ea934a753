/*
 * Picks the layout subclass by checking in order: IS_BAL_DEVICE gets the phone layout, IS_MATE_X
 * or isFoldDevice2 gets TahDockAndEditorUx, IS_TABLET gets the pad layout, and anything else gets
 * the phone layout.
 */
package com.huawei.hwdockbar.base;

import com.huawei.hwdockbar.utils.FoldableDeviceUtils;
import com.huawei.hwdockbar.utils.Utils;

/**
 * 动态侧边栏编辑与主体
 */

public class DockAndEditorUxFactory {
    public static DockAndEditorUx getDockAndEidtorUxByModel() {
        if (Utils.IS_BAL_DEVICE) {
            return new PhoneDockAndEditorUx();
        } else if (Utils.IS_MATE_X || FoldableDeviceUtils.isFoldDevice2()) {
            return new TahDockAndEditorUx();
        } else if (Utils.IS_TABLET) {
            return new PadDockAndEditorUx();
        } else {
            return new PhoneDockAndEditorUx();
        }
    }
}
