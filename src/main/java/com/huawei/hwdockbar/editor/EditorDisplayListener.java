/*
 * Lazy singleton, created by the holder class on the first getInstance call, that turns integer
 * commands into callbacks. Command 1 calls screenShot with 0.1, 2 asks the listener to add the
 * background, and 3 asks it to remove it. Other values, or a null target, do nothing.
 */
package com.huawei.hwdockbar.editor;

import com.huawei.hwdockbar.callback.BroadListener;
import com.huawei.hwdockbar.callback.ScreenShotCallBack;

public class EditorDisplayListener {
    private BroadListener listener;
    private ScreenShotCallBack screenShotCallBack;

    private EditorDisplayListener() {
    }

    private static class SingletonHolder {
        private static final EditorDisplayListener INSTANCE = new EditorDisplayListener();
    }

    public static EditorDisplayListener getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Replaces any earlier listener; passing null makes commands 2 and 3 do nothing.
     */
    public void setListener(BroadListener listener) {
        this.listener = listener;
    }

    public void setCommand(int command) {
        switch (command) {
            case 1:
                if (screenShotCallBack != null) {
                    screenShotCallBack.screenShot(0.1F);
                }
                break;
            case 3:
                if (listener != null) {
                    listener.removeBackground();
                }
                break;
            case 2:
                if (listener != null) {
                    listener.addBackground();
                }
                break;
            default:
                break;
        }
    }
}
