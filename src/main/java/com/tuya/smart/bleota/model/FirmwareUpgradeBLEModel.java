/*
 * Reports back only through messages on mHandler, the handler given to the constructor. The OTA
 * check answers with a list of BLEUpgradeBean; the download writes one package into the cache
 * directory on a new thread and answers with its version and path.
 */
package com.tuya.smart.bleota.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import unnamed.MessageBuilder;

/**
 * A bluetooth device's firmware modules (the SDK's OTA info) and the download of a module's package
 * into the app's cache, on a worker thread.
 */
public class FirmwareUpgradeBLEModel extends BaseModel implements IFirmwareUpgradeBLEModel {
    public static final int MSG_CHECK_SUCCESS = 1001;
    public static final int MSG_CHECK_FAILURE = 1002;
    public static final int MSG_DOWNLOAD_FAILURE = 1003;
    public static final int MSG_DOWNLOAD_SUCCESS = 1004;

    public final Context mContext;

    public FirmwareUpgradeBLEModel(Context context, SafeHandler handler) {
        super(context, handler);
        mContext = context;
    }

    @Override
    public void bleFirmwareUpgradeCheck(String devId) {
        TuyaHomeSdk.newOTAInstance(devId).getOtaInfo(new ITuyaDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> result) {
                // Serializing the SDK's UpgradeInfoBean list to JSON and parsing it back as
                // BLEUpgradeBean copies the fields that share a name into the bluetooth bean type.
                ArrayList<BLEUpgradeBean> beans = new ArrayList<>(JSON.parseArray(JSON.toJSONString(result), BLEUpgradeBean.class));
                mHandler.sendMessage(MessageBuilder.getMessage(MSG_CHECK_SUCCESS, new Result(beans)));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The error code and message are dropped; the receiver learns only that the check
                // failed.
                mHandler.sendEmptyMessage(MSG_CHECK_FAILURE);
            }
        });
    }

    @Override
    public void downloadUpgradePackage(final BLEUpgradeBean bean) {
        // With no url there is nothing to fetch, so the failure is reported at once and no thread
        // is started.
        if (bean.getUrl() == null) {
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILURE);
            return;
        }
        // The name is built from type and version, so downloading the same module and version
        // again writes to the same file.
        final File file = new File(mContext.getCacheDir(), "ble_ota_" + bean.getType() + "_" + bean.getVersion());
        // execute blocks until the response arrives, so the request runs on its own new thread
        // instead of the caller's.
        new Thread(() -> {
            Request request = new Request.Builder().url(bean.getUrl()).build();
            // try-with-resources closes the response and the output stream on every path out of
            // the block, including the early return and exceptions.
            try (Response response = TuyaSmartNetWork.getOkHttpClient().newCall(request).execute();
                 FileOutputStream out = new FileOutputStream(file)) {
                if (!response.isSuccessful() || response.body() == null) {
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILURE);
                    return;
                }
                // The whole body is read into memory before it is written to the file.
                out.write(response.body().bytes());
                // Joins version and absolute path with '#'; version 1.2.0 gives "1.2.0#" followed
                // by the file's path.
                mHandler.sendMessage(MessageBuilder.getMessage(MSG_DOWNLOAD_SUCCESS,
                        new Result(bean.getVersion() + "#" + file.getAbsolutePath())));
            } catch (IOException e) {
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILURE);
            }
        }).start();
    }

    @Override
    public void onDestroy() {
    }
}
