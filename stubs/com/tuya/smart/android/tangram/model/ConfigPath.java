// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): a configuration path such as
// "/app/splash" (com.tuya.smart.android.tangram.model.ConfigPath); equal paths name the same item.
package com.tuya.smart.android.tangram.model;

public final class ConfigPath {
    public final String path;

    private ConfigPath(String path) {
        this.path = path;
    }

    public static ConfigPath parse(String path) {
        return new ConfigPath(path == null ? "" : path.trim());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigPath && ((ConfigPath) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
