package com.tuya.smart.activator.ui.kit.utils;

import com.tuya.smart.activator.bind.success.api.TyBindSuccessManager;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices one add-device flow has bound, and those it found but could not bind; the success page
 * shows both.
 */
public class BindDeviceManager {
    private static final BindDeviceManager INSTANCE = new BindDeviceManager();

    private List<DeviceBean> devList = new ArrayList<>();
    private List<TyDeviceActiveLimitBean> failureList = new ArrayList<>();

    public static BindDeviceManager getInstance() {
        return INSTANCE;
    }

    /** A device bound: kept once per devId. */
    public void configDevSuccess(DeviceBean deviceBean) {
        for (DeviceBean bean : devList) {
            if (bean.getDevId().equals(deviceBean.getDevId())) {
                return;
            }
        }
        devList.add(deviceBean);
    }

    public void configDevFailure(TyDeviceActiveLimitBean limitBean) {
        failureList.add(limitBean);
    }

    public List<DeviceBean> getDevList() {
        return devList;
    }

    public void setDeviceList(List<DeviceBean> devList) {
        this.devList = devList == null ? new ArrayList<DeviceBean>() : devList;
    }

    public List<TyDeviceActiveLimitBean> getFailureList() {
        return failureList;
    }

    public void setFailureList(List<TyDeviceActiveLimitBean> failureList) {
        this.failureList = failureList == null ? new ArrayList<TyDeviceActiveLimitBean>() : failureList;
    }

    /** Hands both lists to the success page. */
    public void setDataToBindDeviceSuccessPage() {
        TyBindSuccessManager.INSTANCE.setDeviceList(devList, failureList);
    }

    /** The flow is over: the lists are forgotten. */
    public void onDestroy() {
        devList = new ArrayList<>();
        failureList = new ArrayList<>();
    }
}
