package com.tuya.smart.xhzj_home_ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home page header contract: getView builds the view, getData loads it for a home id, and
 * onDestroy releases it.
 */
public interface IHomeHeadView {

    /**
     * 获取数据
     * @param homeId
     */
    void getData(long homeId);

    /**
     * 获取View
     * @param layoutInflater
     * @param parent
     * @param toParent
     * @return
     */
    View getView(LayoutInflater layoutInflater,ViewGroup parent,boolean toParent);

    /**
     * 生命周期回调
     */
    void onDestroy();
}
