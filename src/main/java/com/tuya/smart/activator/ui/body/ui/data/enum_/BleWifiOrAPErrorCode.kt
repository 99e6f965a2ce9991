/*
 * Maps the numeric error codes from BLE Wi-Fi or AP pairing to a localized title and subtitle. The
 * strings are resolved once, when the enum class is first initialized, so they keep that moment's
 * language.
 */
package com.tuya.smart.activator.ui.body.ui.data.enum_

import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.kit.utils.getString

enum class BleWifiOrAPErrorCode(val errorCode: Int, val desc: String, val subDesc: String) {
    /**
     * Codes 1 to 7 follow the device's numbering. Entries with no subtitle carry an empty subDesc.
     */
    FORM_ERROR(1, getString(R.string.config_ble_wifi_form_error), ""), NOT_FOUND_ROUTER(
        2,
        getString(R.string.config_ble_wifi_not_found_router),
        getString(R.string.config_ble_wifi_not_found_router_sub_title)
    ),
    WIFI_PASSWORD_ERROR(3, getString(R.string.config_ble_wifi_wifi_password_error), ""), CANNOT_NOT_CONNECT_ROUTER(
        4,
        getString(R.string.config_ble_wifi_connot_connect_router),
        getString(R.string.config_ble_wifi_other_sub_title)
    ),
    DHCP_DISPATCH_FAIL(
        5,
        getString(R.string.config_ble_wifi_dhcp_dispatch_fail),
        getString(R.string.config_ble_wifi_other_sub_title)
    ),
    CONNOT_NOT_CONNECT_CLOUDY(
        6,
        getString(R.string.config_ble_wifi_connot_connect_cloudy),
        getString(R.string.config_ble_wifi_other_sub_title)
    ),
    SUB_DEV_OVER_LIMIT(7, getString(R.string.current_sub_devices_over_the_limit), ""),
    /**
     * Int.MAX_VALUE and Int.MAX_VALUE - 1 lie far above codes 1 to 7, so TIMEOUT and OTHER cannot
     * collide with a device-reported code.
     */
    TIMEOUT(
        Int.MAX_VALUE, getString(R.string.config_connect_fail_title),
        getString(R.string.config_ble_wifi_other_sub_title)
    ),
    OTHER(
        Int.MAX_VALUE - 1, getString(R.string.config_connect_fail_title),
        getString(R.string.config_ble_wifi_other_sub_title)
    ),
}
