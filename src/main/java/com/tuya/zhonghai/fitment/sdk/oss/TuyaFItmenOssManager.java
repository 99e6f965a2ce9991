/*
 * Uploads a bitmap as an image. It compresses the bitmap to bytes, writes them to a temporary
 * file, then hands that file with a generated name to ImageUploadModel, which fetches an upload
 * signature and PUTs the file. A lazily created shared instance is available through getInstance.
 * A null bitmap or a failed file write is reported as error code 1000.
 */
package com.tuya.zhonghai.fitment.sdk.oss;

import android.graphics.Bitmap;

import com.tuya.zhonghai.fitment.sdk.api.oss.IResultUploadCallback;
import com.tuya.zhonghai.fitment.sdk.api.oss.ITuyaFitmentOss;
import com.tuya.zhonghai.fitment.sdk.oss.model.ImageUploadModel;
import com.tuya.zhonghai.fitment.sdk.oss.utils.FileUtil;
import com.tuya.zhonghai.fitment.sdk.oss.utils.ImageUtil;

import java.io.File;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class TuyaFItmenOssManager implements ITuyaFitmentOss {
    public static TuyaFItmenOssManager mTuyaFitmentOssManager;

    /**
     * Static and atomic, so calls on any instance or thread get distinct temp file suffixes.
     */
    private static final AtomicInteger TEMP_FILE_COUNTER = new AtomicInteger();

    public ImageUploadModel imageModel;

    public static synchronized TuyaFItmenOssManager getInstance() {
        if (mTuyaFitmentOssManager == null) {
            mTuyaFitmentOssManager = new TuyaFItmenOssManager();
        }
        return mTuyaFitmentOssManager;
    }

    public TuyaFItmenOssManager() {
        imageModel = new ImageUploadModel();
    }

    @Override
    public void ImageUpload(int quality, Bitmap bitmap, IResultUploadCallback callback) {
        if (bitmap != null) {
            byte[] smallPicByte = ImageUtil.compressImageOnByteArray(bitmap, quality);
            // The compressed bytes go to a temp path unique to this call, and the upload then reads
            // that same file back.
            String tempPath = FileUtil.getHeadPicTempFilename() + "_" + TEMP_FILE_COUNTER.incrementAndGet();
            boolean isSuccess = FileUtil.byteToFile(smallPicByte,
                    tempPath);
            if (isSuccess) {
                SecureRandom secureRandom = new SecureRandom();
                // The time and a random 0–99 are added as numbers before .png is appended, so a
                // time of 5000 and a draw of 42 give 5042.png.
                String filename = System.currentTimeMillis() + secureRandom.nextInt(100)+".png";
                imageModel.upload(filename, new File(tempPath), callback);
            } else {
                callback.onError("1000", "图片加载失败！");
            }
        } else {
            callback.onError("1000", "图片加载失败！");
        }
    }
}
