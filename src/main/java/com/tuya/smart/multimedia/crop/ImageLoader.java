/*
 * Holds static helpers only, and the private constructor stops instances. getMetadataRotation
 * opens the Uri through the content resolver and turns its EXIF orientation tag into a clockwise
 * angle.
 */
package com.tuya.smart.multimedia.crop;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what the picker's pictures say about themselves.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** The clockwise turn (0, 90, 180, 270) the picture's EXIF orientation asks for; 0 when it has none. */
    public static int getMetadataRotation(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null stream is treated like a picture without the tag.
            if (in == null) {
                return 0;
            }
            // A missing tag reads as ORIENTATION_NORMAL, and the flipped or transposed values also
            // fall to default, so only the three plain turns give a non-zero angle.
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable stream or EXIF block gives 0 instead of failing the caller.
            return 0;
        }
    }
}
