package com.huawei.hwdockbar;

/**
 * Variable ids of the data-binding layouts. The item bindings accept only {@link #dockbean}, and pass the
 * same id to notifyPropertyChanged.
 */
public class BR {
    public static final int _all = 0;

    public static final int dockbean = 1;
}
