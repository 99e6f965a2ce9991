/*
 * Result of a mall entrance request: show flag, or error code and message.
 */
package com.tuya.smart.tuyamall.api;

public interface IRequestMallEntranceCallback {

    void onSuccess(boolean isShowEntrance);

    void onError(String code, String error);
}
