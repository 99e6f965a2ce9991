package com.tuya.iotfusion.sdk.api.fusion;

/**
 * Pair each registerDeviceListener call with unregisterDeviceListener or with onDestroy.
 */
public interface IFusionDevStatusManager {

    /**
     * 用于控制页面提前 混合api设备 监听设备数据变化
     */
    void registerDeviceListener(IFusionDevListener listener);

    /**
     * 注销 融合设备 监听
     */
    void onDestroy();

    void unregisterDeviceListener(IFusionDevListener listener);

}
