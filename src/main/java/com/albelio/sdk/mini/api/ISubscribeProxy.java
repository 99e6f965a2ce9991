package com.albelio.sdk.mini.api;

/**
 * Device binding operations. Each one reports its outcome through the listener rather than a
 * return value.
 */
public interface ISubscribeProxy {

    /**
     * 扫码绑定设备
     *
     * @param code
     * @param listener
     */
    void addDeviceByQrcode(String code, FiksCommonListener listener);

    /**
     * 通过wifi配网
     *
     * @param productId
     * @param wifiName
     * @param wifiPwd
     * @param listener
     */
    void addDeviceByWifi(String productId, String wifiName, String wifiPwd, FiksCommonListener listener);

    /**
     * 通过wifi配网
     *
     * @param productId
     * @param wifiName
     * @param wifiPwd
     * @param jsonStr
     * @param listener
     */
    void addDeviceByWifi(String productId, String wifiName, String wifiPwd, String jsonStr, FiksCommonListener listener);

    /**
     * Takes no listener, so stopping reports no result.
     */
    void stop();

}
