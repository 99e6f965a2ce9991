package com.tuya.smart.api.service;

/**
 * Base of every service found through {@link MicroServiceManager}.
 */
public abstract class MicroService {

    /** Called when a user of the service is done with it; services that hold resources release them here. */
    public void onDestroy() {
    }
}
