// Stand-in for Huawei's HMS push entry com.huawei.hms.aaid.HmsInstanceId (not served): a token for an app id
// and scope; the same one for the same app on this phone; no app id is refused.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static String token;

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public synchronized String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("app id missing");
        }
        if (token == null) {
            token = "hms-" + UUID.randomUUID();
        }
        return token;
    }
}
