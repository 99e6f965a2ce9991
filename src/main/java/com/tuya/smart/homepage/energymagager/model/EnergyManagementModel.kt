/*
 * Implements the energy-management model interface by forwarding both calls to one
 * EnergyManagementBusiness created at construction.
 */
package com.tuya.smart.homepage.energymagager.model

import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementPanelInfoResultListener
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener
import com.tuya.smart.homepage.energy.management.api.business.IEnergyManagementModel
import com.tuya.smart.homepage.energymagager.business.EnergyManagementBusiness

class EnergyManagementModel : IEnergyManagementModel {
    /**
     * Set in init, but as a public var a caller can replace it. If it is set to null, both methods
     * silently do nothing.
     */
    var mEnergyManagementBusiness: EnergyManagementBusiness? = null

    init {
        mEnergyManagementBusiness = EnergyManagementBusiness()
    }

    override fun checkEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener) {
        mEnergyManagementBusiness?.checkEnergyManagementEntrance(homeId, listener)
    }

    override fun getEnergyManagementEntranceInfo(homeId: Long, productIds: String, zigbeeGroup: Boolean, listener: EnergyManagementPanelInfoResultListener) {
        mEnergyManagementBusiness?.getEnergyManagementEntranceInfo(homeId,productIds,zigbeeGroup, listener)
    }
}
