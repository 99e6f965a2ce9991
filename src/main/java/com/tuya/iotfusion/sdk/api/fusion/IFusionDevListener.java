/*
 * Callbacks for fusion device events. FusionOneDevListener filters them by comparing the first
 * argument with one device id, so that argument is what identifies the device.
 */
package com.tuya.iotfusion.sdk.api.fusion;

public interface IFusionDevListener {
    /**
     * 设备被添加
     */
    void onDevAdded(String devId, String productId);

    void onDevInfoUpdate(String fusionId, String thirdPid, String devName);

    /**
     * 设备被移除
     *
     * @param thirdPid 第三方pid
     */
    void onDevRemoved(String fusionId, String thirdPid, String iconUrl);

    void onDpUpdate(String fusionId, String thirdPid, String fuId, String dps);

    /**
     * 设备在线状态变化
     */
    void onOnlineChanged(String fusionId, String thirdPid, String fuId, boolean online);
}
