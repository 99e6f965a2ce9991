package com.tuya.smart.push.api;

import com.tuya.smart.api.service.MicroService;

/** Whether this phone can take vivo push. */
public abstract class VivoService extends MicroService {
    public abstract boolean isSupportVivoPush();
}
