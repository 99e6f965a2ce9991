/*
 * Defines the remove contract for devices and groups and gives subclasses thin factory wrappers
 * over the Tuya home SDK and the fusion SDK. Removal logic therefore obtains its mesh, device and
 * group instances from one place. Each helper returns the SDK's nullable result unchanged, and the
 * subclasses treat null as nothing to remove.
 */
package com.tuya.smart.homepage.device.management.manager

import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevice
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroup
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.SigMeshBean

abstract class IRemoveManager {
    /**
     * Implementations report the outcome through callback, including when the id is unknown.
     */
    abstract fun remove(id: String, callback: IResultCallback)

    fun getBlueMeshDeviceInstance(meshId: String): ITuyaBlueMeshDevice? =
            TuyaHomeSdk.newBlueMeshDeviceInstance(meshId)

    fun getBlueMeshGroupInstance(groupId: Long): ITuyaBlueMeshGroup? =
            TuyaHomeSdk.newBlueMeshGroupInstance(groupId)

    fun getSigMeshBean(meshId: String): SigMeshBean? =
            TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(meshId)

    fun getSigMeshDeviceInstance(meshId: String): ITuyaBlueMeshDevice? =
            TuyaHomeSdk.newSigMeshDeviceInstance(meshId)

    fun getSigMeshGroupInstance(groupId: Long): ITuyaBlueMeshGroup? =
            TuyaHomeSdk.newSigMeshGroupInstance(groupId)

    fun getTuyaDevice(id: String): IFusionDevice? =
            FusionSdk.newFusionDeviceInstance(id)

    fun getTuyaGroupInstance(groupId: Long): IFusionGroup? =
            FusionSdk.newGroupInstance(groupId)
}
