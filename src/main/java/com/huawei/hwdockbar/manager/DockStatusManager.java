/*
 * Holds one shared dock status (initial, expanded or editing) in a single instance that is created
 * eagerly and reached through getInstance. setMode and getMode write and read it without
 * synchronization, and it starts at DOCK_INIT.
 */
package com.huawei.hwdockbar.manager;

/**
 * Dock Status Manager
 *
 */
public class DockStatusManager {

    /**
     * DockStatus: DOCK_INIT, DOCK_EXPAND, DOCK_EDITING
     */
    public enum DockStatus {
        DOCK_INIT,
        DOCK_EXPAND,
        DOCK_EDITING
    }

    private DockStatus dockStatue = DockStatus.DOCK_INIT;
    private static final DockStatusManager INSTANCE = new DockStatusManager();

    private DockStatusManager() {

    }

    public static DockStatusManager getInstance() {
        return INSTANCE;
    }

    public void setMode(DockStatus modeIn) {
        dockStatue = modeIn;
    }

    public DockStatus getMode() {
        return dockStatue;
    }
}
