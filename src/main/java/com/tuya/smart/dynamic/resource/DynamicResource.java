package com.tuya.smart.dynamic.resource;

import android.content.Context;

import com.tuya.android.dynamic_resource_api.AbsTuyaResourceService;
import com.tuya.smart.api.MicroContext;

/**
 * The dynamic-resource kit's shared state: the service of resources delivered after install and
 * the language debug switches (both null while the kit is not set up), and the app's own context.
 */
public final class DynamicResource {
    public static AbsTuyaResourceService mResourceService;
    public static DebugModeManager mDebugModeManager;

    private DynamicResource() {
    }

    /** The application context, not wrapped by the kit. */
    public static Context getBaseOriginContext() {
        return MicroContext.getApplication();
    }

    /** Where downloaded strings come from: the language they are in. */
    public interface ResourceLoader {
        String getLanguage();
    }

    /** Asked before dynamic resources are used; true keeps the packaged ones. */
    public interface IDynamicInterceptor {
        boolean intercept();
    }
}
