/*
 * Opens a content Uri through the context's ContentResolver and decodes it into a Bitmap,
 * returning null when the Uri cannot be opened.
 */
package com.tuya.zhonghai.fitment.sdk.oss.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    public static final String LOGTAG = "ImageLoader";

    public static Bitmap loadBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        // Missing arguments throw, unlike an unopenable Uri, which yields null.
        if (uri == null || context == null) {
            throw new IllegalArgumentException("bad argument to loadBitmap");
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Options pass straight to BitmapFactory; with inJustDecodeBounds set, the result is
            // null but the options receive the image size.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
