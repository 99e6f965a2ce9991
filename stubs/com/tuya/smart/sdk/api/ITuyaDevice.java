// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaDevice (not in the first commit): one device (TuyaHomeSdk.newDeviceInstance / device plugin).
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void registerDeviceListener(IDeviceListener listener);

    void registerWarnMessageListener(IWarningMsgListener listener);

    void getDataPointStat(DataPointTypeEnum type, long startTime, int pointNumber, String dpIds, IGetDataPointStatCallback callback);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    void getDp(String dpId, IResultCallback callback);

    void getDpList(List<String> dpIds, IResultCallback callback);

    void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback);

    boolean isMqttConnect();

    void publishCommands(Map<String, Object> dpCodes, IResultCallback callback);

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    void queryData(String dps, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void requestWifiSignal(WifiSignalListener listener);

    void saveDeviceProperty(String code, String value, IResultCallback callback);

    void updateIcon(File file, IResultCallback callback);

    void onDestroy();
}
