// Stand-in for Xiaomi's push SDK client com.xiaomi.mipush.sdk.MiPushClient (not served): registering with an
// app id and key gives the phone a registration id; without them the Xiaomi service refuses.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            regId = null;
            return;
        }
        regId = "mi-" + UUID.randomUUID();
    }

    public static String getRegId(Context context) {
        return regId;
    }
}
