/*
 * Supplies keys for decryption: a per-device local key, keys by id, and the user secret.
 */
package com.tuya.iotfusion.mqtt.protocol.api;

/**
 * 解密代理
 */
public interface IDecryptParamGetProxy {
  String getLocalKey(String devId);

  String getSecretKeys(String id);

  String getUserSecret();
}
