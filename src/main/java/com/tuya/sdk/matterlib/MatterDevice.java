/*
 * Adapts one device id to ITuyaMatterDevice and receives that device's reports from
 * TuyaMatterController. The constructor registers the instance as the listener for devId and
 * onDestroy removes it. Reports arriving through onReport and onStatusReport are passed to the
 * IDevListener and IDeviceListener held in fields. Outgoing data points go through
 * TuyaMatterController.sendDps together with the DeviceBean cached at construction.
 */
package com.tuya.sdk.matterlib;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.matter.api.TuyaMatterDpCallback;
import com.tuya.sdk.matter.control.TuyaMatterController;
import com.tuya.sdk.matter.presenter.TuyaMatterDeviceConnectManager;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.device.enums.TuyaSmartThingMessageType;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaLinkDeviceListener;
import com.tuya.smart.sdk.api.ITuyaMatterDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.IsSupportOffLineBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MatterDevice implements ITuyaMatterDevice, TuyaMatterDpCallback {
    public static final String TAG = "tuya_matter _SyteNoMatterDevice";
    public String devId;
    /**
     * Looked up once in the constructor from the device plugin's cache and not refreshed
     * afterwards. It is null when the plugin is absent or the device is not cached, which makes
     * isMatterOnline and isTuyaMatter return false.
     */
    public DeviceBean mDeviceBean;
    /**
     * One listener of each kind is held; registering another replaces the previous one.
     */
    public IDeviceListener mDeviceListener;
    public IDevListener mDevListener;

    public MatterDevice(String devId) {
        this.devId = devId;
        mDeviceBean = getDeviceBean(devId);
        // The listener fields are still null here, so reports that come in before
        // registerDevListener or registerDeviceListener are dropped by the null checks in
        // onReport.
        TuyaMatterController.INSTANCE.addMatterListener(devId, this);
    }

    private DeviceBean getDeviceBean(String devId) {
        ITuyaDevicePlugin service = PluginManager.service(ITuyaDevicePlugin.class);
        if (service == null) {
            return null;
        }
        return service.getDevListCacheManager().getDev(devId);
    }

    @Override
    public boolean isMatterOnline() {
        if (mDeviceBean == null) {
            return false;
        }
        // Once a bean exists, the answer comes only from the discovery state
        // TuyaMatterDeviceConnectManager keeps for devId.
        return TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId);
    }

    @Override
    public boolean isTuyaMatter() {
        if (mDeviceBean == null) {
            return false;
        }
        return mDeviceBean.isTuyaMatter();
    }

    @Override
    public boolean isMqttConnect() {
        return false;
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        // Passes the bean cached at construction, which may be null, together with dps and the
        // callback unchanged.
        TuyaMatterController.INSTANCE.sendDps(mDeviceBean, dps, callback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
    }

    @Override
    public void publishCommands(Map<String, Object> dps, IResultCallback callback) {

    }

    @Override
    public void publishDps(String code, String value, IResultCallback callback) {

    }

    @Override
    public void updateIcon(File file, IResultCallback callback) {

    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {

    }

    @Override
    public void removeDevice(IResultCallback callback) {

    }

    @Override
    public void requestWifiSignal(WifiSignalListener listener) {
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener listener) {

    }

    @Override
    public void resetFactory(IResultCallback callback) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> propertyCallback) {

    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {

    }

    @Override
    public void queryData(String dpData, IResultCallback callback) {

    }

    @Override
    public void unRegisterDevListener() {
        mDevListener = null;
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> camidlist, IResultCallback callback) {

    }

    @Override
    public void registerDevListener(IDevListener listener) {
        mDevListener = listener;
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's registration; without this call TuyaMatterController keeps this
        // instance as a listener for devId.
        TuyaMatterController.INSTANCE.removeMatterListener(devId, this);
    }

    @Override
    public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback) {

    }

    @Override
    public void setOfflineReminderStatus(String devId, boolean isEnable, IResultCallback callback) {

    }

    @Override
    public void getOfflineReminderStatus(String devId, ITuyaResultCallback<Boolean> callback) {

    }

    @Override
    public void getOfflineReminderSupportStatus(String devId, ITuyaResultCallback<IsSupportOffLineBean> callback) {

    }

    @Override
    public void getDataPointStat(DataPointTypeEnum dpType, long startDay, int dpId, String endDay, IGetDataPointStatCallback callback) {

    }

    @Override
    public void getDp(String code, IResultCallback callback) {

    }

    @Override
    public void getDpList(List<String> dpCodes, IResultCallback callback) {

    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        mDeviceListener = listener;
    }

    @Override
    public void unRegisterTuyaLinkMessageListener() {

    }

    @Override
    public void registerTuyaLinkMessageListener(ITuyaLinkDeviceListener listener) {

    }

    @Override
    public void publishThingMessageWithType(TuyaSmartThingMessageType type, Object msg, IResultCallback callback) {

    }

    @Override
    public void onReport(String matterId, String data) {
        // IDevListener gets the raw string, while IDeviceListener gets it parsed by fastjson. data
        // must therefore be valid JSON whenever an IDeviceListener is set, and either listener may
        // be absent.
        if (mDevListener != null) {
            mDevListener.onDpUpdate(devId, data);
        }
        if (mDeviceListener != null) {
            mDeviceListener.onDpUpdate(devId, JSON.parseObject(data));
        }
    }

    @Override
    public void onError(int code, String e) {
    }

    @Override
    public void onStatusReport(String matterId, boolean online) {
        // Online changes reach only IDevListener, so a caller that registered only an
        // IDeviceListener gets no status updates.
        if (mDevListener != null) {
            mDevListener.onStatusChanged(devId, online);
        }
    }
}
