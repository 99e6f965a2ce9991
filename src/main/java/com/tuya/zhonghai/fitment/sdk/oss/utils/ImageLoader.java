package com.tuya.zhonghai.fitment.sdk.oss.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;

public class ImageLoader {
    public static final String LOGTAG = "ImageLoader";

    /**
     * Throws if uri or context is null. Returns null when the stream cannot be opened or its state
     * is invalid.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri == null || context == null) {
            throw new IllegalArgumentException("bad argument to loadBitmap");
        }
        try {
            return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            String str = "FileNotFoundException for " + uri + e;
            return null;
        } catch (IllegalStateException e2) {
            String str2 = "IllegalStateException for " + uri + e2;
            return null;
        }
    }
}
