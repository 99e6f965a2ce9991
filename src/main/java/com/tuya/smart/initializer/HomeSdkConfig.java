/*
 * Answers the network SDK's config queries from the TuyaConfig store under the path
 * stencil:sdkconfig, passing each key and default straight through.
 */
package com.tuya.smart.initializer;

import com.tuya.smart.android.network.api.IHomeSdkConfig;
import com.tuya.smart.android.tangram.api.TuyaConfig;

public class HomeSdkConfig implements IHomeSdkConfig {

    /**
     * All three lookup methods read from this one path.
     */
    public static final String SDK_CONFIG = "stencil:sdkconfig";

    @Override
    public boolean valueBoolean(String key, boolean defVale) {
        return TuyaConfig.path(SDK_CONFIG).valueBoolean(key, defVale);
    }

    @Override
    public int valueInteger(String key, int defVale) {
        return TuyaConfig.path(SDK_CONFIG).valueInt(key, defVale);
    }

    @Override
    public String valueString(String key, String defVale) {
        return TuyaConfig.path(SDK_CONFIG).valueString(key, defVale);
    }
}
