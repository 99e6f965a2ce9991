/*
 * Answers readiness checks for Bluetooth, location and Wi-Fi against the given Context, each
 * returning a plain Boolean without prompting the user.
 */
package com.tuya.smart.activator.bluescan.ui.presenter

import android.Manifest
import android.content.Context
import com.tuya.smart.activator.ui.kit.extension.hasPermission
import com.tuya.smart.activator.ui.kit.utils.BluetoothUtils
import com.tuya.smart.activator.ui.kit.utils.NetUtil
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil

class PrePermissionPresenter(val mContext: Context) {

    fun isBluetoothAvailable(): Boolean {
        return BluetoothUtils.isBluetoothEnabled()
    }

    /**
     * True only when system GPS location is switched on and fine location permission is granted;
     * if either is missing, the result is false.
     */
    fun isLocationAvailable(): Boolean {
        return PermissionUtil.checkSystemGPSLocation(mContext) && mContext.hasPermission(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Requires both an active Wi-Fi connection and Wi-Fi not reported as disabled.
     */
    fun isWifiConnected(): Boolean {
        return NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)
    }

    fun requestLocationPermission() {
        return
    }

    fun requestBlueToothPermission() {
        return
    }

    fun onRequestPermissionResult() {
        return
    }


}
