// Stand-in for the cloud SDK's com.tuya.smart.android.network.util.OkHttpDownloader (not in the first commit):
// downloads a file through the SDK's HTTP client (TuyaSmartNetWork.getOkHttpClient()) into a directory, named
// after the last segment of its address, on a background thread.
package com.tuya.smart.android.network.util;

import android.content.Context;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.api.IDownloader;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader implements IDownloader {
    private final Context context;
    private OnDownloaderListener listener;

    public OkHttpDownloader(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void download(String url, String directory, long size) {
        TuyaExecutor.getInstance().getTuyaExecutorService().execute(() -> {
            try (Response response = TuyaSmartNetWork.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    report(response.code(), "download failed");
                    return;
                }
                File dir = new File(directory);
                dir.mkdirs();
                String name = url.substring(url.lastIndexOf('/') + 1);
                File file = new File(dir, name.isEmpty() ? "download" : name);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.body().bytes());
                }
                if (listener != null) {
                    listener.onDownloadProgress(100);
                    listener.onDownloadFinish(file.getAbsolutePath());
                }
            } catch (Exception e) {
                report(-1, String.valueOf(e));
            }
        });
    }

    private void report(int status, String error) {
        if (listener != null) {
            listener.onDownloadError(status, error);
        }
    }
}
