package com.tuya.iotfusion.mqtt;

import com.tuya.iotfusion.mqtt.api.IMqttServerStatusCallback;
import com.tuya.iotfusion.mqtt.api.PublishAndDeliveryCallback;
import com.tuya.iotfusion.mqtt.manager.api.IMqttModel;

public interface MqttClientApi extends IMqttModel {

    /**
     * Connect to mqtt module.
     */
    void justConnect();

    /**
     * Register a callback with{@link IMqttServerStatusCallback}.
     *
     * @param callback The callback instance
     */
    void registerMqttCallback(IMqttServerStatusCallback callback);

    /**
     * UnRegister the registered callback
     *
     * @param callback The callback instance
     */
    void unRegisterMqttCallback(IMqttServerStatusCallback callback);

    void justClose();

    void setPublishAndDeliveryCallback(PublishAndDeliveryCallback callback);
}
