/*
 * Posts each non-null callback bundle to the multitask handler's background thread as command 2,
 * at once. isClickCard suppresses posting while set, and the flag stays set until a later call
 * clears it.
 */
package com.huawei.hwdockbar.multitask.notify;

import android.os.Bundle;

import com.huawei.hwdockbar.multitask.handler.MultiTaskHandler;
import com.huawei.hwdockbar.notify.HwActivityLifeNotify;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;

public class MultiTaskFloatBallNotify extends HwActivityLifeNotify {
    private MultiTaskHandler mMultiTaskHandler;

    private boolean mIsClickCard;

    public MultiTaskFloatBallNotify(MultiTaskHandler handler) {
        mMultiTaskHandler = handler;
    }

    @Override
    public void call(Bundle args) {
        if (args == null) {
            return;
        }
        if (mIsClickCard) {
            return;
        }
        Log.d("MultiTaskFloatBallNotify", "MultiTaskFloatBallNotify");
        if (mMultiTaskHandler != null) {
            // The message is sent without delay, unlike the lifecycle relay's 150 ms post, so it
            // can reach the background thread first.
            mMultiTaskHandler.getBackgroundHandler().sendMessage(MessageBeanUtils.getCommandMessage(
                    2, args));
        }
    }

    public void isClickCard(boolean isClickCard) {
        mIsClickCard = isClickCard;
    }
}
