/*
 * Entry point of the energy-management feature. It builds one presenter on a thread-pool use-case
 * handler, with a view decorator around the fragment, and forwards navigation and entrance checks
 * to it. It also creates the home fragment logic bound to that same presenter. The icon visibility
 * listener methods do nothing.
 */
package com.tuya.smart.homepage.energymanagement

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.arch.clean.UseCaseThreadPoolScheduler
import com.tuya.smart.homepage.energy.management.api.EnergyManagementApi
import com.tuya.smart.homepage.energy.management.api.EnergyManagementContract
import com.tuya.smart.homepage.energy.management.api.VisibilityListener
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener

class EnergyManagementPlugin(context: Context, fragment: Fragment?) : EnergyManagementApi {

    private var mPresenter: EnergyManagementContract.Presenter? = null

    init {
        mPresenter = EnergyManagementPresenter(UseCaseHandler.get(UseCaseThreadPoolScheduler()),
                ViewDecorator(context, fragment as? EnergyManagementContract.View<*>))
    }

    override fun gotoHomeEnergyManagement(context: Activity) {
        mPresenter?.gotoHomeEnergyManagement(context)
    }

    override fun provideHomeEnergyManagerLogic(fragment: Fragment?): EnergyManagementHomeFragmentLogic {
        // Each call makes a new logic object, and every one of them shares this plugin's
        // presenter.
        return EnergyManagementHomeFragmentLogic(fragment, mPresenter!!)
    }

    override fun checkHomeEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener?) {
        mPresenter?.checkHomeEnergyManagementEntrance(homeId,listener)
    }


    override fun registerEnergyManagementIconVisibilityListener(listener: VisibilityListener) {
    }

    override fun unregisterEnergyManagementIconVisibilityListener(listener: VisibilityListener) {
    }

    companion object {
        private val TAG: String = EnergyManagementPlugin::class.java.simpleName
    }
}
