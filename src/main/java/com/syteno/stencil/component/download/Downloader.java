package com.syteno.stencil.component.download;

/**
 * A file download into a folder: its progress, the finished file's path, or the error.
 */
public interface Downloader {

    interface OnDownloaderListener {
        void onDownloadError(int code, String message);

        void onDownloadProgress(int progress);

        void onDownloadFinish(String filePath);
    }

    void cancel();
}
