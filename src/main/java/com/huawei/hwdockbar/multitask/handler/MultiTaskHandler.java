/*
 * Dispatches queued messages to the card-mode view model by their what code: 0 builds a new card
 * from a MultiTaskAppBean in obj, 1 refreshes lock state, 2 and 3 apply task-change Bundles, and 4
 * recomputes card size. Each case reads or replaces the bean held in the view model's LiveData
 * and, where it changes it, posts it back so observers redraw.
 */
package com.huawei.hwdockbar.multitask.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.huawei.hwdockbar.base.BaseViewModel;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;

/**
 * 卡片模式 调用层 初始化等更新
 */
public class MultiTaskHandler extends BaseViewModel {
    private MultiTaskViewModel mMultiTaskViewModel;

    /**
     * constuction
     *
     * @param context context
     * @param viewModel viewModel
     */
    public MultiTaskHandler(Context context, MultiTaskViewModel viewModel) {
        super(context);
        mMultiTaskViewModel = viewModel;
    }

    @Override
    protected void handleBgMessage(Message msg) {
        // Calling getMutableLiveData here also creates the LiveData, which updateAppLock and the
        // notify paths read through the field directly; the value stays null until a what 0
        // message has posted a bean.
        MultiTaskAppBean multiTaskAppBean = mMultiTaskViewModel.getMutableLiveData().getValue();

        switch (msg.what) {
            // Only this case accepts a new bean, and the order matters: setAppBaseInfo computes
            // the card size and ratio that the snapshot cropping in setMultiTaskRecyclerData
            // reads.
            case 0:
                if (msg.obj instanceof MultiTaskAppBean) {
                    // 确定卡片背后应用样式
                    multiTaskAppBean = (MultiTaskAppBean) msg.obj;
                    mMultiTaskViewModel.setAppBaseInfo(mContext, multiTaskAppBean);
                    // 初始化卡片中TaskId相关信息
                    mMultiTaskViewModel.setMultiTaskRecyclerData(multiTaskAppBean, mContext);
                    // 发布更新后的数据
                    mMultiTaskViewModel.getMutableLiveData().postValue(multiTaskAppBean);
                }
                break;
            case 1:
                mMultiTaskViewModel.updateAppLock(mContext);
                break;
            // Cases 2 and 3 need a current bean, so a notification that arrives before case 0 has
            // posted one is dropped.
            case 2:
                if (msg.obj instanceof Bundle) {
                    if (multiTaskAppBean != null) {
                        mMultiTaskViewModel.multiTaskUpdateByFloatBallNotify(
                                (Bundle) msg.obj, multiTaskAppBean, mContext);
                    }
                }
                break;
            case 3:
                if (msg.obj instanceof Bundle) {
                    if (multiTaskAppBean != null) {
                        mMultiTaskViewModel.multiTaskUpdateByActivityNotify(
                                (Bundle) msg.obj, multiTaskAppBean, mContext);
                    }
                }
                break;
            case 4:
                if (multiTaskAppBean != null) {
                    mMultiTaskViewModel.updateCardSize(mContext, multiTaskAppBean);
                    mMultiTaskViewModel.getMutableLiveData().postValue(multiTaskAppBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
    }
}
