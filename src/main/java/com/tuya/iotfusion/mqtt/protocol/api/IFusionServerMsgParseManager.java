/*
 * Runs a server-message parse and reports through FusionServerMsgParseCallback.
 */
package com.tuya.iotfusion.mqtt.protocol.api;

/**
 * 融合协议下服务器消息下发解析
 */
public interface IFusionServerMsgParseManager {
  void parseMessage(FusionServerMsgParseCallback callback);
}
