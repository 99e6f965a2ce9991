/*
 * Declares the security MQTT service for one home. Two suspend calls hand back channels of device
 * status and family update beans, or null. A gateway query reports through a callback whether a
 * device is ignored in a mode. Gateway and protocol listeners are added and removed per gid, and
 * onDestroy, from IService, releases what the service holds.
 */
package com.tuya.smart.homearmed.data.service

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener
import kotlinx.coroutines.channels.Channel

/**
 * The home security mqtt calls, one home (gid) at a time.
 */
interface IMqttService : IService {
    suspend fun getDeviceStatus(): Channel<DeviceStatusBean>?

    suspend fun getFamilyUpdateStatus(): Channel<FamilyStatusBean>?

    fun queryIgnoreDeviceFromGateway(gid: Long, deviceId: String, mode: ArmModeStatus, callback: ITuyaResultCallback<Boolean>)

    fun registerGatewayListener(gid: Long, listener: ITuyaGatewayListener)

    fun registerProtocolListener(gid: Long, listener: ITuyaProtocolListener)

    fun unRegisterGatewayListener(gid: Long, listener: ITuyaGatewayListener)

    fun unRegisterProtocolListener(gid: Long, listener: ITuyaProtocolListener)

}
