package com.huawei.hwdockbar.utils;

import android.os.Message;

import com.huawei.hwdockbar.bean.MessageBean;

/**
 * Common utils for Message.
 */
public class MessageBeanUtils {
    /**
     * Get MessageBean command Message.
     * @param cmd MessageBean command info
     * @param data MessageBean data
     */
    public static Message getCommandMessage(String cmd, Object data) {
        // Taken from the shared Message pool; what stays 0, so receivers tell these apart by the
        // MessageBean command.
        Message message = Message.obtain();
        message.obj = new MessageBean(cmd, data);
        return message;
    }

    public static Message getCommandMessage(String cmd) {
        Message message = Message.obtain();
        message.obj = new MessageBean(cmd, null);
        return message;
    }

    /**
     * Sets what and obj directly, without wrapping obj in a MessageBean.
     */
    public static Message getCommandMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
