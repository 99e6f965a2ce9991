/*
 * Wraps a standard ITuyaDevice for one device id and passes most calls straight through to it. On
 * top of that it adds fusion behaviour. For devices known to FusionSmartDevice, a
 * FusionMonitorManager feeds fusion events to the same IDevListener. Fusion-only command and
 * rename methods send requests under the fusion id looked up in FusionDevCacheManager. Successful
 * removal or rename also updates the home relations or the cached bean. The monitor is destroyed
 * before any re-registration, on unRegisterDevListener and on onDestroy, so an instance holds at
 * most one monitor.
 */
package com.tuya.iotfusion.sdk.device.presenter;

import android.text.TextUtils;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevice;
import com.tuya.iotfusion.sdk.device.fusion.FusionDevCacheManager;
import com.tuya.iotfusion.sdk.device.fusion.FusionDeviceModel;
import com.tuya.iotfusion.sdk.device.fusion.FusionDpUtil;
import com.tuya.iotfusion.sdk.device.fusion.FusionMonitorManager;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FusionDevice implements IFusionDevice {

    public static final String TAG = "FusionDevice";
    /**
     * Created by the device plugin in the constructor, and the target of every plain delegating
     * method.
     */
    public ITuyaDevice device;
    public String mDevId;
    /**
     * Null until a listener is registered for a device that FusionSmartDevice knows.
     */
    public IMonitorManager mFusionDeviceMonitor;

    public FusionDevice(String mDevId) {
        // Construction fails with a RuntimeException when the device plugin service is not
        // available.
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin == null) {
            throw new RuntimeException("device plugin is null");
        }
        device = devicePlugin.newDeviceInstance(mDevId);
        this.mDevId = mDevId;
    }

    @Override
    public void registerDevListener(IDevListener devListener) {
        // Destroying the old monitor first keeps an earlier listener from still receiving fusion
        // events after a new one is registered.
        if (mFusionDeviceMonitor != null) {
            mFusionDeviceMonitor.onDestroy();
            mFusionDeviceMonitor = null;
        }
        // Only devices known to FusionSmartDevice get a monitor. The listener is registered with
        // the wrapped device in every case, so a fusion device's listener can get events from both
        // sources.
        if (FusionSmartDevice.getInstance().getDev(mDevId) != null) {
            mFusionDeviceMonitor = new FusionMonitorManager(mDevId, devListener);
        }
        device.registerDevListener(devListener);
    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        device.registerDeviceListener(listener);
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener listener) {
        device.registerWarnMessageListener(listener);
    }

    /**
     * Empty: the upgrade-status callback is never stored or called.
     */
    @Override
    public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback) {

    }

    @Override
    public void getDataPointStat(DataPointTypeEnum type, long startTime, int pointNumber, String dpIds, IGetDataPointStatCallback callback) {
        device.getDataPointStat(type, startTime, pointNumber, dpIds, callback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        device.getDeviceProperty(callback);
    }

    @Override
    public void getDp(String dps, IResultCallback callback) {
        device.getDp(dps, callback);
    }

    @Override
    public void getDpList(List<String> dps, IResultCallback iControlCallback) {
        device.getDpList(dps, iControlCallback);
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpsArray, IResultCallback callback) {
        device.getInitiativeQueryDpsInfoWithDpsArray(dpsArray, callback);
    }

    @Override
    public boolean isMqttConnect() {
        return device.isMqttConnect();
    }

    @Override
    public void onDestroy() {
        if (mFusionDeviceMonitor != null) {
            mFusionDeviceMonitor.onDestroy();
            mFusionDeviceMonitor = null;
        }
        // The monitor is torn down before the wrapped device is destroyed.
        device.onDestroy();
    }

    @Override
    public void publishCommands(Map<String, Object> commands, IResultCallback callback) {
        device.publishCommands(commands, callback);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        device.publishDps(dps, callback);
    }

    @Override
    public void publishFusionCommands(Map<String, Object> commands, IResultCallback callback) {
        // Without a cached fusion id the method returns without calling the callback.
        String fusionDevId = FusionDevCacheManager.getInstance().getFusionDevId(mDevId);
        if (TextUtils.isEmpty(fusionDevId)) {
            return;
        }
        commands = FusionDpUtil.checkSendCommand(fusionDevId, commands);
        // If checkSendCommand returns an empty map, nothing is sent and the callback is never
        // called.
        if (commands.isEmpty()) {
            return;
        }
        // Each call creates a new model instance to send the request.
        new FusionDeviceModel().send(fusionDevId, commands, callback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum tuyaDevicePublishModeEnum, IResultCallback callback) {
        device.publishDps(dps, tuyaDevicePublishModeEnum, callback);
    }

    @Override
    public void queryData(String data, IResultCallback callback) {
        device.queryData(data, callback);
    }

    @Override
    public void removeDevice(final IResultCallback iControlCallback) {
        // Wraps the caller's callback so the home relations are cleaned up only after the server
        // confirms removal. The caller's callback may be null.
        device.removeDevice(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (null != iControlCallback) {
                    iControlCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                // The device id is removed from both the standard and the fusion home relations,
                // and a plugin that is absent is skipped.
                ITuyaHomePlugin tuyaHomePlugin = PluginManager.service(ITuyaHomePlugin.class);
                if (tuyaHomePlugin != null) {
                    tuyaHomePlugin.getRelationInstance().removeDevice(mDevId);
                }
                IFusionHomePlugin fusionHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
                if (fusionHomePlugin != null) {
                    fusionHomePlugin.getRelationInstance().removeDevice(mDevId);
                }
                if (null != iControlCallback) {
                    iControlCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void renameDevice(final String name, final IResultCallback iControlCallback) {
        device.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (null != iControlCallback) {
                    iControlCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                // update name cache
                FusionDevRespBean fDevBean = FusionDevCacheManager.getInstance().getFusionDevByThirdDevId(mDevId);
                // The cached bean is updated in place, so later cache reads return the new name. A
                // device with no cached bean needs no update.
                if (fDevBean != null) {
                    fDevBean.setName(name);
                }
                if (null != iControlCallback) {
                    iControlCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void renameFusionDevice(String name, IResultCallback callback) {
        // Without a cached fusion id the rename is skipped and the callback is never called.
        String fusionDevId = FusionDevCacheManager.getInstance().getFusionDevId(mDevId);
        if (TextUtils.isEmpty(fusionDevId)) {
            return;
        }
        new FusionDeviceModel().renameDevice(fusionDevId, name, callback);
    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener) {
        device.requestWifiSignal(wifiSignalListener);
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        device.resetFactory(callback);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback iControlCallback) {
        device.saveDeviceProperty(key, value, iControlCallback);
    }

    @Override
    public void unRegisterDevListener() {
        // Uses the same monitor teardown as onDestroy, so fusion events stop along with the
        // standard listener.
        if (mFusionDeviceMonitor != null) {
            mFusionDeviceMonitor.onDestroy();
            mFusionDeviceMonitor = null;
        }
        device.unRegisterDevListener();
    }

    @Override
    public void updateIcon(File localIconPath, IResultCallback iControlCallback) {
        device.updateIcon(localIconPath, iControlCallback);
    }
}
