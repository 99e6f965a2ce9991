// Stand-in for the mimemex SDK's com.mimemex.iot.utils.ThirdManufacturerUtil (not in the first commit):
// the partner-platform URLs that take the plain "Authorization" header (the open-api paths).
package com.mimemex.iot.utils;

public final class ThirdManufacturerUtil {
    private ThirdManufacturerUtil() {
    }

    public static boolean isSpecialUrl(String url) {
        return url != null && url.contains("/open-api/");
    }
}
