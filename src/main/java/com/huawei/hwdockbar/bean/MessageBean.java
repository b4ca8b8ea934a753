package com.huawei.hwdockbar.bean;

/**
 * The type Message bean.
 *
 */
public class MessageBean {
    /**
     * This pair is fixed at construction. The payload is untyped, so receivers cast it based on
     * the name.
     */
    private String mName;
    private Object mObject;

    /**
     * Instantiates a new Message bean.
     *
     */
    public MessageBean(String name, Object obj) {
        this.mName = name;
        this.mObject = obj;
    }

    /**
     * Gets name.
     *
     */
    public String getName() {
        return mName;
    }

    /**
     * Gets object.
     *
     */
    public Object getObject() {
        return mObject;
    }
}
