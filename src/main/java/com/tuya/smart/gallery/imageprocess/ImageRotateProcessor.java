/*
 * A Fresco postprocessor that rotates a decoded bitmap by a fixed number of degrees before it is
 * shown. The angle and Uri come from the constructor, and the name reflects both.
 */
package com.tuya.smart.gallery.imageprocess;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Turns a decoded gallery image upright by its recorded rotation (degrees).
 */
public class ImageRotateProcessor extends BasePostprocessor {
    private final Uri uri;
    private final int orientation;

    public ImageRotateProcessor(Uri uri, int orientation) {
        this.uri = uri;
        this.orientation = orientation;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap source, PlatformBitmapFactory bitmapFactory) {
        // Multiples of 360, such as 0, 360 or -360, leave the image as is, so the base
        // postprocessor does the default work.
        if (orientation % 360 == 0) {
            return super.process(source, bitmapFactory);
        }
        Matrix matrix = new Matrix();
        // For 90 degrees, a 400×300 source comes out 300×400; the final true filters the bitmap
        // while rotating.
        matrix.postRotate(orientation);
        return bitmapFactory.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public String getName() {
        // Built from the Uri and the angle, so processors for different images or rotations get
        // different names.
        return "ImageRotateProcessor:" + uri + ":" + orientation;
    }
}
