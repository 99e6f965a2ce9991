package com.tuya.smart.push.api;

import com.tuya.smart.api.service.MicroService;

/** Whether this phone can take OPPO push. */
public abstract class OppoService extends MicroService {
    public abstract boolean isSupportOppoPush();
}
