package com.tuya.zhonghai.fitment.sdk.oss.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    /**
     * The limit i is in KB, using integer division. For example, 1500 bytes counts as 1. Quality
     * drops by 10 per retry, and the first retry still uses 100.
     */
    public static byte[] compressImageOnByteArray(Bitmap bitmap, int i) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        int i2 = 100;
        while (true) {
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            if (byteArray.length / 1024 <= i || i2 < 0) {
                return byteArray;
            }
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, i2, byteArrayOutputStream);
            i2 -= 10;
        }
    }
}
