/*
 * Downloads one panel bundle described by a DownloadTask: the task is filled with chained setters,
 * build() wraps it in a downloader, and start() sends its ids to the cloud. On success the
 * returned map of file name to text is written into a folder chosen by the panel type. The md5 of
 * all names and contents is cached, and the listener gets progress 100, then success. Request and
 * write failures both go to onFailure. The listener must be set before the answer arrives, and
 * cancel() drops pending requests and clears the listener.
 */
package com.syteno.stencil.global.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.base.ApiParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import unnamed.I18nPathUtil;
import unnamed.KeyValueCache;
import unnamed.StorageDirUtils;

/**
 * Downloads one panel bundle (ui id + version): asks the cloud for the bundle's files
 * ("tuya.m.ui.bundle.get"), writes them under the panel's ui path, records the bundle's md5 and
 * tells the listener.
 */
public class TuyaUIDownloader {

    /**
     * One download ends in onProgress(100) followed by onSuccess, or in a single onFailure. The
     * task is passed back so one listener can serve several downloads.
     */
    public interface IUIDownloaderListener {
        void onProgress(DownloadTask task, int progress);

        void onFailure(DownloadTask task, String code, String error);

        void onSuccess(DownloadTask task);
    }

    /** The download task: what to fetch and for whom (target). */
    public static class DownloadTask {
        /**
         * This class never reads it; it is carried for the caller and given back by getTarget().
         */
        public Object target;
        /** The panel's UI type ("RN", "H5"), as UiDownloadManager passes it. */
        public String version;
        public String phase;
        /**
         * Used only for non-H5 bundles, where it is part of the ui path.
         */
        public String compileVer;
        /**
         * Sent as uiId. Together with uiName it also names the H5 folder and the md5 cache key.
         */
        public String bizKey;
        /**
         * Sent as uiVersion.
         */
        public String uiName;
        public String productId;

        /**
         * Each downloader keeps this same task object, and start() reads its fields when it runs,
         * so setter calls made after build() still change what is fetched.
         */
        public TuyaUIDownloader build() {
            return new TuyaUIDownloader(this);
        }

        public Object getTarget() {
            return target;
        }

        /** The task key: ui id and version. */
        public String getKey() {
            // For example, bizKey "abc" and uiName "1.2" give "abc_1.2".
            return bizKey + "_" + uiName;
        }

        public DownloadTask setCompileVer(String compileVer) {
            this.compileVer = compileVer;
            return this;
        }

        public DownloadTask setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public DownloadTask setTarget(Object target) {
            this.target = target;
            return this;
        }

        public DownloadTask setBizKey(String bizKey) {
            this.bizKey = bizKey;
            return this;
        }

        public DownloadTask setPhase(String phase) {
            this.phase = phase;
            return this;
        }

        public DownloadTask setVersion(String version) {
            this.version = version;
            return this;
        }

        public DownloadTask setUiName(String uiName) {
            this.uiName = uiName;
            return this;
        }
    }

    public final DownloadTask task;
    public IUIDownloaderListener listener;
    /**
     * It stays null until start() creates it, which is why cancel() checks for null. A second
     * start() replaces it, so cancel() then reaches only the newest request.
     */
    public Business business;

    public TuyaUIDownloader(DownloadTask task) {
        this.task = task;
    }

    /** Cancels the download. */
    public void cancel() {
        if (business != null) {
            business.cancelAll();
        }
        listener = null;
    }

    public void setListener(IUIDownloaderListener listener) {
        this.listener = listener;
    }

    /** Starts the download. */
    public void start() {
        business = new Business();
        ApiParams params = new ApiParams("tuya.m.ui.bundle.get", "1.0");
        params.putPostData("uiId", task.bizKey);
        params.putPostData("uiVersion", task.uiName);
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                if (listener != null) {
                    listener.onFailure(task, response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // With no listener the answer is dropped before anything is written, so a
                // cancelled download leaves no files and no cached md5.
                if (listener == null) {
                    return;
                }
                try {
                    // A null result or a missing "files" key leads to write(null), which only
                    // makes the folder and returns an empty md5.
                    String md5 = write(result == null ? null : result.getJSONObject("files"));
                    // The key joins bizKey and uiName with no separator: "abc" and "1.2" give
                    // "md5_abc1.2".
                    KeyValueCache.putString("md5_" + task.bizKey + task.uiName, md5);
                    // The whole bundle comes in one response, so progress is reported once, at
                    // 100.
                    listener.onProgress(task, 100);
                    listener.onSuccess(task);
                } catch (IOException ex) {
                    listener.onFailure(task, "WRITE_FAILED", ex.getMessage());
                }
            }
        });
    }

    /**
     * Returns the Base64 md5 of each file name followed by its content, joined in the map's key
     * order. An empty or null map returns "".
     */
    private String write(JSONObject files) throws IOException {
        // H5 panels go where H5Checker looks for them; React Native bundles under their ui path
        File dir = "H5".equals(task.version)
                ? new File(StorageDirUtils.getStorageDir() + "/h5/" + task.bizKey + "_" + task.uiName)
                : new File(I18nPathUtil.getUiPath(task.bizKey, task.uiName, task.compileVer));
        // The folder is checked for existence first, because mkdirs() returns false for a folder
        // that is already there, such as one left by an earlier download.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        StringBuilder all = new StringBuilder();
        if (files != null) {
            for (String name : files.keySet()) {
                String content = files.getString(name);
                all.append(name).append(content);
                // Each file is written in full over any older copy, with its name taken relative
                // to dir.
                try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        // For example, the files map {"a.js": "x"} is hashed from the text "a.jsx".
        return TextUtils.isEmpty(all) ? "" : MD5Util.md5AsBase64(all.toString());
    }
}
