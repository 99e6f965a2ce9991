/*
 * Looks up the family service and the panel caller service through MicroContext on every access,
 * with no caching. homeName falls back to an empty string and homeId falls back to 0 when no
 * family service is found. gotoPanel hands the activity and the device to the panel caller
 * service, which opens that device's panel.
 */
package com.tuya.smart.homearmed.base.util

import android.app.Activity
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.bean.DeviceBean

object ArmedHomeUtil {
    val homeName: String
        get() {
            val familyService =
                MicroContext.getServiceManager().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
            return familyService?.currentHomeName ?: ""
        }

    val homeId: Long
        get() {
            val familyService =
                MicroContext.getServiceManager().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
            return familyService?.currentHomeId ?: 0
        }

    fun gotoPanel(activity: Activity, deviceBean: DeviceBean) {
        val panelCallerService =
            MicroContext.getServiceManager().findServiceByInterface<AbsPanelCallerService>(AbsPanelCallerService::class.java.name)
        panelCallerService.goPanel(activity, deviceBean)
    }
}
