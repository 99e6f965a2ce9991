package com.tuya.activator.fusion.ui.api

import com.tuya.smart.api.service.MicroService

/**
 * 三方插件配网 UI 层，插件层的入口服务
 */
abstract class ActivatorFusionUiService : MicroService(), IActivatorFusionUi {
}
