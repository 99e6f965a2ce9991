// Stand-in for the cloud SDK listener com.tuya.smart.sdk.api.IOtaListener (not in the first commit): a firmware upgrade's progress.
package com.tuya.smart.sdk.api;

public interface IOtaListener {
    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);

    void onProgress(int otaType, int progress);
}
