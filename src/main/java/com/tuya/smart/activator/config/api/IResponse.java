package com.tuya.smart.activator.config.api;

/**
 * Told of the devices a discovery scan finds.
 */
public interface IResponse {
    void onResponse(Object result);
}
