package com.tuya.smart.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Pictures the camera pages keep as files.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** The picture in the file, null if there is none. */
    public static Bitmap getImage(String path) {
        return path != null && new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }
}
