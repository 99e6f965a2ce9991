/*
 * Runs the home page security checks when the fragment is created and when the family changes, but
 * only while the home tab is selected. The init block looks up the family and trigger services,
 * casts the fragment to the security view, and seeds homeTabSelected from that view.
 * onFragmentOnCreate registers the family observer and asks the presenter for the current home's
 * entrance, fetching the home first if no id is known. The tab callbacks flip the shared flag that
 * both paths read, and onFragmentOnDestroy detaches everything, so it must come after
 * onFragmentOnCreate.
 */
package com.tuya.smart.homepage.security

import android.app.Activity

import androidx.fragment.app.Fragment

import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.tuya.smart.homepage.security.api.AbsHomeSecurityLogic
import com.tuya.smart.homepage.security.api.SecurityContract
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService

class SecurityHomeFragmentLogic(fragment: Fragment?,
                                private val presenter: SecurityContract.Presenter) : AbsHomeSecurityLogic() {

    companion object {
        private val TAG = SecurityHomeFragmentLogic::class.java.simpleName
    }

    var familyService: AbsFamilyService? = null
    var homepageTriggerService: AbsHomepageTriggerService? = null
    /**
     * Assigned only in onFragmentOnCreate, so reading it in onFragmentOnDestroy throws if creation
     * never ran.
     */
    lateinit var onFamilyChangeObserver: HomeOnFamilyChangeObserver
    var securityView: SecurityContract.View<*>? = null
    /**
     * Shared gate read by the create path and the family observer; only the init block and the two
     * tab callbacks write it.
     */
    var homeTabSelected: Boolean

    init {
        familyService = MicroContext.findServiceByInterface(AbsFamilyService::class.java.name)
        homepageTriggerService = MicroContext.findServiceByInterface(AbsHomepageTriggerService::class.java.name)
        // A null fragment, or one that does not implement the view, gives null here instead of
        // throwing, which makes homeTabSelected start as true.
        securityView = fragment as? SecurityContract.View<*>
        "securityView: $securityView"
        homeTabSelected = if (securityView == null) {
            // 如果没有传入有效的View实例, 那么默认为在HomePage的逻辑
            true
        } else {
            // 否则使用View类的判断结果
            securityView!!.doesHomeTabSelected()
        }
    }

    override fun onFragmentOnCreate(activity: Activity, fragment: Fragment) {
        onFamilyChangeObserver = HomeOnFamilyChangeObserver()
        familyService?.registerFamilyShiftObserver(onFamilyChangeObserver)

        // 只有在HomePage页面, 并且切换到HomePage的时候, 才进行请求
        if (homeTabSelected) {
            val currentHomeId = familyService?.getCurrentHomeId()
            "onFragmentOnCreate, currentHomeId is $currentHomeId"
            // A missing service (null) or a home id of 0 both count as "no current home", so the
            // id is requested from the service instead.
            if (currentHomeId != null && currentHomeId != 0L) {
                presenter.checkHomeSecurityEntrance(currentHomeId, null)
            } else {
                familyService?.requestCurrentFamilyInfo(object : OnCurrentFamilyGetter {
                    override fun onCurrentFamilyInfoGet(id: Long, name: String?) {
                        // The getter unregisters itself before checking and passes on whatever id
                        // it receives, including 0.
                        familyService?.cancelRequestCurrentFamilyInfo(this)
                        presenter.checkHomeSecurityEntrance(id, null)
                    }
                })
            }
        }
    }

    override fun onFragmentOnResume(activity: Activity, fragment: Fragment) {

    }

    override fun onFragmentOnDestroy(activity: Activity, fragment: Fragment) {
        familyService?.unRegisterFamilyShiftObserver(onFamilyChangeObserver)
        // Also detaches this object from the trigger service's lifecycle and tab-change listeners.
        homepageTriggerService?.unregisterLifecycleListener(this)
        homepageTriggerService?.unregisterTabChangedListener(this)
    }

    override fun onTabEnter(activity: Activity?) {
        // Only sets the flag; no check is requested here, so the next one comes from a family
        // shift.
        homeTabSelected = true
    }

    override fun onTabLeave(activity: Activity?) {
        homeTabSelected = false
    }

    inner class HomeOnFamilyChangeObserver : OnFamilyChangeObserver {
        /**
         * While the home tab is selected, both the alarm state and the entrance are re-checked for
         * the new family; otherwise the shift is ignored.
         */
        override fun onFamilyShift(familyId: Long, familyName: String?) {
            if (homeTabSelected) {
                presenter.checkHomeSecurityAlarm(familyId, null)
                presenter.checkHomeSecurityEntrance(familyId, null)
            } else {
                TAG
            }
        }
    }
}
