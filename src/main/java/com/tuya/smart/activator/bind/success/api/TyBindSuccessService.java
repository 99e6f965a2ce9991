package com.tuya.smart.activator.bind.success.api;

import com.tuya.smart.activator.bind.success.api.interfaces.IBindSuccessService;
import com.tuya.smart.api.service.MicroService;

/**
 * The service behind TyBindSuccessManager ("services" of assets/modules/pairing.json).
 */
public abstract class TyBindSuccessService extends MicroService implements IBindSuccessService {
}
