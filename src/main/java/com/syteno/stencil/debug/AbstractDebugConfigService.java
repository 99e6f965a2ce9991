package com.syteno.stencil.debug;

import android.app.Application;

import com.syteno.stencil.app.ApiConfig;
import com.tuya.smart.api.service.MicroService;

/**
 * Debug builds' settings: init(app) prepares them, getEnvConfig() is the environment, getCustomHost()
 * a custom API host (empty for none), isPacketCaptureEnabled() whether packet capture is allowed.
 */
public abstract class AbstractDebugConfigService extends MicroService {

    public abstract void init(Application application);

    public abstract ApiConfig.EnvConfig getEnvConfig();

    public abstract String getCustomHost();

    public abstract boolean isPacketCaptureEnabled();
}
