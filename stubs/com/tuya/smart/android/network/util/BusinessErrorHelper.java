// Stand-in for the cloud SDK's com.tuya.smart.android.network.util.BusinessErrorHelper (not in the
// first commit): sorts a request's error code into the tip types of the app's network error handler.
package com.tuya.smart.android.network.util;

public class BusinessErrorHelper {
    /** The phone has no network. */
    public static final String NETWORK_UNAVAILABLE = "NETWORK_UNAVAILABLE";
    /** The request did not reach the cloud or got no answer. */
    public static final String REQUEST_FAILED = "REQUEST_FAILED";
    /** The cloud's certificate is not trusted. */
    public static final String CERTIFICATE_ERROR = "SSL_CERTIFICATE_ERROR";

    /** 1 network unavailable, 2 request failed, 3 certificate error, -1 any other code. */
    public static int getErrorTypeByCode(String code) {
        if (NETWORK_UNAVAILABLE.equals(code)) {
            return 1;
        }
        if (REQUEST_FAILED.equals(code)) {
            return 2;
        }
        if (CERTIFICATE_ERROR.equals(code)) {
            return 3;
        }
        return -1;
    }
}
