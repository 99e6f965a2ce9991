// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): the loaded item of a configuration
// path (com.tuya.smart.android.tangram.model.TuyaJson), read through the configuration store TuyaConfig.
package com.tuya.smart.android.tangram.model;

import com.tuya.smart.android.tangram.api.TuyaConfig;

public class TuyaJson {
    public volatile boolean valid = true;
    private final TuyaConfig config;

    public TuyaJson(TuyaConfig config) {
        this.config = config;
    }

    public Object getInData(String field) {
        return config.value(field);
    }
}
