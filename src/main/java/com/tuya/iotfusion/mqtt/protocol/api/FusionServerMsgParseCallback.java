/*
 * Reports a parsed server message as a protocol and JSON, or as an error.
 */
package com.tuya.iotfusion.mqtt.protocol.api;

import com.alibaba.fastjson.JSONObject;

public interface FusionServerMsgParseCallback {
  void onSuccessWithProtocol(int protocol, JSONObject data);
  void onError(String errorCode, String errorMsg);
}
