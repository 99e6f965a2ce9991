package com.tuya.smart.activator.ui.kit.bean

import com.tuya.smart.R
import com.tuya.smart.api.MicroContext

/**
 * The numeric error codes a device reports when it cannot get online (BLE+Wi-Fi, AP, gateway
 * sub-devices), with the text shown for each.
 */
enum class BleWifiOrAPErrorCode(val errorCode: Int, val desc: String) {
    FORM_ERROR(1, text(R.string.pairing_error_form)),
    NOT_FOUND_ROUTER(2, text(R.string.pairing_error_router)),
    WIFI_PASSWORD_ERROR(3, text(R.string.pairing_error_password)),
    CANNOT_NOT_CONNECT_ROUTER(4, text(R.string.pairing_error_router)),
    DHCP_DISPATCH_FAIL(5, text(R.string.pairing_error_router)),
    CONNOT_NOT_CONNECT_CLOUDY(6, text(R.string.pairing_error_cloud)),
    SUB_DEV_OVER_LIMIT(7, text(R.string.pairing_error_sub_limit));
}

private fun text(res: Int): String = MicroContext.getApplication().getString(res)
