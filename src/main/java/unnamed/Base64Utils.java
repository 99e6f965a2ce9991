package unnamed;

import android.util.Base64;

/**
 * Base64 text of bytes (no line breaks), as the JD device cache stores an access key.
 */
public final class Base64Utils {
    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
