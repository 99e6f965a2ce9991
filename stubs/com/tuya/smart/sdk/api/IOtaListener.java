// Stand-in for the cloud SDK listener com.tuya.smart.sdk.api.IOtaListener (not in the first commit): a firmware upgrade's progress.
package com.tuya.smart.sdk.api;

public interface IOtaListener {
    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);

    void onProgress(int otaType, int progress);

    default void onStatusChanged(int status, int otaType) {
    }

    default void onFailureWithText(int otaType, String code, com.tuya.smart.sdk.bean.OTAErrorMessageBean message) {
        onFailure(otaType, code, message == null ? null : message.getText());
    }

    /** The device did not answer in time. */
    default void onTimeout(int otaType) {
    }
}
