package com.tuya.smart.homepage.energy.management.api

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener

/**
 * The home page's energy-management entrance: the page that shows it (View) and what decides it
 * (Presenter). The plugin hands any View on (`View<*>`), so the view is covariant in its presenter.
 */
interface EnergyManagementContract {

    interface View<out T : Presenter> {
        fun setPresenter(presenter: @UnsafeVariance T)

        fun activity(): Activity?

        fun context(): Context?

        fun fragment(): Fragment?

        fun doesHomeTabSelected(): Boolean

        fun showEnergyManagementEntrance()

        fun hideEnergyManagementEntrance()
    }

    interface Presenter {
        fun start()

        fun checkHomeEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener?)

        fun gotoHomeEnergyManagement(context: Activity)

        fun requestShowEnergyManagementEntrance()

        fun requestHideEnergyManagementEntrance()
    }
}
