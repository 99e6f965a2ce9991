package com.tuya.smart.activator.ui.kit.constant

import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

/**
 * What the running add-device flow has chosen so far: the product, the Wi-Fi, the gateway, and how the
 * flow was started. Shared by the pages of one flow.
 */
object ActivatorContext {
    var targetActivatorCategory: CategoryLevelThirdBean? = null
        @JvmName("targetActivatorCategoryValue") get

    var justSupportEzOrApMode: Boolean = true

    var fromBleWifiScanPop: Boolean = false

    var currentSsid: String? = null

    var currentPass: String? = null

    var currentGatewayId: String? = null

    /** The wired gateway chosen on the network (WN pairing). */
    var currentGateway: com.tuya.smart.android.hardware.bean.HgwBean? = null

    var isWifiRetry: Boolean = false

    var ezConfigFailureCount: Int = 0

    /** Whether the phone can scan for bluetooth devices (it has bluetooth LE). */
    fun isSupportBluetooth(): Boolean =
        com.tuya.smart.activator.ui.kit.utils.BluetoothUtils.isBleSupported(com.tuya.smart.api.MicroContext.getApplication())

    /** The home the devices are added to. */
    fun getHomeId(): Long = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId()

    val homeId: Long
        @JvmName("homeIdValue") get() = getHomeId()

    fun isFromBleWifiScanPop(): Boolean = fromBleWifiScanPop

    /** The product being added (Java and Kotlin callers ask with a call). */
    fun getTargetActivatorCategory(): CategoryLevelThirdBean? = targetActivatorCategory
}
