// Stand-in for OPPO's (HeyTap) push SDK entry com.heytap.msp.push.HeytapPushManager (not served): registering
// with an app key and secret answers code 0 and a register id; without them it answers an error code.
package com.heytap.msp.push;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    public static final int CODE_APP_KEY_INVALID = -2;
    private static ICallBackResultService callback;

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService resultService) {
        callback = resultService;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            resultService.onRegister(CODE_APP_KEY_INVALID, "app key or secret missing");
        } else {
            resultService.onRegister(0, "oppo-" + UUID.randomUUID());
        }
    }

    public static void unRegister() {
        if (callback != null) {
            callback.onUnRegister(0);
            callback = null;
        }
    }
}
