package com.tuya.smart.sdk.api;

import java.util.Map;

/**
 * Told the outcome of looking for a Matter device: what was found (keys such as isShare, isActivator,
 * bleConnectionId, tuyaUuidInfo) or an error code with its message.
 */
public interface IDiscoveryServiceListener {
    void onServiceFound(Map<String, Object> result);

    void onError(String errorCode, String errorMessage);
}
