package com.tuya.iotfusion.mqtt.api;

import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * Subscription works per device: subscribe and unSubscribe each take a single device id.
 */
public interface IFusionMqttTransfer {

    /**
     * start connect MQTT server and transfer server
     */
    void startConnect();

    /**
     * stop connect MQTT server and transfer server
     */
    void stopConnect();

    /**
     * subscribe single device info
     */
    void subscribeDevice(String devId);

    /**
     * unSubscribe single device info
     */
    void unSubscribeDevice(String devId);

    /**
     * @return true :is conneting
     * false: not connect
     */
    boolean isOnline();

    /**
     * Data listeners receive TransferDataBean payloads; pair each register with an unregister of
     * the same instance.
     */
    void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> dataListener);

    void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> dataListener);

    /**
     * Transfer callbacks are registered apart from data listeners and have their own unregister
     * method.
     */
    void registerTransferCallback(ITuyaTransferCallback callback);

    void unRegisterTransferCallback(ITuyaTransferCallback callback);

}
