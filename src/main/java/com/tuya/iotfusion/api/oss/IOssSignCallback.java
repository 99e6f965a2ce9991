/*
 * Receives the OssSignInfo that IUploadHelper.requestOssSign fetches and hands back.
 */
package com.tuya.iotfusion.api.oss;

public interface IOssSignCallback {
    void onOssSignInfoGet(OssSignInfo ossSignInfo);
}
