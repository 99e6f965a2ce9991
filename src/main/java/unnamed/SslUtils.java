package unnamed;

import android.content.Context;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The TLS socket factory of the JD long connection: the platform's, which checks the server's certificate
 * against the system's trusted ones.
 */
public final class SslUtils {
    private SslUtils() {
    }

    public static SSLSocketFactory getSocketFactory(Context context) {
        return SSLSocketFactory.getSocketFactory();
    }
}
