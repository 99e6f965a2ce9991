/*
 * Receives the outcome of an image upload: the resulting URL, or an error code and message.
 */
package com.tuya.zhonghai.fitment.sdk.api.oss;

public interface IResultUploadCallback {
    void onSuccess(String url);
    void onError(String code, String error);
}
