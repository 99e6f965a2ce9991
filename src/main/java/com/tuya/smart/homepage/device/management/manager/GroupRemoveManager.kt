/*
 * Dissolves a group by id using a SIG mesh, Bluetooth mesh or fusion group instance, and sends
 * every outcome through dismissCallback. The caller's callback and the group id are stored in
 * fields before dismissal starts. This lets dismissCallback notify the device service and then
 * forward success. A missing group bean or instance is treated as already dissolved, which still
 * triggers the notification.
 */
package com.tuya.smart.homepage.device.management.manager

import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.sdk.api.IResultCallback

class GroupRemoveManager : IRemoveManager() {

    /**
     * May be null when no AbsDeviceService is registered; the group-dissolved notification is then
     * skipped.
     */
    var deviceService: AbsDeviceService? = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService::class.java.name) as AbsDeviceService?

    lateinit var currentGroupId: String
    lateinit var callback: IResultCallback

    /**
     * Reads callback and currentGroupId at the moment it fires, so remove must set both fields
     * before any dismissal starts.
     */
    val dismissCallback: IResultCallback = object : IResultCallback {
        override fun onError(code: String?, error: String?) =
                callback.onError(code, error)

        override fun onSuccess() {
            try {
                deviceService?.onGroupDissolved(currentGroupId.toLong())
            } catch (e: Exception) {
                // notifying the device service is best effort
            }
            callback.onSuccess()
        }
    }

    override fun remove(id: String, callback: IResultCallback) {
        this.callback = callback
        this.currentGroupId = id
        // id must parse as a Long, otherwise toLong throws here before any callback is invoked.
        val groupBean = FusionSdk.getDataInstance().getGroupBean(id.toLong()) ?: run {
            dismissCallback.onSuccess()
            return
        }
        // Type 1 groups are handled through mesh group instances; whether a SIG mesh bean exists
        // for the meshId picks the SIG or Bluetooth group factory.
        if (groupBean.type == 1) {
            val groupInstance = if (getSigMeshBean(groupBean.meshId) != null) {
                getSigMeshGroupInstance(groupBean.id)
            } else {
                getBlueMeshGroupInstance(groupBean.id)
            }
            if (groupInstance == null) {
                dismissCallback.onSuccess()
                return
            }
            groupInstance.dismissGroup(dismissCallback)
        } else {
            val groupInstance = getTuyaGroupInstance(groupBean.id) ?: run {
                dismissCallback.onSuccess()
                return
            }
            groupInstance.dismissGroup(dismissCallback)
        }
    }
}
