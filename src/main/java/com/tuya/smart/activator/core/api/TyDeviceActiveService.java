package com.tuya.smart.activator.core.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The service behind TyDeviceActivator ("services" of assets/modules/pairing.json).
 */
public abstract class TyDeviceActiveService extends MicroService implements ITyActivator {
}
