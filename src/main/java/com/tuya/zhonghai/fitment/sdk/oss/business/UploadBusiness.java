/*
 * Asks the backend for a signed storage upload authorisation. It posts the file name, type, method
 * and business tag to version 2.0 of the storage upload-sign API and delivers the parsed
 * StorageSign asynchronously to the listener.
 */
package com.tuya.zhonghai.fitment.sdk.oss.business;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

public class UploadBusiness extends Business {
    /**
     * 获取上传权限接口
     */
    public static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";

    /**
     * 文件上传获取权限
     */
    public void getStorageUploadSign(String uploadFileName, String type, String method,
                                     String biz, ResultListener<StorageSign> resultListener) {
        TuyaApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "2.0");
        // Marks the request as needing a logged-in session; the listener then gets either the
        // parsed StorageSign or a failure.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, resultListener);
    }
}
