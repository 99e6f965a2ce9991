// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaSmartDevice (not in the first commit): the SDK's device registry (ITuyaDevicePlugin.getSyteNoDeviceInstance()).
package com.tuya.smart.interior.device;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaSmartDevice {
    DeviceBean getDev(String devId);

    void registerDeviceMqttListener(Class<?> beanClass, IDeviceMqttProtocolListener listener);

    void registerDeviceDpUpdateListener(ITuyaDeviceDpChangeListener listener);

    void registerDeviceInfoChangeListener(ITuyaDeviceInfoChangeListener listener);

    void registerDeviceOnlineStatusListener(ITuyaDeviceOnlineStatusListener listener);

    /** A product version's panel info as held in memory, or null. */
    com.tuya.smart.sdk.bean.ProductPanelInfoBean getDeviceProductPanelInfoBeanByVer(String productId, String productVer);

    /** The same from the local store, or null. */
    com.tuya.smart.sdk.bean.ProductPanelInfoBean getDeviceProductPanelInfoBeanLocalByVer(String productId, String productVer);

    /** Fetches a product version's panel info from the cloud. */
    void getProductPanelInfoBean(String productId, String productVer, com.tuya.smart.sdk.api.ITuyaDataCallback<com.tuya.smart.sdk.bean.ProductPanelInfoBean> callback);

    com.tuya.smart.sdk.bean.ProductBean getProductBeanByVer(String productId, String productVer);

    /** Fetches one device of a home from the cloud. */
    default void queryDev(long homeId, String devId, com.tuya.smart.sdk.api.ITuyaDataCallback<com.tuya.smart.sdk.bean.DeviceBean> callback) {
        standin.cloud.sdk.SdkDevices.INSTANCE.queryDev(devId, callback);
    }
}
