/*
 * Root frame layout that lets one listener see each key event passing through it. The listener is
 * told first, and normal dispatch then runs whatever the listener did.
 */
package com.huawei.hwdockbar.floatwindowboots.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * 全局
 */
public class BootRootView extends FrameLayout {
    private DispatchKeyEventListener dispatchKeyEventListener;

    public BootRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置按键监听
     *
     * @param dispatchKeyEventListener 接口实现
     */
    public void setDispatchKeyEventListener(DispatchKeyEventListener dispatchKeyEventListener) {
        this.dispatchKeyEventListener = dispatchKeyEventListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (dispatchKeyEventListener != null) {
            // 监听屏幕的按键发送
            dispatchKeyEventListener.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public interface DispatchKeyEventListener {
        /**
         * dispatchKeyEvent
         *
         * @param event KeyEvent
         * @return boolean
         */
        boolean dispatchKeyEvent(KeyEvent event);
    }
}
