package com.syteno.stencil.debug;

import android.app.Application;

import com.syteno.stencil.app.ApiConfig;
import com.tuya.smart.api.service.MicroService;

/**
 * Debug builds' settings: a(app) prepares them, b() is the environment, c() a custom API host
 * (empty for none), d() whether packet capture is allowed.
 */
public abstract class AbstractDebugConfigService extends MicroService {

    public abstract void a(Application application);

    public abstract ApiConfig.EnvConfig b();

    public abstract String c();

    public abstract boolean d();
}
