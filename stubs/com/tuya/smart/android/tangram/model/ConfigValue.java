// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): the value of a configuration field
// (com.tuya.smart.android.tangram.model.ConfigValue); NONE when the path is unknown.
package com.tuya.smart.android.tangram.model;

public final class ConfigValue {
    public static final ConfigValue NONE = new ConfigValue(null);

    public final Object value;

    public ConfigValue(Object value) {
        this.value = value;
    }
}
