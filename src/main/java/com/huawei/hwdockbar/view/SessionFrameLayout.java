package com.huawei.hwdockbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwdockbar.utils.ScreenStatus;

/**
 * SessionFrameLayout extends the RelativeLayout, forwarding key events to a listener
 * and recording the curved screen side inset
 *
 */
public class SessionFrameLayout extends RelativeLayout {

    /**
     * used to callback if dispatched the key event
     *
     */
    public interface DispatchKeyEventListener {
        void dispatchKeyEvent(KeyEvent event);
    }

    private DispatchKeyEventListener mDispatchKeyEventListener;

    public SessionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener only observes each key event before normal dispatch. Its return is ignored,
        // so it cannot consume or block the event.
        if (mDispatchKeyEventListener != null) {
            mDispatchKeyEventListener.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Set the dispatch key event listener for the class
     *
     * @param listener
     *            DispatchKeyEventListener listener
     */
    public void setDispatchKeyEventListener(DispatchKeyEventListener listener) {
        mDispatchKeyEventListener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        DisplaySideRegionEx sideRegion = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets);
        if (sideRegion != null) {
            // Only the left safe inset is recorded. When no side region is reported, the last
            // stored value stays unchanged.
            ScreenStatus.setCurvePx(sideRegion.getSafeInsets().left);
        }
        // Insets are passed on unchanged, so child layout is unaffected by the recording.
        return super.onApplyWindowInsets(insets);
    }

}
