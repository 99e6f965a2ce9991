// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.PhoneUtil (not in the first commit):
// the phone's random install ids, made once per process.
package com.tuya.smart.android.common.utils;

import java.util.UUID;

public class PhoneUtil {
    private static final String ID1 = UUID.randomUUID().toString().replace("-", "");
    private static final String ID2 = UUID.randomUUID().toString().replace("-", "");

    public static String getRandomId1() {
        return ID1;
    }

    public static String getRandomId2() {
        return ID2;
    }

    /** This phone's id for the cloud: one random id per app process. */
    public static String getDeviceID(android.content.Context context) {
        return ID1;
    }
}
