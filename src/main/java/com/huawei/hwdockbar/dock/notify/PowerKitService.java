/*
 * Holds a PowerKit resource grant for the dock package while the dock view is visible.
 * useResource(true, scene) applies for three minutes and posts itself to re-apply after the same
 * delay, so the grant keeps renewing. useResource(false, scene) unapplies and drops every pending
 * renewal; clearMsg drops renewals only.
 */
package com.huawei.hwdockbar.dock.notify;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.huawei.android.powerkit.HuaweiPowerKit;
import com.huawei.android.powerkit.PowerKitConnection;
import com.huawei.hwdockbar.utils.Log;

/**
 * PowerKitService
 *
 */
public class PowerKitService implements PowerKitConnection {
    private static final String TAG = "PowerKitService";


    private static final String RESOURCE_USE_PKG_NAME = "com.huawei.hwdockbar";

    /**
     * 3 × 60 × 1000 = 180000 ms, used as both the requested duration and the renewal delay.
     */
    private static final long RESOURCE_REQUEST_TIME = 3 * 60 * 1000;

    private HuaweiPowerKit mPowerKit;
    private Handler mHandler;


    public PowerKitService(Context context) {
        try{
            mPowerKit = HuaweiPowerKit.getInstance(context, this);
            // new Handler() binds to the constructing thread's Looper, so renewals run on that
            // thread and it must have a Looper.
            mHandler = new Handler();
        } catch(SecurityException e){
            Log.e(TAG,"getInstance mPowerKit error ");
        }
    }


    @Override
    public void onServiceDisconnected() {
        Log.d(TAG, "onServiceDisconnected");
    }

    @Override
    public void onServiceConnected() {
        Log.d(TAG, "onServiceConnected");
    }

    public void useResource(boolean isOn, int scene) {
        try {
            if (isOn) {
                Log.d(TAG, "applyForResourceUse:",
                        mPowerKit.applyForResourceUse(RESOURCE_USE_PKG_NAME, scene,
                        RESOURCE_REQUEST_TIME, "dock view visible"));
                mHandler.postDelayed(()->{Log.d(TAG, "postDelayed useResource");useResource(true, scene);}, RESOURCE_REQUEST_TIME); //重复申请
            } else {
                Log.d(TAG, "unapplyForResourceUse:",
                        mPowerKit.unapplyForResourceUse(RESOURCE_USE_PKG_NAME, scene, "dock view invisible"));
                // A null token removes every callback on this handler, so turning off any scene
                // stops renewals for all scenes.
                mHandler.removeCallbacksAndMessages(null); //取消申请 清除消息
            }
        } catch (RemoteException e) {
            Log.e(TAG, "useResource error ");
        }
    }
    public void clearMsg(){
        mHandler.removeCallbacksAndMessages(null);
    }
}
