// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): one field of a configuration path
// (com.tuya.smart.android.tangram.model.ConfigKey), the key ConfigManager files its callbacks under.
package com.tuya.smart.android.tangram.model;

public final class ConfigKey {
    public final ConfigPath path;
    public final String field;

    public ConfigKey(ConfigPath path, String field) {
        this.path = path;
        this.field = field;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConfigKey)) {
            return false;
        }
        ConfigKey other = (ConfigKey) o;
        return path.equals(other.path) && (field == null ? other.field == null : field.equals(other.field));
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + (field == null ? 0 : field.hashCode());
    }
}
