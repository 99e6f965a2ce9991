/*
 * Callback for a check with no result payload: success, or an error code with its message.
 */
package com.tuya.iotfusion.api;

public interface IValidateCallback {

    void onSuccess();

    void onError(String errorCode, String errorMessage);

}
