/*
 * Shrinks a bitmap by re-encoding it as JPEG at falling quality until the encoded bytes fit a
 * kilobyte limit, then decodes those bytes into a new bitmap of the same pixel size.
 */
package com.tuya.smart.xhzj_home_ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    //压缩图片
    public static Bitmap compressImageToBitmap(Bitmap image, int maxkb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 按100%质量压缩，把压缩后的数据存放到baos中

        // Integer division truncates, so with maxkb 200 a 200.9 KB result already stops the loop;
        // quality runs 100, 100, 90 … 0 and the loop breaks after the pass at 0 whatever the size.
        while (baos.toByteArray().length / 1024 > maxkb) { // 循环判断如果压缩后图片是否大于指定kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 按quality%压缩，把压缩后的数据存放到baos中
            if (quality > 0) {
                quality -= 10;// 每次都减少10
            } else {
                break;
            }
        }
        byte[] imageSource = baos.toByteArray();
        return BitmapFactory.decodeByteArray(imageSource, 0, imageSource.length); // 把压缩后的数据解码为Bitmap
    }
}
