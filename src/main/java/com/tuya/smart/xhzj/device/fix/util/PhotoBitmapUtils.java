/*
 * Corrects the orientation of a photo file on disk. amendRotatePhoto reads the EXIF orientation
 * tag from the path, decodes the pixels through a content URI, rotates them when the angle is
 * nonzero, and writes the result back over the same path. Each helper falls back quietly on
 * failure, returning the input path, a null bitmap or zero degrees instead of throwing.
 */
package com.tuya.smart.xhzj.device.fix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoBitmapUtils {
    /**
     * 根据文件路径和图片uri设置bitmap，并根据路径旋转图片方向
     */
    public static String amendRotatePhoto(String filePath, Uri localUri, Context context) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        // 解析图片旋转角度
        int angle = readPictureDegree(filePath);
        // The angle comes from the path but the pixels come from the URI, so both must name the
        // same image. An undecodable URI leaves the file untouched.
        Bitmap bm = getBitmapFromUri(localUri, context);
        if (bm == null) {
            return filePath;
        }
        // 旋转图片角度
        Bitmap rotaBitmap = null;
        // An upright photo (angle 0) is not rewritten, and the original path is returned.
        if (angle != 0) {
            rotaBitmap = rotaingImageView(angle, bm);
        }
        if (rotaBitmap != null) {
            // This overwrites the original file, and it yields null instead of the path if the
            // write fails.
            filePath = savePhotoToSD(rotaBitmap, filePath);
        }
        return filePath;
    }

    /**
     * 根据uri生成bitmap
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        Bitmap bitmap = null;
        try {
            // Any exception is printed and produces a null result.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 获得图片旋转的角度信息
     *
     * @param filePath 图片路径
     * @return 图片角度
     */
    public static int readPictureDegree(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation values map to angles; for example,
            // ORIENTATION_ROTATE_270 gives 270. Flipped, transposed or unknown orientations fall
            // through to 0, as does an unreadable file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片为正
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // A 90 or 270 degree turn swaps width and height, so a 4000x3000 image becomes 3000x4000.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }
        if (resizedBitmap == null) {
            resizedBitmap = bitmap;
        }
        // The input is recycled only when a new bitmap replaced it, so callers must use the
        // returned bitmap, never the argument.
        if (bitmap != resizedBitmap) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * 图片写入本地
     */
    public static String savePhotoToSD(Bitmap bitmap, String picPath) {
        if (bitmap == null) {
            return picPath;
        }
        if (TextUtils.isEmpty(picPath)) {
            return picPath;
        }
        FileOutputStream fos = null;
        try {
            // Any existing file at picPath is replaced with a full-quality JPEG.
            fos = new FileOutputStream(picPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            picPath = null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // The bitmap is recycled even when saving fails, so this call always consumes it.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return picPath;
    }
}
