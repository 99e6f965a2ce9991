package com.tuya.smart.uikit.internal;

import java.util.Map;

/**
 * view_suite_config.json: for each view interface name, the class that implements it.
 */
public class ViewConfigBean {
    public Map<String, String> configMap;

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public void setConfigMap(Map<String, String> configMap) {
        this.configMap = configMap;
    }
}
