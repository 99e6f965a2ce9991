/*
 * Static access points for the MQTT layer: the controller comes from FusionMqttController's lazy
 * singleton and the server from FusionMqttServerManager.getInstance().
 */
package com.tuya.iotfusion.mqtt.biz;

import com.tuya.iotfusion.mqtt.FusionMqttServerManager;
import com.tuya.iotfusion.mqtt.api.IFusionMqttController;
import com.tuya.iotfusion.mqtt.api.IMqttServer;
import com.tuya.iotfusion.mqtt.clientv3.IMqttDeliveryToken;

public class FusionMqttPlugin {

    public static IFusionMqttController getMqttController(){
        return FusionMqttController.getInstance();
    }

    public static IMqttServer<IMqttDeliveryToken> getMqttServer(){
        return FusionMqttServerManager.getInstance();
    }

}
