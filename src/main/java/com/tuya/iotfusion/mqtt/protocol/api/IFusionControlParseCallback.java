/*
 * Receives a parsed control as bytes, or an error code and message.
 */
package com.tuya.iotfusion.mqtt.protocol.api;

/**
 * 融合协议下的设备控制解析
 */
public interface IFusionControlParseCallback {
  void onSuccess(byte[] data);

  void onError(String errorCode, String errorMsg);
}
