package com.tuya.loguploader.api;

/** Progress of a log upload: started, one file sent, done, failed. */
public interface LogUploadCallback {
    void onStart();

    void onProcess(String fileName);

    void onSuccess();

    void onFailed(String errorCode, String errorMsg);
}
