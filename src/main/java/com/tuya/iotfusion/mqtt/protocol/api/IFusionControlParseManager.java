/*
 * Runs a control parse and reports through an IFusionControlParseCallback.
 */
package com.tuya.iotfusion.mqtt.protocol.api;

public interface IFusionControlParseManager {
  void parseControl(IFusionControlParseCallback callback);
}
