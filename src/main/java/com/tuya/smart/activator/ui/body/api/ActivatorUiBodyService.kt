package com.tuya.smart.activator.ui.body.api

import com.tuya.smart.api.service.MicroService

/**
 * The service behind ActivatorUiBody ("services" of assets/modules/pairing.json).
 */
abstract class ActivatorUiBodyService : MicroService(), IActivatorUiBody
