// Stand-in for the vendor framework's HwApsManagerEx: the frame-rate/performance hint service (APS). Stock Android has
// no such service, so this behaves as a phone without it: the hint is accepted and nothing changes.
package com.huawei.hwaps;

public final class HwApsManagerEx {
    private HwApsManagerEx() {
    }

    /**
     * Tells the performance service that a scene of a package starts (state 1) or stops (state 0) animating.
     */
    public static void setViewAnimationState(String pkgName, String scene, int state) {
    }
}
