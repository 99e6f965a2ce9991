package com.tuya.smart.api.loginapi;

import com.tuya.smart.api.service.MicroService;

/**
 * The splash module's service: whether the app's experience (try-out) period has run out.
 */
public abstract class SplashService extends MicroService {

    public abstract boolean isExpire();
}
