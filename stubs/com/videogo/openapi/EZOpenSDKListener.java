// Stand-in for the vendor camera SDK's (com.videogo, not served) listeners: the end of a local recording.
package com.videogo.openapi;

public final class EZOpenSDKListener {
    private EZOpenSDKListener() {
    }

    public enum EZStreamDownloadError {
        ERROR_EZSTREAM_DOWNLOAD_FILE_WRITE
    }

    public interface EZStreamDownloadCallback {
        void onSuccess(String file);

        void onError(EZStreamDownloadError error);
    }

    public interface EZStreamDownloadCallbackEx extends EZStreamDownloadCallback {
        void onErrorCode(int code);
    }
}
