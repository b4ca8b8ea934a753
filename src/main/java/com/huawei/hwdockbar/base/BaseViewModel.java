/*
 * Base for view models that split work across two Handlers. One Handler runs on the context's main
 * looper and forwards to handleUiMessage; the other runs on a background thread and forwards to
 * handleBgMessage. The background HandlerThread is static, so every instance shares one thread and
 * its messages run one after another. The first construction creates that thread, and a later
 * construction replaces it only if its looper is null.
 */
package com.huawei.hwdockbar.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hwdockbar.utils.Log;

/**
 * 所有ViewModel的基类
 */

public abstract class BaseViewModel
{
    //刷新界面用的Handler
    protected Handler mUiHandler;

    //处理后台操作用的Handler
    protected Handler mBackgroundHandler;

    //处理后台操作用的线程
    private static HandlerThread sBackgroundHandlerThread;

    protected Context mContext;

    public BaseViewModel(Context context)
    {
        this.mContext = context;
        initHandlerThread();
    }

    private void initHandlerThread()
    {
        // A thread that is not alive reports a null looper, so a fresh thread is started in its
        // place.
        if (sBackgroundHandlerThread == null || sBackgroundHandlerThread.getLooper() == null) {
            sBackgroundHandlerThread = new HandlerThread("BaseViewModel");
            sBackgroundHandlerThread.start();
        }

        if (sBackgroundHandlerThread.getLooper() != null) {
            mBackgroundHandler = new BackgroundHandler(sBackgroundHandlerThread.getLooper());
        } else {
            // In this case mBackgroundHandler stays null, and getBackgroundHandler returns null.
            Log.e("BaseViewModel", "sBackgroundHandlerThread looper is null");
        }

        // Using the main looper makes handleUiMessage run on the main thread, whichever thread
        // built the view model.
        mUiHandler = new UiHandler(mContext.getMainLooper());
    }

    /**
     * 子类必须实现此方法
     */
    protected abstract void handleUiMessage(Message msg);

    /**
     * 子类必须实现此方法
     */
    protected abstract void handleBgMessage(Message msg);

    public Handler getUiHandler()
    {
        return mUiHandler;
    }

    public Handler getBackgroundHandler()
    {
        return mBackgroundHandler;
    }

    public static HandlerThread getBackgroundHandlerThread()
    {
        // Null until the first view model is constructed.
        return sBackgroundHandlerThread;
    }

    /**
     * UI线程Handler的子类
     */
    private final class UiHandler extends Handler
    {

        UiHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            handleUiMessage(msg);
        }
    }

    /**
     * Background线程Handler的子类
     */
    private final class BackgroundHandler extends Handler
    {

        BackgroundHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            handleBgMessage(msg);
        }
    }
}
