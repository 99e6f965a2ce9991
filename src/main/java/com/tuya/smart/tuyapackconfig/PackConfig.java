/*
 * Reads OEM pack settings through the TangramApiService found via MicroContext, returning the
 * caller's default while no service is registered. The service is looked up lazily and cached in
 * an AtomicReference.
 */
package com.tuya.smart.tuyapackconfig;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.tuyatangramapi.TangramApiService;

import java.util.concurrent.atomic.AtomicReference;

/**
 * pack config toolkit needs the tangram-kit.
 */
public final class PackConfig {

    public static AtomicReference<TangramApiService> serviceRef = new AtomicReference<>();

    public static boolean getBoolean(String configKey, boolean defaultValue) {
        TangramApiService service = PackConfig.getService();
        if (service == null) {
            return defaultValue;
        } else {
            // Values are read under the "oem:config" path, with the default handed on to the
            // service as well.
            return service.path("oem:config").valueBoolean(configKey, defaultValue);
        }
    }

    public static String getString(String configKey, String defaultValue) {
        TangramApiService service = PackConfig.getService();
        if (service == null) {
            return defaultValue;
        } else {
            return service.path("oem:config").valueString(configKey, defaultValue);
        }
    }

    public static TangramApiService getService() {
        // Until a service is found, every call repeats the lookup; if two threads race,
        // compareAndSet keeps the first cached service and both return it.
        if (serviceRef.get() == null) {
            TangramApiService service = (TangramApiService) MicroContext.getServiceManager()
                    .findServiceByInterface(TangramApiService.class.getName());
            if (service != null) {
                serviceRef.compareAndSet(null, service);
            }
        }
        return serviceRef.get();
    }
}
