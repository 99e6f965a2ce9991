/*
 * Declares how the auto-scan search page and its presenter split their work. View is what the
 * presenter may draw. HostPresenter is the presenter's full set of methods plus the state every
 * part shares: the model, the found-device map, the lists of added and failed devices and the
 * bound sub-device ids. SubPresenter is the base for the parts; each part holds the context, view
 * and host, so it reaches shared state and other parts' work only through mHost. ConfigPresenter
 * and ScanPresenter group the pairing and scanning methods, which HostPresenter also declares with
 * the same signatures.
 */
package com.tuya.smart.activator.auto.ui.searchv2

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Message
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * The auto-scan search page (SearchConfigActivity) and SearchConfigPresenter, which hands its work to
 * the permission, route, scan, config and device-operate sub-presenters.
 */
interface Contract {
    interface View {
        fun hideChooseGateway()
        fun showSelectedGateway(name: String)
        fun showGwSubOverLimit(desc: String)
        fun showChooseGateWayDialog()
        fun showScanTimeoutDialog()
        fun showConfigWifiTip()
        /**
         * The type selects the help page in SearchConfigActivity: 2, 4 or 6 lead to the mesh help,
         * and any other value leads to the network help.
         */
        fun showConfigFailDialog(type: Int)
        fun updateWifiConfig(configured: Boolean)
        fun updateDeviceName(configId: String, name: String)
        /**
         * The rect is non-null, so a caller that has no place for the device skips the call
         * instead of passing null.
         */
        fun notifyFindNewDevice(rect: Rect, bean: DeviceScanConfigBean)
        /** Bluetooth, location and Wi-Fi as the page shows them (asked again after a permission answer). */
        fun showPermissionState(bluetooth: Boolean, location: Boolean, wifi: Boolean)
        fun showMessage(msg: String)
        fun finishPage()
    }

    interface HostPresenter {
        val mModel: SearchConfigModel
        /**
         * Shared by every sub-presenter through mHost, so changes one part makes are seen by all
         * the others.
         */
        val mDevMap: MutableMap<String, DeviceScanConfigBean>
        val mConfigSuccessDevices: MutableList<DeviceBean>
        val mConfigErrorDevices: MutableList<TyDeviceActiveLimitBean>
        val mBindSubDevices: MutableList<String>

        fun bindNewDevice(configBean: DeviceScanConfigBean?)
        fun buildAndShowRect(configBean: DeviceScanConfigBean)
        fun chooseGateway()
        fun finishSearch()
        fun isBluetoothAvailable(): Boolean
        fun isLocationAvailable(): Boolean
        fun isWifiConnected(): Boolean
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
        fun openAppSettingPage()
        fun openCompletePage(type: Int)
        fun openFindDevicePage()
        fun openGatewayChoosePage(id: String)
        fun openHelpWebPage(key: String)
        fun openLocationSettingPage()
        fun openSubMeshResultPage(configBean: DeviceScanConfigBean, meshType: String)
        fun openWebPage(type: Int)
        fun openWifiChoosePage()
        fun openWifiSettingPage()
        fun removeSubDevices()
        fun requestBluetoothPermission()
        fun requestLocationPermission()
        fun resetDevice()
        /** The found devices are being added: leaving the page no longer resets them. */
        fun resetDeviceToggle() {
        }
        fun resetSmartButtonsAndSearchButton()
        fun setCurrentFragmentVisible(isVisibleToUser: Boolean)
        fun startBleConfig(bean: DeviceScanConfigBean)
        fun startBleWifiConfig(bean: DeviceScanConfigBean)
        fun startEZConfig()
        fun startFreePwdConfig()
        fun startGatewayConfig(bean: DeviceScanConfigBean)
        fun startGatewayRouterConfig()
        fun startGatewaySubDeviceConfig()
        fun startLightningConfig(bean: DeviceScanConfigBean)
        fun startMeshGatewayConfig(bean: DeviceScanConfigBean)
        fun startScanBlueTooth()
        fun startScanGWDevice()
        fun startScanLightningDevice()
        fun startSearch()
        fun startSubMeshConfig(bean: DeviceScanConfigBean, type: String)
        fun startWifiConfig()
        fun stopAllConfig()
        fun stopAllScan()
        fun stopScanBlueTooth()
        fun stopSearch()
    }

    /** One part of the search page's work; all parts share the host, its view and its handler. */
    abstract class SubPresenter(val mContext: Context, val mView: View, val mHost: HostPresenter) {
        /**
         * Returns false by default, which under the Handler.Callback convention leaves the message
         * to others; a part returns true for a message it handled.
         */
        open fun handleMessage(msg: Message): Boolean = false

        /**
         * Empty by default, so parts with nothing to release need not override it.
         */
        open fun onDestroy() {
        }
    }

    /**
     * Starts pairing for each kind of device, from Wi-Fi modes to gateways, mesh and lightning; a
     * start method takes the found device where its mode needs one.
     */
    interface ConfigPresenter {
        fun chooseGateway()
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun startBleConfig(bean: DeviceScanConfigBean)
        fun startBleWifiConfig(bean: DeviceScanConfigBean)
        fun startEZConfig()
        fun startFreePwdConfig()
        fun startGatewayConfig(bean: DeviceScanConfigBean)
        fun startGatewayRouterConfig()
        fun startGatewaySubDeviceConfig()
        fun startLightningConfig(bean: DeviceScanConfigBean)
        fun startMeshGatewayConfig(bean: DeviceScanConfigBean)
        fun startSubMeshConfig(bean: DeviceScanConfigBean, meshType: String)
        fun startWifiConfig()
        fun stopAllConfig()
    }

    /**
     * Starts scans for bluetooth, gateway and lightning devices; besides stopAllScan, bluetooth is
     * the only scan here with its own stop method.
     */
    interface ScanPresenter {
        fun startScanBlueTooth()
        fun startScanGWDevice()
        fun startScanLightningDevice()
        fun stopAllScan()
        fun stopScanBlueTooth()
    }
}
