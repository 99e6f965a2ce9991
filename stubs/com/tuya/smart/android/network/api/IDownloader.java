// Stand-in for the cloud SDK's com.tuya.smart.android.network.api.IDownloader (not in the first commit): a file
// download and what it reports.
package com.tuya.smart.android.network.api;

public interface IDownloader {
    interface OnDownloaderListener {
        void onDownloadFinish(String filePath);

        void onDownloadError(int status, String error);

        void onDownloadProgress(int progress);
    }

    void setListener(OnDownloaderListener listener);

    void download(String url, String directory, long size);
}
