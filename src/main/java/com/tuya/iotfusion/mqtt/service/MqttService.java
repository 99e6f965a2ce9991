package com.tuya.iotfusion.mqtt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The fusion copy of paho's Android MQTT service: a bound service whose binder hands out the
 * service itself.
 */
public class MqttService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new MqttServiceBinder(this);
    }
}
