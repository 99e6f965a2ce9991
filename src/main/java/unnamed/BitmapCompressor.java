/*
 * Re-encodes a bitmap as JPEG at falling quality until its size in whole kilobytes, rounded down,
 * is within maxKbSize.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    public static byte[] compressToJpegBytes(Bitmap original, int maxKbSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        original.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Stop once the quality would leave the valid 0..100 range
        while (baos.toByteArray().length / 1024 > maxKbSize && quality >= 0) {
            baos.reset();
            original.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Runs down to quality 0; after that the last bytes are returned even if still over
            // the limit.
            quality -= 10;
        }
        return baos.toByteArray();
    }
}
