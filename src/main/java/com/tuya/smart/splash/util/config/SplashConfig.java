/*
 * Reports whether the splash ad is enabled. It reads the boolean AD_STATUS under the
 * login:splash_ad_status config path and passes true as the default.
 */
package com.tuya.smart.splash.util.config;

import com.tuya.smart.android.tangram.api.TuyaConfig;

/**
 * 一些配置
 */
public class SplashConfig {
    public static final String PATH_AD_STATUS = "login:splash_ad_status";
    public static final String KEY_AD_STATUS = "AD_STATUS";

    public static boolean isSupportAd() {
        boolean isSupportSplashAd = TuyaConfig.path(PATH_AD_STATUS)
                .valueBoolean(KEY_AD_STATUS, true);
        return isSupportSplashAd;
    }
}
