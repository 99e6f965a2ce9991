/*
 * Turns device, online-status and family-change callbacks from the device and family
 * micro-services into coroutine channels, and passes gateway queries and listener registrations on
 * to the security SDK. A caller first calls getDeviceStatus or getFamilyUpdateStatus. That call
 * creates a fresh channel, registers this object as a listener and returns the channel. Each later
 * callback launches a coroutine on the main scope that sends a bean into whichever channel is
 * current. onDestroy undoes the registrations, closes both channels and cancels the scope.
 */
package com.tuya.smart.homearmed.data.service.mqtt

import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.service.DeviceStatusBean
import com.tuya.smart.homearmed.data.service.FamilyStatusBean
import com.tuya.smart.homearmed.data.service.IMqttService
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener
import com.tuya.smart.optimus.security.base.sdk.TuyaSecurityBaseSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class MqttService : AbsDeviceServiceListener(), IMqttService, OnDeviceStatusListener,CoroutineScope by MainScope() ,OnFamilyChangeExObserver {

    /**
     * Resolved on first use, so building this object does not touch the SDK.
     */
    private val mTuyaSecurityBaseSdk by lazy { TuyaSecurityBaseSdk.getInstance() }
    private val mDeviceService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)
    }

    private val mAbsFamilyService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    }

    /**
     * Null until getDeviceStatus runs, and events that arrive before then are dropped by the safe
     * call. Each getDeviceStatus call replaces it, and callbacks send only to the newest channel.
     */
    var channel: Channel<DeviceStatusBean>? = null
    var channelFamily: Channel<FamilyStatusBean>? = null

     override suspend fun getDeviceStatus(): Channel<DeviceStatusBean>? {
        // Channel() with no capacity is a rendezvous channel, so each send waits until the
        // consumer receives the bean.
        channel = Channel()
        // Registers as both a client-status and a device-service listener, so one channel carries
        // online changes, dp updates and removals together.
        mDeviceService.registerClientStatusListener(this,null)
        mDeviceService.registerDeviceServiceListener(this)
        return channel
    }
    override suspend fun getFamilyUpdateStatus(): Channel<FamilyStatusBean>? {
        channelFamily = Channel()
        mAbsFamilyService.registerFamilyShiftObserver(this)
        return channelFamily
    }

    override fun onCurrentFamilyNameChanged(familyName: String?) {
        // The callback is not suspending, but send is, so the send runs in its own coroutine and
        // the callback can return at once. A null name is sent as "".
        launch {
            channelFamily?.send(FamilyStatusBean.FamilyNameChangedBean(familyName ?: ""))
        }
    }

    override fun onCurrentFamilyRemoved(familyId: Long, familyName: String?, byCurrentUser: Boolean) {
        launch {
            channelFamily?.send(FamilyStatusBean.FamilyRemovedBean(familyId, familyName ?: "", byCurrentUser))
        }
    }

    override fun onDestroy() {
        // Listeners are removed first so that no new sends start. Closing the channels then ends
        // the consumer's iteration, and cancel() stops any launched sends still waiting on a
        // receiver.
        mDeviceService.unregisterClientStatusListener(this,null)
        mDeviceService.unregisterDeviceServiceListener(this)
        mAbsFamilyService.unRegisterFamilyShiftObserver(this)
        channel?.close()
        channelFamily?.close()
        cancel()
    }

    override fun onDevInfoUpdate(devId: String) {
        launch {
            channel?.send(DeviceStatusBean.DevInfoUpdateBean(devId))
        }
    }

    override fun onDeviceRemoved(devId: String?) {
        launch {
            channel?.send(DeviceStatusBean.DeviceRemoveBean(devId))
        }
    }

    override fun onDevicesAdd(devicesIds: List<String?>?, roomRelationChanged: Boolean) {
        launch {
        }
    }

    override fun onDpUpdate(devId: String, dps: String) {
        launch {
            channel?.send(DeviceStatusBean.DpUpdateBean(devId, dps))
        }
    }

    override fun onFamilyShift(familyId: Long, familyName: String?) {
        launch {
            channelFamily?.send(FamilyStatusBean.FamilyShiftBean(familyId, familyName ?: ""))
        }
    }

    override fun onNotifyNoneFamily() {
        launch {
            channelFamily?.send(FamilyStatusBean.FamilyNoneBean)
        }
    }

    override fun onStatusChanged(devId: String, online: Boolean) {
        launch {
            channel?.send(DeviceStatusBean.StatusChangeBean(devId, online))
        }
    }

    /**
     * Each call builds a gateway instance from gid through the SDK, and the answer arrives through
     * callback, not as a return value.
     */
    override fun queryIgnoreDeviceFromGateway(
            gid: Long,
            deviceId: String,
            mode: ArmModeStatus,
            callback: ITuyaResultCallback<Boolean>
    ) {
        mTuyaSecurityBaseSdk.newGatewayInstance(gid).queryIgnoreDeviceFromGateway(deviceId, mode, callback)
    }

    /**
     * These register and unregister methods get a gateway instance from gid through the SDK on
     * every call, with no caching here.
     */
    override fun registerGatewayListener(gid: Long, listener: ITuyaGatewayListener) {
        mTuyaSecurityBaseSdk.newGatewayInstance(gid).registerGatewayListener(listener)
    }

    override fun registerProtocolListener(gid: Long, listener: ITuyaProtocolListener) {
        mTuyaSecurityBaseSdk.newGatewayInstance(gid).registerProtocolListener(listener)
    }

    override fun unRegisterGatewayListener(gid: Long, listener: ITuyaGatewayListener) {
        mTuyaSecurityBaseSdk.newGatewayInstance(gid).unRegisterGatewayListener(listener)
    }

    override fun unRegisterProtocolListener(gid: Long, listener: ITuyaProtocolListener) {
        mTuyaSecurityBaseSdk.newGatewayInstance(gid).unRegisterProtocolListener(listener)
    }
}
