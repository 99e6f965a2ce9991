/*
 * Renders text as a square QR code bitmap with black modules on a transparent background.
 */
package com.tuya.smart.login.base.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;


public class QRCodeUtils {

    public static Bitmap createQRCode(String str, int widthAndHeight)

            throws WriterException {

        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();

        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        // A margin of 0 removes the quiet zone, so the code fills the requested size edge to edge.
        hints.put(EncodeHintType.MARGIN, 0);

        // The same value is passed for width and height. For example, 300 asks for a 300×300
        // matrix, and the bitmap is then sized from the matrix itself.
        BitMatrix matrix = new MultiFormatWriter().encode(str,

                BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);

        int width = matrix.getWidth();

        int height = matrix.getHeight();

        // New int arrays start at 0, which in ARGB is fully transparent, so only set modules need
        // writing.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {

                if (matrix.get(x, y)) {

                    // The row-major index y * width + x matches the stride of width passed to
                    // setPixels below.
                    pixels[y * width + x] = 0xff000000;

                }

            }

        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,

                Bitmap.Config.ARGB_8888);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;

    }
}
