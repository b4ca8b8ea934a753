/*
 * Turns messages handed to handleUiMessage into calls on the hotarea view. It reads msg.what, logs
 * the matched command and calls the matching create, show or dismiss method on the
 * InterfaceHotAreaView given to the constructor. That one view reference serves every message, so
 * it must not be null when a handled code arrives. handleBgMessage takes no action for any
 * message.
 */
package com.huawei.hwdockbar.hotarea;

import android.content.Context;
import android.os.Message;

import com.huawei.hwdockbar.base.BaseViewModel;
import com.huawei.hwdockbar.utils.Log;

/**
 * Manage the model function of the hotarea module.<br/>
 *
 */
public class HotAreaViewModel extends BaseViewModel {

    // View
    private InterfaceHotAreaView hotAreaView;

    /**
     * Constructor with context.<br/>
     *
     * @param context Context.<br/>
     * @param view InterfaceHotAreaView.<br/>
     */
    public HotAreaViewModel(Context context, InterfaceHotAreaView view) {
        // The base class gets the context, and the view kept here is the only target of every
        // command sent below.
        super(context);
        hotAreaView = view;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Only the eight codes below lead to a view call. Any other value falls to default and is
        // dropped without logging.
        switch (msg.what) {
            // SHOW_HOTAREA_WINDOW
            case 4:
                Log.d("BaseViewModel", "HotAreaViewModel SHOW_HOTAREA_WINDOW");
                hotAreaView.showHotAreaWindow();
                break;

            // CREATE_HOTAREA_WINDOW
            case 17:
                Log.d("BaseViewModel", "HotAreaViewModel CREATE_HOTAREA_WINDOW");
                hotAreaView.createHotAreaWindow();
                break;

            // DISMISS_HOTAREA_WINDOW
            case 6:
                Log.d("BaseViewModel", "HotAreaViewModel DISMISS_HOTAREA_WINDOW");
                hotAreaView.dismissHotAreaWindow();
                break;

            // CREATE_TRANS_HOTAREA_WINDOW
            case 25:
                Log.d("BaseViewModel", "HotAreaViewModel CREATE_TRANS_HOTAREA_WINDOW");
                hotAreaView.createTransparentHotAreaWindow();
                break;

            // DISMISS_TRANS_HOTAREA_WINDOW
            case 26:
                Log.i("BaseViewModel", "HotAreaViewModel dismissTransparentHotAreaWindow");
                hotAreaView.dismissTransparentHotAreaWindow();
                break;

            // CREATE_UNSUPPORT_WINDOW
            case 27:
                Log.d("BaseViewModel", "HotAreaViewModel CREATE_UNSUPPORT_WINDOW");
                // A missing or non-Boolean obj fails this check, so the command is logged but no
                // window is created. A Boolean is unboxed and passed as the left/right hand mode
                // flag.
                if (msg.obj instanceof Boolean) {
                    boolean leftRightHandMode = (Boolean) (msg.obj);
                    hotAreaView.createUnSupportHotAreaWindow(leftRightHandMode);
                }
                break;

            // DISMISS_UNSUPPORT_WINDOW
            case 28:
                Log.i("BaseViewModel", "HotAreaViewModel DISMISS_UNSUPPORT_WINDOW");
                hotAreaView.dismissUnSupportHotAreaWindow();
                break;

            // CREATE_LAUNCHER_HOTAREA_WINDOW
            case 29:
                Log.d("BaseViewModel", "HotAreaViewModel CREATE_LAUNCHER_HOTAREA_WINDOW");
                hotAreaView.createLauncherHotAreaWindow();
                break;

            // DISMISS_LAUNCHER_HOTAREA_WINDOW
            case 30:
                Log.i("BaseViewModel", "HotAreaViewModel DISMISS_LAUNCHER_HOTAREA_WINDOW");
                hotAreaView.dismissLauncherHotAreaWindow();
                break;

            default:
                break;
        }

    }

    @Override
    protected void handleBgMessage(Message msg) {

    }
}
