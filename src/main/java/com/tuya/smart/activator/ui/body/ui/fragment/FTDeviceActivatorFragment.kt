/*
 * Shows the progress page for device pairing. It first reads the Wi-Fi credentials, token, IDs,
 * mesh info, config mode and gateway info from its arguments bundle. It then copies them into a
 * new FTDeviceActivatorPresenter. initBundle has to run before providePresenter, because the
 * presenter gets a one-time copy of the fields and would otherwise see nulls.
 */
package com.tuya.smart.activator.ui.body.ui.fragment

import android.os.Bundle
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.contract.presenter.FTDeviceActivatorPresenter
import com.tuya.smart.activator.ui.body.ui.fragment.basepage.BaseActivatorPageFragment
import com.tuya.smart.android.hardware.bean.HgwBean

class FTDeviceActivatorFragment : BaseActivatorPageFragment<FTDeviceActivatorPresenter>() {
    var ssid: String? = null
    var pass: String? = null
    var token: String? = null
    var uuid: String? = null
    var gwid: String? = null
    var mode: ConfigModeEnum? = null
    var meshInfo: String? = null

    var gwinfo: HgwBean? = null
    var isFromScanQR = false

    companion object {
        /**
         * These constants are the argument keys. Callers building the bundle must use the same
         * strings.
         */
        const val WIFI_CONFIG_FROM_SCAN_QR = "config_from_scan_qr"
        const val WIFI_CONFIG_SSID = "wifi_ssid"
        const val WIFI_CONFIG_PASS = "wifi_pass"
        const val CONFIG_PID = "config_pid"
        const val CONFIG_THIRD_PID = "config_third_pid"
        const val WIFI_CONFIG_MODE = "config_mode"

        const val FT_CONFIG_DEVICE_PRODUCT_TYPE = "ft_config_device_product_type" //配网的产品小类型
        const val FT_CONFIG_DEVICE_PRODUCT_ID = "ft_config_device_product_id" //配网的产品Id
        /**
         * The bundle, even a null one, becomes the fragment's arguments, which initBundle later
         * reads.
         */
        fun getFragment(bundle: Bundle?): FTDeviceActivatorFragment {
            val fragment = FTDeviceActivatorFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun fromScanQR(): Boolean {
        return isFromScanQR
    }

    override fun initBundle(bundle: Bundle?) {
        super.initBundle(bundle)
        bundle?.run {
            // A missing flag reads as false, so the page counts as not opened from a QR scan.
            isFromScanQR = getBoolean(WIFI_CONFIG_FROM_SCAN_QR)
            ssid = getString(WIFI_CONFIG_SSID)
            pass = getString(WIFI_CONFIG_PASS)
            // These keys are literal strings rather than companion constants.
            token = getString("config_token")
            uuid = getString("config_uuid")
            gwid = getString("config_gwid")
            meshInfo = getString("config_mesh_info")
            // A non-null bundle must hold a ConfigModeEnum under this key, because the non-null
            // cast throws when it is absent.
            mode = getSerializable(WIFI_CONFIG_MODE) as ConfigModeEnum
            gwinfo = getParcelable("config_gwinfo")
        }
    }

    override fun providePresenter(): FTDeviceActivatorPresenter? {
        // The presenter gets the values the fields hold now. Later changes to the fragment's
        // fields do not reach it.
        return FTDeviceActivatorPresenter(requireContext(), this).apply {
            this.ssid = this@FTDeviceActivatorFragment.ssid
            this.pass = this@FTDeviceActivatorFragment.pass
            this.token = this@FTDeviceActivatorFragment.token
            this.uuid = this@FTDeviceActivatorFragment.uuid
            this.gwid = this@FTDeviceActivatorFragment.gwid
            this.meshInfo = this@FTDeviceActivatorFragment.meshInfo
            this.configMode = this@FTDeviceActivatorFragment.mode
            this.gwinfo = this@FTDeviceActivatorFragment.gwinfo
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activator_fragment_progress
    }

    override fun onceSkipToTow(): Boolean {
        return false
    }

    /**
     * Returns false for a null mode and for ZIGSUB, GPRS, NB or QRCODE. Any other mode returns
     * true. For example, QRCODE gives false.
     */
    override fun needWifiTip(): Boolean {
        if (mode == null) {
            return false
        }
        return when (mode) {
            ConfigModeEnum.ZIGSUB, ConfigModeEnum.GPRS, ConfigModeEnum.NB, ConfigModeEnum.QRCODE -> false
            else -> true
        }
    }
}
