/*
 * Contract for hotspot pairing: start with Wi-Fi credentials and a token, then stop and destroy.
 * Follow-up calls keyed by an ApHandlerBean resume Wi-Fi setup, list networks and fetch device
 * logs.
 */
package com.tuya.smart.config;

import android.content.Context;

import com.tuya.smart.home.sdk.bean.ApHandlerBean;
import com.tuya.smart.home.sdk.bean.DeviceLogBean;
import com.tuya.smart.home.sdk.bean.WiFiInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.hardware.IDeviceActivatorConfigListener;
import com.tuya.smart.interior.hardware.IDeviceHardwareConfigListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * 热点配网sdk统一的入口
 */
public interface ITuyaAPConfig {
    /**
     * The only overload without a Context. The others add a Context and then optional listeners.
     */
    @Deprecated
    void startConfig(String ssid, String passwd, final String token);

    void startConfig(Context context, String ssid, String passwd, final String token);

    void startConfig(Context context, String ssid, String passwd, final String token,
                     final IDeviceHardwareConfigListener listener);

    void startConfig(Context context, String ssid, String passwd, final String token
            , final IDeviceHardwareConfigListener listener, final IDeviceActivatorConfigListener activatorListener);

    void stopConfig();

    void onDestroy();

    /**
     * Reports through an int return value, while the two query methods below answer through
     * callbacks.
     */
    int resumeAPConfigWifi(ApHandlerBean apHandlerBean);

    void queryWifiList(ApHandlerBean apHandlerBean, ITuyaResultCallback<List<WiFiInfoBean>> wiFiInfoBeanListCallback);

    void fetchDeviceLog(ApHandlerBean apHandlerBean, ITuyaResultCallback<DeviceLogBean> deviceLogBeanCallback);

    void ackUpdate(String devId);

    void reconnectTcp(IResultCallback callback);
}
