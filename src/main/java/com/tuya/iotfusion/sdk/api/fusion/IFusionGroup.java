/*
 * Operations on one group: renaming, changing membership, sending data-point commands, listener
 * registration, teardown and dismissal. Every operation except the listener calls and onDestroy
 * reports its outcome through an IResultCallback.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

public interface IFusionGroup {
    // 修改群组名称
    void renameGroup(String name, IResultCallback iResultCallback);

    void addDevice(String deviceId, IResultCallback iResultCallback);

    void removeDevice(String deviceId, IResultCallback iResultCallback);

    /**
     * Takes a whole list of device ids, while addDevice and removeDevice take one id each.
     */
    void updateDeviceList(List<String> devList, IResultCallback iResultCallback);

    // 群组功能开关下发命令
    void publishDps(String dps, IResultCallback iResultCallback);

    /**
     * Same as the two-argument publishDps, but the caller picks the TYDevicePublishModeEnum
     * publish mode.
     */
    void publishDps(String dps, TYDevicePublishModeEnum publishModeEnum, IResultCallback iResultCallback);
    // 群组功能开关下发命令（dp code）
    void publishDpCodes(Map<String, Object> dps, IResultCallback iResultCallback);

    void unRegisterGroupListener();

    void registerGroupListener(IGroupListener iGroupListener);

    /**
     * Takes no callback, unlike dismissGroup below, which reports through one.
     */
    void onDestroy();

    void dismissGroup(IResultCallback iResultCallback);
}
