/*
 * Encodes text through ZXing's MultiFormatWriter, which picks the encoder for the requested
 * format, and wraps the resulting BitMatrix in a QrPixelMatrix.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.util.Map;

/**
 * Encodes text as a code image of the given size.
 */
public class QrImageWriter {

    public QrPixelMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                Map<EncodeHintType, ?> hints) throws WriterException {
        // ZXing throws for a format it has no encoder for or text it cannot encode.
        return new QrPixelMatrix(new MultiFormatWriter().encode(contents, format, width, height, hints));
    }
}
