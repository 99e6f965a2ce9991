package com.tuya.smart.splash.util;

/** What Downloader reports while it fetches a file: progress, done, or an error. */
public interface IDownLoaderListener {
    void onDownloadProgress(int progress);

    void onDownloadFinish();

    void onDownloadError(int code, String message);
}
