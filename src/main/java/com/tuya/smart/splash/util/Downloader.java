/*
 * Downloads a URL into a directory asynchronously with OkHttp, naming the file by hashing the URL.
 * The result is reported through an IDownLoaderListener. startDownLoad first checks connectivity
 * and skips the request when a file for that URL already exists. The bytes are written to a
 * ".temp" file that is renamed to the final name only after the whole body has been written.
 * Callbacks call mListener directly, so setmListener should be called before a download starts.
 */
package com.tuya.smart.splash.util;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ToastMessages;

public class Downloader {
    public static final String TAG = "Splash-" + Downloader.class.getSimpleName();
    //网络不可用
    public static final int ERROR_NO_NETWORK = -3;
    public OkHttpClient mOkHttpClient;
    public IDownLoaderListener mListener;

    public Downloader() {
        initClient();
    }

    private boolean checkDownloadEnvironment() {
        if (!NetworkUtil.isNetworkAvailable(MicroContext.getApplication())) {
            if (null != mListener)
                mListener.onDownloadError(ERROR_NO_NETWORK, MicroContext.getApplication().getString(ToastMessages.ty_network_error));
            return false;
        }

        return true;
    }

    /**
     * Read, connect and write timeouts are each 10 seconds.
     */
    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
        mOkHttpClient = builder.build();
    }

    public static boolean isFileExists(File dir, String name) {
        File file = new File(dir, name);
        return file.exists();
    }


    /**
     * 必须文件下载好 再被改名
     */
    private void renameTempFile(File file, File temp) {
        // The final name appears only once the write loop has finished, so the existence check in
        // startDownLoad never treats a partial download as complete.
        file.renameTo(temp);
    }


    /**
     * 指定文件和存放的目录进行下载
     *
     * @param url      下载连接
     * @param path     存储的目录
     */
    private void startDownload(final String url, final String path) {

        Request request = new Request.Builder().url(url)
                .build();
        // enqueue runs the callbacks on OkHttp's background thread, so listener methods are not
        // called on the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mListener.onDownloadError(100, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream fis = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // Creates the target directory if needed before any bytes are read.
                String dir = FileUtils.isExistDir(path);
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        mListener.onDownloadError(100, response.message());
                        return;
                    }
                    fis = response.body().byteStream();
                    final long total = response.body().contentLength();
                    long sum = 0;
                    String fileName = FileUtils.getNameFromUrl(url);
                    String tempName = fileName + ".temp";
                    File file = new File(dir, fileName);
                    File temp = new File(dir, tempName);
                    fos = new FileOutputStream(temp);

                    while ((len = fis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength is -1 when the server sends no length, and then no
                        // progress is reported. For example, 1024 bytes of 4096 gives
                        // (1024/4096)*100 = 25.
                        if (total > 0) {
                            int progress = (int) (sum * 1.0f / total * 100);
                            mListener.onDownloadProgress(progress);
                        }
                    }
                    fos.flush();

                    //下载完成
                    renameTempFile(temp, file);
                    mListener.onDownloadFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    mListener.onDownloadError(100, e.getMessage());
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {

                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {

                    }
                }
            }
        });
    }


    public void setmListener(IDownLoaderListener mListener) {
        this.mListener = mListener;
    }

    /**
     * A missing network reports ERROR_NO_NETWORK and returns. An existing file ends the call
     * silently, with no listener callback at all.
     */
    public void startDownLoad(String url, String path) {
        if (!checkDownloadEnvironment()) {
            return;
        }
        String fileName = FileUtils.getNameFromUrl(url);
        boolean fileExists = isFileExists(new File(path), fileName);
        if (!fileExists) {
            startDownload(url, path);
        }

    }


}
