/*
 * Supplies a username, a password and a user topic as strings.
 */
package com.tuya.iotfusion.mqtt.manager.api;

public interface IMqttCertificationInfo {

    String getUsername();

    String getPassword();

    String getUserTopic();
}
