/*
 * Holds a shared string key for passing a service type between screens.
 */
package com.tuya.smart.personal.utils

class PersonalCenterContants {
    companion object {
        const val EXTRA_SERVICE_TYPE = "extra_service_type"

    }
}
