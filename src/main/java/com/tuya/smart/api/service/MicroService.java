package com.tuya.smart.api.service;

/**
 * Base of every service found through {@link MicroServiceManager}.
 */
public abstract class MicroService {
}
