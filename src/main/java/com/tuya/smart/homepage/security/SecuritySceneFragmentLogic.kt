/*
 * Only onFragmentOnCreate does work. It asks the family service, found at runtime, for the current
 * home and passes that id to the presenter with no result listener. The tab callbacks are empty,
 * and the fragment given to the constructor is not stored.
 */
package com.tuya.smart.homepage.security

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.homepage.security.api.AbsHomeSecurityLogic
import com.tuya.smart.homepage.security.api.SecurityContract

/**
 * The security entrance on the scene page: checked for the current home when the page is created.
 */
class SecuritySceneFragmentLogic(fragment: Fragment?, private val presenter: SecurityContract.Presenter) : AbsHomeSecurityLogic() {

    override fun onFragmentOnCreate(activity: Activity, fragment: Fragment) {
        val familyService: AbsFamilyService? = MicroContext.findServiceByInterface(AbsFamilyService::class.java.name)
        // A missing family service and a home id of 0 both end at 0L, and then the check is
        // skipped.
        val homeId = familyService?.currentHomeId ?: 0L
        if (homeId != 0L) {
            presenter.checkHomeSecurityEntrance(homeId, null)
        }
    }

    override fun onTabEnter(from: Activity?) {
    }

    override fun onTabLeave(to: Activity?) {
    }
}
