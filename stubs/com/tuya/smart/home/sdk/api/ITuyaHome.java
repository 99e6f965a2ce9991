// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHome (not in the first commit): one home (TuyaHomeSdk.newHomeInstance(id)).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.List;
import java.util.Map;

/**
 * Declares the calls on one home; all but getHomeBean answer through callbacks, and listeners come
 * in register and unregister pairs, except the upgrade-status callback, which has no removal call
 * here.
 */
public interface ITuyaHome {
    HomeBean getHomeBean();

    void getHomeDetail(com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback callback);

    void getHomeLocalCache(com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback callback);

    void sortHome(List<Long> homeIds, IResultCallback callback);

    void bindNewConfigDevs(List<String> devIds, IResultCallback callback);

    void getHomeWeatherSketch(double lat, double lon, IIGetHomeWetherSketchCallBack callBack);

    void getHomeWeatherDetail(int dataType, Map<String, Object> extra, IGetHomeWetherCallBack callBack);

    void createSigMesh(ITuyaResultCallback<SigMeshBean> callback);

    void createBlueMesh(String bluetoothName, ITuyaResultCallback<BlueMeshBean> callback);

    void registerHomeStatusListener(ITuyaHomeStatusListener listener);

    void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener);

    void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener);

    void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener);

    void registerProductWarnListener(IWarningMsgListener listener);

    void unRegisterProductWarnListener(IWarningMsgListener listener);

    void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback);

    void onDestroy();

    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);
}
