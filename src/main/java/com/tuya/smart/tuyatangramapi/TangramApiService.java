package com.tuya.smart.tuyatangramapi;

import com.tuya.smart.api.service.MicroService;

/**
 * Remote configuration of the build, read by path (e.g. "oem:config") and key.
 */
public abstract class TangramApiService extends MicroService {

    public interface ConfigPath {
        boolean valueBoolean(String key, boolean defaultValue);

        String valueString(String key, String defaultValue);

        default long valueLong(String key, long defaultValue) {
            return defaultValue;
        }
    }

    public abstract ConfigPath path(String path);
}
