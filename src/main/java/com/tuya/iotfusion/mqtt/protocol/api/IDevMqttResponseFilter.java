/*
 * Answers whether data for an id at a timestamp counts as updated.
 */
package com.tuya.iotfusion.mqtt.protocol.api;

public interface IDevMqttResponseFilter {
  boolean isDataUpdated(String id, long timestamp, String data);
}
