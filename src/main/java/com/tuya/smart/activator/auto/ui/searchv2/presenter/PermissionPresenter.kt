/*
 * Checks and requests the three things the search needs: bluetooth enabled, fine-location
 * permission together with system location, and a connected Wi-Fi that is not disabled. Requests
 * go out through the hosting Activity with SearchConfigPresenter's request codes. The permission
 * answer comes back to onRequestPermissionsResult, which refreshes the page and restarts the
 * search only when the permission was granted. resetSmartButtonsAndSearchButton pushes the three
 * current checks to the view in one call.
 */
package com.tuya.smart.activator.auto.ui.searchv2.presenter

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.tuya.smart.activator.auto.ui.searchv2.Contract
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigPresenter
import com.tuya.smart.activator.ui.kit.utils.BluetoothUtils
import com.tuya.smart.activator.ui.kit.utils.NetUtil
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil

/**
 * What the search needs from the phone: bluetooth on, location (permission and GPS) and a Wi-Fi; asks
 * for what is missing and shows the state on the page.
 */
class PermissionPresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) :
    Contract.SubPresenter(mContext, mView, mHost) {

    fun isBluetoothAvailable(): Boolean = BluetoothUtils.isBluetoothEnabled()

    /**
     * Both must hold. Permission granted with GPS off, or GPS on without the permission, both give
     * false.
     */
    fun isLocationAvailable(): Boolean =
        PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, mContext) &&
            PermissionUtil.checkSystemGPSLocation(mContext)

    fun isWifiConnected(): Boolean = NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)

    /**
     * Nothing happens if mContext is not an Activity. The answer comes back under
     * REQUEST_OPEN_BLUETOOTH, one of the codes RoutePresenter.onActivityResult refreshes the page
     * for.
     */
    fun requestBluetoothPermission() {
        (mContext as? Activity)?.startActivityForResult(
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), SearchConfigPresenter.REQUEST_OPEN_BLUETOOTH
        )
    }

    fun requestLocationPermission() {
        (mContext as? Activity)?.let {
            ActivityCompat.requestPermissions(
                it, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), SearchConfigPresenter.REQUEST_PERMISSION_LOCATION
            )
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == SearchConfigPresenter.REQUEST_PERMISSION_LOCATION) {
            // The page is refreshed whatever the answer, so a refusal still shows location as
            // missing.
            resetSmartButtonsAndSearchButton()
            // The search restarts only when the single requested permission is granted. An empty
            // result, as after an interrupted request, leaves it stopped.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mHost.startSearch()
            }
        }
    }

    fun resetSmartButtonsAndSearchButton() {
        mView.showPermissionState(isBluetoothAvailable(), isLocationAvailable(), isWifiConnected())
    }
}
