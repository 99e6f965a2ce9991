package com.tuya.smart.dashboard.view;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;

import java.util.ArrayList;

/**
 * View contract for the device info sort screen. Each callback pushes a presenter result or error
 * to the UI.
 */
public interface IDeviceInfoSortView {
    /**
     * 显示toast文案
     * @param toastMsg toast 文案
     **/
    void showToast(String toastMsg);

    /**
     * 更新数据
     * @param data dataList
     * */
    void updateData(ArrayList<DashBoardBean> data);

    /**
     * 结果错误
     */
    void resultError();
    /**
     * 单位选择弹窗
     */
    void showUnitSelect(UnitBean mUnitBean) ;

    /**
     * 更新天气模块的内容
     * @param mWeatherBean 天气数据 bean
     * */
    void updateWeatherView(WeatherBean mWeatherBean);
}
