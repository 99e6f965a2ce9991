package unnamed;

import com.google.zxing.common.BitMatrix;

/**
 * The dark/light modules of an encoded code, by pixel.
 */
public class QrPixelMatrix {
    public final BitMatrix matrix;

    public QrPixelMatrix(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public boolean get(int x, int y) {
        return matrix.get(x, y);
    }

    public int getWidth() {
        return matrix.getWidth();
    }

    public int getHeight() {
        return matrix.getHeight();
    }
}
