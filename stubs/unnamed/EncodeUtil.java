// Stand-in for the zh partner SDK's unnamed.EncodeUtil (not in the first commit): URL-encodes a value (UTF-8).
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
