package com.huawei.hwdockbar.helper;

/**
 * Frame status control helper.<br/>
 *
 */
public class StatusControl {

    /**
     * All flags are static, so every caller in the process shares one state. Every flag starts
     * false.
     */
    private static boolean sIsFoldDock = false;

    private static boolean sInFoldDockAnimation = false;

    private static boolean sIsFoldEditor = false;

    private static boolean sInScaleEditorAnimation = false;

    private static boolean sIsScaledEditor = false;

    private static boolean sIsLongClickFromDock = false;

    private static boolean sIsHandleDrop = false;

    /**
     * Reset all status.<br/>
     */
    public static void resetAllStatus() {
        // This sets every flag back to its initial false value. A new flag must be cleared here as
        // well.
        sIsLongClickFromDock = false;
        sIsHandleDrop = false;
        sIsFoldDock = false;
        sInFoldDockAnimation = false;
        sIsFoldEditor = false;
        sIsScaledEditor = false;
        sInScaleEditorAnimation = false;
    }

    /**
     * Judge whether the dock bar is folded.<br/>
     *
     * @return boolean sIsFoldDock.
     */
    public static boolean isFoldDock() {
        return sIsFoldDock;
    }

    /**
     * set the variable that whether the dock bar is folded.<br/>
     *
     * @param isFoldDock sIsFoldDock.
     */
    public static void setIsFoldDock(boolean isFoldDock) {
        StatusControl.sIsFoldDock = isFoldDock;
    }

    /**
     * Judge whether the animation of folding dock is in process.<br/>
     *
     * @return boolean sInFoldDockAnimation.
     */
    public static boolean isInFoldDockAnimation() {
        return sInFoldDockAnimation;
    }

    /**
     * set the value that whether the animation of folding dock is in process.<br/>
     *
     * @param sInFoldAnimation variable.
     */
    public static void setInFoldDockAnimation(boolean sInFoldAnimation) {
        // The animation flags are stored apart from the fold flags. Nothing here keeps them
        // consistent, so callers must set each one.
        StatusControl.sInFoldDockAnimation = sInFoldAnimation;
    }

    /**
     * Judge whether the editor is folded.<br/>
     *
     * @return boolean sIsFoldEditor.
     */
    public static boolean isFoldEditor() {
        return sIsFoldEditor;
    }

    /**
     * set the variable that whether the editor is folded.<br/>
     *
     * @param isFoldEditor variable.
     */
    public static void setIsFoldEditor(boolean isFoldEditor) {
        StatusControl.sIsFoldEditor = isFoldEditor;
    }

    /**
     * Judge whether the animation of scaling editor is in process.<br/>
     *
     * @return boolean sInScaleEditorAnimation.
     */
    public static boolean isInScaleEditorAnimation() {
        return sInScaleEditorAnimation;
    }

    /**
     * set the value that whether the animation of scaling editor is in process.<br/>
     *
     * @param sInScaleEditor variable.
     */
    public static void setInScaleEditorAnimation(
            boolean sInScaleEditor) {
        // Same as the fold animation flag: this is set and cleared only by callers.
        StatusControl.sInScaleEditorAnimation = sInScaleEditor;
    }

    /**
     * Judge whether the editor is scaled.<br/>
     *
     * @return boolean sIsScaledEditor.
     */
    public static boolean isScaledEditor() {
        return sIsScaledEditor;
    }

    /**
     * set the variable that whether the editor is scaled.<br/>
     *
     * @param isScaledEditor variable.
     */
    public static void setIsScaledEditor(boolean isScaledEditor) {
        StatusControl.sIsScaledEditor = isScaledEditor;
    }

    /**
     * Judge whether the item in dock is long click.<br/>
     *
     * @return boolean sIsLongClickFromDock.
     */
    public static boolean isLongClickFromDock() {
        return sIsLongClickFromDock;
    }

    /**
     * set the variable that whether the item in dock is long click.<br/>
     *
     * @param isLongClickFromDock variable.
     */
    public static void setIsLongClickFromDock(boolean isLongClickFromDock) {
        StatusControl.sIsLongClickFromDock = isLongClickFromDock;
    }


    /**
     * set the variable set whether the drop has been handle by dock.<br/>
     *
     * @param isHandleDrop variable.
     */
    public static void setIsHandleDrop(boolean isHandleDrop) {
        // This only stores the value. It stays set until a caller clears it or resetAllStatus
        // runs.
        StatusControl.sIsHandleDrop = isHandleDrop;
    }

    /**
     * Judge whether the drop has been handle by dock.<br/>
     *
     * @return boolean isHandleDrop.
     */
    public static boolean isHandleDrop() {
        return sIsHandleDrop;
    }

}
