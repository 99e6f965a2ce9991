/*
 * Declares the callbacks a scan page implements for its presenter. Through them the presenter
 * reads the page's device list and the Wi-Fi name, password and token that were entered. It then
 * pushes found devices, activation starts and per-position results back to the page, and can clear
 * those inputs.
 */
package com.tuya.smart.activator.bluescan.ui.viewcallback;

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;

import java.util.List;

/** The scan page's list as BlueScanDevicePresenter reads and updates it, and the Wi-Fi the user typed. */
public interface IBlueScanDeviceView {
    List<TyDiscoverDeviceData> getAllData();

    String getWifiName();

    String getWifiPwd();

    String getToken();

    void isFindDevice(TyDiscoverDeviceData deviceData);

    void startDeviceActivate(List<TyDiscoverDeviceData> dataList);

    void startAllDeviceActivate();

    void processDeviceStatus(List<TyDiscoverDeviceData> dataList);

    void activateSuccess(int position);

    void activateFailure(int position, String errorMsg);

    void activateCanRetry(int position, String retryMsg);

    void activateCancel(int position);

    void resetWifiNamePwdAndToken();

    void showNextBtn();
}
