/*
 * Posts each non-null lifecycle bundle to the multitask handler's background thread as command 3,
 * delayed by 150 ms. isClickCard turns the relay off while it is set, and the flag stays set until
 * a later isClickCard(false), so later callbacks pass only after that call.
 */
package com.huawei.hwdockbar.multitask.notify;

import android.os.Bundle;

import com.huawei.hwdockbar.multitask.handler.MultiTaskHandler;
import com.huawei.hwdockbar.notify.HwActivityLifeNotify;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;

public class MultiTaskActivityLifeNotify extends HwActivityLifeNotify {
    private MultiTaskHandler mMultiTaskHandler;

    /**
     * While true, call drops every callback without posting anything.
     */
    private boolean mIsClickCard;

    public MultiTaskActivityLifeNotify(MultiTaskHandler handler) {
        mMultiTaskHandler = handler;
    }

    public void isClickCard(boolean isClickCard) {
        mIsClickCard = isClickCard;
    }

    @Override
    public void call(Bundle args) {
        if (args == null) {
            return;
        }
        if (mIsClickCard) {
            return;
        }
        Log.d("MultiTaskActivityLifeNotify", "MultiTaskActivityLifeNotify");

        if (mMultiTaskHandler != null) {
            mMultiTaskHandler.getBackgroundHandler()
                    .sendMessageDelayed(MessageBeanUtils.getCommandMessage(3,
                            args), 150);
        }
    }
}
