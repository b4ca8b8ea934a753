package com.huawei.hwdockbar.dock;

import android.content.Context;

import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.bean.DockShowBean;
import com.huawei.hwdockbar.callback.LoadCallBack;

import java.util.List;

/**
 * Dock data operations. DockViewModel calls them from its background handler, and results come
 * back through LoadCallBack.
 */
public interface InterfaceDockModel {
    /**
     * appList is the view model's shared list, which the UI thread also reads.
     */
    void getEditorData(Context context, List<DockAppBean> appList, LoadCallBack callBack);

    void getAppListFromFile(Context context, LoadCallBack callBack);

    void clearDockData(LoadCallBack callBack);

    void clearEditorData(LoadCallBack callBack);

    void getLauncherEditorData(Context context, List<DockAppBean> appList, LoadCallBack callBack);

    void loadAppNameMap(Context context);

    /**
     * get recommend app list
     *
     * @param context context
     */
    void getRecommendAppList(Context context);

    /**
     * get recommend app list size
     *
     * @return recommend app list size
     */
    int getRecommendAppSize();

    void refreshQuickNoteStatue();

    /**
     * DockViewModel passes operation 0 for background code 21 and 1 for code 25.
     */
    void updatePackageCache(Context context, final String packageName, byte operation);

    void sortPackageCache();

    void resetLoadStatus();

    void sendDockShowOrCloseBoardCast(Context context, DockShowBean showBean);

    /**
     * get dock package name list
     *
     * @return package name list
     */
    List<String> getCurrentDockList();

    /**
     * add dock app bean on current list
     *
     * @param toBean add dock app bean to be edit to a list
     */
    void addOnCurrentDockList(DockAppBean toBean);

    /**
     * delete dock app bean from current list
     *
     * @param fromBean remove dock app bean to be edit to a list
     */
    void deleteOnCurrentDockList(DockAppBean fromBean);
}
