// Stand-in for the BLE SDK's com.tuya.sdk.ble.core.protocol.api.ActionResponse (not in the first commit): the answer
// of one BLE protocol instruction, its result or an error code with its message.
package com.tuya.sdk.ble.core.protocol.api;

public interface ActionResponse<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMsg);
}
