/*
 * Forwards gateway queries, real-time status streams and listener registration to a lazily created
 * IMqttService, adding no logic of its own. Device and family status come back as coroutine
 * Channels that may be null, for callers to receive from. Protocol and gateway listeners are
 * registered per home id, and each register call has a matching unregister that takes the same gid
 * and listener. onDestroy passes teardown on to the service.
 */
package com.tuya.smart.homearmed.data.repository

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.service.DeviceStatusBean
import com.tuya.smart.homearmed.data.service.FamilyStatusBean
import com.tuya.smart.homearmed.data.service.IMqttService
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener
import kotlinx.coroutines.channels.Channel

class MqttRepository : IRepository {

    private val mqttService: IMqttService by lazy(mqttServiceInitializer)

    /**
     * Returns nothing, so the Boolean answer reaches the caller only through callback.
     */
    fun queryIgnoreDeviceFromGateway(
        gid: Long, deviceId: String, mode: ArmModeStatus, callback: ITuyaResultCallback<Boolean>
    ) {
        mqttService.queryIgnoreDeviceFromGateway(gid, deviceId, mode, callback)
    }

    /**
     * Suspends while the service supplies the channel; callers must handle a null result before
     * receiving.
     */
    suspend fun getDeviceStatus(): Channel<DeviceStatusBean>? {
        return mqttService.getDeviceStatus()
    }

    suspend fun getFamilyStatus(): Channel<FamilyStatusBean>? {
        return mqttService.getFamilyUpdateStatus()
    }

    fun registerProtocolListener(gid: Long, listener: ITuyaProtocolListener) {
        mqttService.registerProtocolListener(gid, listener)
    }

    fun unRegisterProtocolListener(gid: Long, listener: ITuyaProtocolListener) {
        mqttService.unRegisterProtocolListener(gid, listener)
    }

    fun registerGatewayListener(gid: Long, listener: ITuyaGatewayListener) {
        mqttService.registerGatewayListener(gid, listener)
    }

    fun unRegisterGatewayListener(gid: Long, listener: ITuyaGatewayListener) {
        mqttService.unRegisterGatewayListener(gid, listener)
    }

    /**
     * Unlike ModeSettingRepository, this repository's teardown is delegated to the service.
     */
    override fun onDestroy() {
        mqttService.onDestroy()
    }
}
