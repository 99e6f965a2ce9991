/*
 * Creates an EnergyManagementPlugin on each obtain call and remembers the last icon visibility
 * reported to this service.
 */
package com.tuya.smart.homepage.energymanagement

import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.energy.management.api.AbsEnergyManagementService
import com.tuya.smart.homepage.energy.management.api.EnergyManagementApi

/**
 * Makes an EnergyManagementPlugin for the device tab's fragment; keeps the icon's last visibility.
 */
class EnergyManagementServiceImpl : AbsEnergyManagementService() {

    /**
     * GONE until the first change is reported; only this class can write it.
     */
    var iconVisibility: Int = android.view.View.GONE
        private set

    /**
     * A fresh plugin is built on every call; no instance is cached or reused.
     */
    override fun obtain(context: Context, fragment: Fragment?): EnergyManagementApi = EnergyManagementPlugin(context, fragment)

    override fun onEnergyManagementIconVisibilityChange(visibility: Int) {
        iconVisibility = visibility
    }
}
