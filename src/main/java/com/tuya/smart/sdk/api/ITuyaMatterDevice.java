/*
 * Declares the calls on one Matter device. The three boolean queries answer at once, and most
 * other calls report through IResultCallback or typed callbacks instead of a return value.
 * Listener registration is split by kind: the dev listener and the link-message listener have
 * matching unRegister calls, and the others have none here.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.device.enums.TuyaSmartThingMessageType;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.IsSupportOffLineBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * A Matter device as the app controls it: whether it is reachable on the local network, its data points
 * sent through the Matter engine, and the device calls it shares with other devices.
 */
public interface ITuyaMatterDevice {
    boolean isMatterOnline();

    boolean isTuyaMatter();

    boolean isMqttConnect();

    /**
     * Data points go out in four forms: a string, a string with a publish mode, a map of commands,
     * or one code and value.
     */
    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    void publishCommands(Map<String, Object> dps, IResultCallback callback);

    void publishDps(String code, String value, IResultCallback callback);

    void updateIcon(File file, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void requestWifiSignal(WifiSignalListener listener);

    void registerWarnMessageListener(IWarningMsgListener listener);

    void resetFactory(IResultCallback callback);

    /**
     * Device properties are read as a whole Map but saved one code and value at a time.
     */
    void getDeviceProperty(IPropertyCallback<Map> propertyCallback);

    void saveDeviceProperty(String code, String value, IResultCallback callback);

    void queryData(String dpData, IResultCallback callback);

    void unRegisterDevListener();

    /**
     * Asks the device for the data points with the listed ids.
     */
    void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void onDestroy();

    void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback);

    /**
     * The offline reminder calls take the device id explicitly, unlike the other methods here.
     */
    void setOfflineReminderStatus(String devId, boolean isEnable, IResultCallback callback);

    void getOfflineReminderStatus(String devId, ITuyaResultCallback<Boolean> callback);

    void getOfflineReminderSupportStatus(String devId, ITuyaResultCallback<IsSupportOffLineBean> callback);

    void getDataPointStat(DataPointTypeEnum dpType, long startDay, int dpId, String endDay, IGetDataPointStatCallback callback);

    /**
     * Reads data points by code, one at a time or as a list.
     */
    void getDp(String code, IResultCallback callback);

    void getDpList(List<String> dpCodes, IResultCallback callback);

    void registerDeviceListener(IDeviceListener listener);

    void unRegisterTuyaLinkMessageListener();

    void registerTuyaLinkMessageListener(ITuyaLinkDeviceListener listener);

    /**
     * Sends a thing-model message of the given type; msg is an untyped Object.
     */
    void publishThingMessageWithType(TuyaSmartThingMessageType type, Object msg, IResultCallback callback);
}
