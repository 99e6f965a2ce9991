/*
 * Supplies the server address, credentials, session ids and foreground notification that MQTT
 * setup reads; instances are stored in FusionMqttConfigHolder.
 */
package com.tuya.iotfusion.mqtt.api;

import android.app.Notification;

public interface IMqttConfigProvider {

    String getSid();

    int getServerPort();

    String getServerHost();

    String getServerUrl();

    String getUid();

    String getMqttSecret();

    int getCommonMqttNotificationId();

    Notification getCommonMqttNotification();
}
