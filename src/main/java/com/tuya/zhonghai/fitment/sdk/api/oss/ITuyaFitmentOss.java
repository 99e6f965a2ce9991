/*
 * Contract for compressing a bitmap at a given quality and uploading it, with the result reported
 * through a callback.
 */
package com.tuya.zhonghai.fitment.sdk.api.oss;

import android.graphics.Bitmap;

public interface ITuyaFitmentOss {

    void ImageUpload(int quality, Bitmap bitmap, IResultUploadCallback callback);
}
