/*
 * Runs SDK setup. initSdk resolves the URLs from GlobalFlags, initialises preferences, makes sure
 * a random string is stored for the user, and then starts authentication, whose result goes to the
 * given listener. clearSession blanks the stored session keys, and setDebugMode writes the global
 * log flag.
 */
package com.albelio.sdk.core;

import android.text.TextUtils;

import com.albelio.sdk.auth.UserAuthRequest;
import com.albelio.sdk.core.config.ApiUrls;
import com.albelio.sdk.core.config.GlobalFlags;
import com.albelio.sdk.util.Logger2;
import com.albelio.sdk.util.PrefsUtils;
import com.albelio.sdk.mini.api.FiksCommonListener;
import com.albelio.sdk.mini.bean.SdkConfig;

public class SdkManager {

    public void initSdk(SdkConfig sdkConfig, FiksCommonListener listener) {
        ApiUrls.resolveUrls();
        PrefsUtils.init(sdkConfig.application);
        // The random string is created only once per userId and then kept, so appRandom stays the
        // same across inits for that user.
        if (TextUtils.isEmpty(PrefsUtils.getDefault().
                getString(sdkConfig.userId + "sdkRandom", ""))) {
            PrefsUtils.getDefault().putString2(sdkConfig.userId + "sdkRandom", PrefsUtils.randomString(10));
        }
        UserAuthRequest.sendAuthRequest(sdkConfig.appId, sdkConfig.appKey, sdkConfig.appSecret, sdkConfig.userId,listener);
    }

    /**
     * 清空缓存内容 临时token
     */
    public void clearSession() {
        Logger2.debug("destroy 清除token");
        // The keys are overwritten with empty strings, not removed.
        PrefsUtils.getDefault().putString2("phone", "");
        PrefsUtils.getDefault().putString2("access_token", "");
        PrefsUtils.getDefault().putString2("familyId", "");
        PrefsUtils.getDefault().putString2("user_id", "");

    }

    /**
     * @param open  debug 模式 打印log 开关
     */
    public void setDebugMode(boolean open) {
        GlobalFlags.debugMode = open;
    }

}
