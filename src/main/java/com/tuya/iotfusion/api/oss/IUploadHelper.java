/*
 * Upload hooks: get signing data through a callback, then report an object key or an error.
 */
package com.tuya.iotfusion.api.oss;

public interface IUploadHelper {

    void requestOssSign(IOssSignCallback mOssSignCallback);

    void onUploadSuccess(String ossKey);

    void onUploadError(String code, String error);
}
