/*
 * Ties the home fragment's lifecycle and tab state to the energy-management entrance check. When
 * the fragment is created on a selected home tab, it asks the presenter to check the current home.
 * Afterwards it rechecks on each family switch while the tab is selected. Tab enter and leave flip
 * the shared homeTabSelected flag that gates both paths. The family observer is registered in
 * onFragmentOnCreate and removed in onFragmentOnDestroy.
 */
package com.tuya.smart.homepage.energymanagement

import android.app.Activity

import androidx.fragment.app.Fragment

import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.tuya.smart.homepage.energy.management.api.AbsHomeEnergyManagementLogic
import com.tuya.smart.homepage.energy.management.api.EnergyManagementContract
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService

import unnamed.SharedPreferenceStore

class EnergyManagementHomeFragmentLogic(fragment: Fragment?, private val presenter: EnergyManagementContract.Presenter) : AbsHomeEnergyManagementLogic() {

    var familyService: AbsFamilyService? = null
    var homepageTriggerService: AbsHomepageTriggerService? = null
    /**
     * onFragmentOnDestroy reads this, so calling it without a prior onFragmentOnCreate throws.
     */
    private lateinit var onFamilyChangeObserver : HomeOnFamilyChangeObserver
    private var securityView: EnergyManagementContract.View<*>? = null
    private var homeTabSelected: Boolean = false

    init {
        familyService = MicroContext.findServiceByInterface(AbsFamilyService::class.java.name)
        homepageTriggerService = MicroContext.findServiceByInterface(AbsHomepageTriggerService::class.java.name)
        securityView = if (fragment is EnergyManagementContract.View<*>) fragment else null
        // Without a fragment that implements the view contract, the tab is assumed to be selected.
        homeTabSelected = if (securityView != null) securityView!!.doesHomeTabSelected() else true
    }

    override fun onFragmentOnCreate(activity: Activity, fragment: Fragment) {
        onFamilyChangeObserver = HomeOnFamilyChangeObserver()
        familyService?.registerFamilyShiftObserver(onFamilyChangeObserver)
        if (homeTabSelected) {
            // A null id, from a missing service or home, skips the check. Zero means the home is
            // not resolved yet.
            val currentHomeId: Number? = familyService?.currentHomeId
            if (currentHomeId != null) {
                if (currentHomeId.toLong() != 0L) {
                    presenter.checkHomeEnergyManagementEntrance(currentHomeId.toLong(), null)
                } else {
                    // No current home yet: wait for it to be resolved once
                    familyService?.requestCurrentFamilyInfo(object : OnCurrentFamilyGetter {
                        override fun onCurrentFamilyInfoGet(homeId: Long, name: String?) {
                            // The getter cancels itself on its first answer, so the check runs
                            // only once.
                            familyService?.cancelRequestCurrentFamilyInfo(this)
                            presenter.checkHomeEnergyManagementEntrance(homeId, null)
                        }
                    })
                }
            }
            // Runs on every create while the tab is selected, whatever the home id turned out to
            // be.
            SharedPreferenceStore.instance.putString("ys_account", "")
        }
    }

    override fun onFragmentOnResume(activity: Activity, fragment: Fragment) {
    }

    override fun onFragmentOnDestroy(activity: Activity, fragment: Fragment) {
        familyService?.unRegisterFamilyShiftObserver(onFamilyChangeObserver)
        // This class registers neither of these trigger service listeners itself.
        homepageTriggerService?.unregisterLifecycleListener(this)
        homepageTriggerService?.unregisterTabChangedListener(this)
    }

    override fun onTabEnter(activity: Activity?) {
        homeTabSelected = true
    }

    override fun onTabLeave(activity: Activity?) {
        homeTabSelected = false
    }

    companion object {
        private val TAG: String = EnergyManagementHomeFragmentLogic::class.java.simpleName
    }

    inner class HomeOnFamilyChangeObserver : OnFamilyChangeObserver{
        override fun onFamilyShift(familyId: Long, familyName: String?) {
            // Family switches while another tab is selected are ignored, and tab enter does not
            // replay them.
            if(homeTabSelected){
                presenter.checkHomeEnergyManagementEntrance(familyId,null)
            }
        }
    }
}
