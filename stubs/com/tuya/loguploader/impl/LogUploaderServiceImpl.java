// Stand-in for the log-upload SDK's service (com.tuya.loguploader, not in the first commit, not
// served): each file of the SDK's log folder (DotDog.logDir) is signed for upload by the cloud
// (tuya.m.storage.upload.sign, biz "log") and PUT through the SDK's request client into the cloud
// stand-in's object storage; each uploaded file's object key is reported through onProcess.
// No log file, no session or a refused upload ends in onFailed. Callbacks run on the main thread.
package com.tuya.loguploader.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.loguploader.api.LogUploadCallback;
import com.tuya.loguploader.api.LogUploaderService;
import com.tuya.loguploader.init.DotDog;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.cloud.Cloud;
import standin.cloud.CloudException;

public class LogUploaderServiceImpl extends LogUploaderService {

    @Override
    public void uploadLog(Context context, final LogUploadCallback callback) {
        final File[] files = DotDog.logDir(context).listFiles();
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (files == null || files.length == 0) {
                    fail(callback, "NO_LOG_FILE", "no log file to upload");
                    return;
                }
                Arrays.sort(files);
                for (File file : files) {
                    try {
                        JSONObject post = new JSONObject();
                        post.put("uploadFileName", file.getName());
                        post.put("type", "file");
                        post.put("method", "PUT");
                        post.put("biz", "log");
                        JSONObject sign = (JSONObject) Cloud.call("tuya.m.storage.upload.sign", "2.0", post,
                                new HashMap<String, String>(), true);
                        Request request = new Request.Builder().url(sign.getString("url"))
                                .put(RequestBody.create(MediaType.parse("text/plain"), file)).build();
                        try (Response response = TuyaSmartNetWork.getOkHttpClient().newCall(request).execute()) {
                            if (response.code() != 200) {
                                fail(callback, String.valueOf(response.code()), "upload refused");
                                return;
                            }
                        }
                        final String key = sign.getString("objectKey");
                        Cloud.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProcess(key);
                            }
                        });
                    } catch (CloudException e) {
                        fail(callback, e.code, e.getMessage());
                        return;
                    } catch (Exception e) {
                        fail(callback, "-1", e.getMessage());
                        return;
                    }
                }
                Cloud.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        }).start();
    }

    private static void fail(final LogUploadCallback callback, final String code, final String message) {
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code, message);
            }
        });
    }
}
