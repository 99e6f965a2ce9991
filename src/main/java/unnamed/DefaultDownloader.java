/*
 * Each download call starts its own thread, which creates the folder, fetches the url with the
 * SDK's OkHttp client and streams the body into a file. Progress, finish and errors are posted to
 * the main looper and go to whichever listener is set when they run. mCall holds the latest
 * request so cancel can abort it from another thread; cancel also clears the listener, so
 * callbacks already posted are dropped.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syteno.stencil.component.download.Downloader;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file (through the SDK's request client) into a folder on a worker thread; the
 * listener hears on the main thread. The file keeps the last part of the address as its name.
 */
public class DefaultDownloader implements Downloader {
    public final Context mContext;
    public final Handler mMain = new Handler(Looper.getMainLooper());
    public OnDownloaderListener mListener;
    /**
     * volatile so that the thread calling cancel sees the call the worker thread stored.
     */
    public volatile Call mCall;

    public DefaultDownloader(Context context) {
        mContext = context;
    }

    public void setOnDownloaderListener(OnDownloaderListener listener) {
        mListener = listener;
    }

    public void download(final String url, final String folder, final long fileSize) {
        new Thread(() -> {
            File dir = new File(folder);
            // Fails only when the folder is absent and cannot be created; the listener hears code
            // -1.
            if (!dir.exists() && !dir.mkdirs()) {
                error(-1, "no folder " + folder);
                return;
            }
            // The file name is everything after the last '/', e.g. "a/b/fw.bin" gives fw.bin; a
            // url ending in '/' gives an empty name, which becomes "download".
            String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
            File file = new File(dir, name.isEmpty() ? "download" : name);
            try {
                mCall = TuyaSmartNetWork.getOkHttpClient().newCall(new Request.Builder().url(url).build());
                try (Response response = mCall.execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        error(response.code(), response.message());
                        return;
                    }
                    // A positive fileSize from the caller overrides the response's length; when
                    // neither is known, contentLength gives -1 and no progress is posted.
                    long total = fileSize > 0 ? fileSize : response.body().contentLength();
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long read = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (total > 0) {
                                // Multiplying the long before dividing keeps the percentage exact,
                                // e.g. 4096 read of 8192 gives 50.
                                final int progress = (int) (read * 100 / total);
                                // One message is posted per buffer read, so the listener can hear
                                // the same percentage many times.
                                mMain.post(() -> {
                                    if (mListener != null) {
                                        mListener.onDownloadProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                }
                // Posted only after both streams are closed, so the file is complete on disk when
                // the listener gets its path.
                mMain.post(() -> {
                    if (mListener != null) {
                        mListener.onDownloadFinish(file.getAbsolutePath());
                    }
                });
            } catch (IOException | IllegalArgumentException e) {
                // A cancelled call surfaces as an IOException and becomes error -1, though cancel
                // has already cleared the listener; Request.Builder.url throws
                // IllegalArgumentException for a malformed url.
                error(-1, e.getMessage());
            }
        }).start();
    }

    /**
     * Posting keeps every listener callback on the main thread.
     */
    private void error(final int code, final String message) {
        mMain.post(() -> {
            if (mListener != null) {
                mListener.onDownloadError(code, message);
            }
        });
    }

    @Override
    public void cancel() {
        // Clearing the listener first means callbacks already queued on the main thread find it
        // null and do nothing.
        mListener = null;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }
}
