/*
 * Shows the progress page for pairing through YMDeviceActivatorPresenter. It reads the same
 * argument keys as FTDeviceActivatorFragment, written here as literals, and copies the values into
 * the presenter when it is created. initBundle must therefore run before providePresenter.
 */
package com.tuya.smart.activator.ui.body.ui.fragment

import android.os.Bundle
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.contract.presenter.YMDeviceActivatorPresenter
import com.tuya.smart.activator.ui.body.ui.fragment.basepage.BaseActivatorPageFragment
import com.tuya.smart.android.hardware.bean.HgwBean

class YMDeviceActivatorFragment : BaseActivatorPageFragment<YMDeviceActivatorPresenter>() {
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
         * The bundle, even a null one, is stored as the arguments and parsed later by initBundle.
         */
        fun getFragment(bundle: Bundle?): YMDeviceActivatorFragment {
            val fragment = YMDeviceActivatorFragment()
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
            // These literals must match the keys the caller writes. A missing boolean reads as
            // false.
            isFromScanQR = getBoolean("config_from_scan_qr")
            ssid = getString("wifi_ssid")
            pass = getString("wifi_pass")
            token = getString("config_token")
            uuid = getString("config_uuid")
            gwid = getString("config_gwid")
            meshInfo = getString("config_mesh_info")
            // A non-null bundle must contain a ConfigModeEnum under "config_mode", because the
            // non-null cast throws otherwise.
            mode = getSerializable("config_mode") as ConfigModeEnum
            gwinfo = getParcelable("config_gwinfo")
        }
    }

    override fun providePresenter(): YMDeviceActivatorPresenter? {
        // Each field is copied once at creation, so the presenter does not follow later changes to
        // the fragment.
        return YMDeviceActivatorPresenter(requireContext(), this).apply {
            this.ssid = this@YMDeviceActivatorFragment.ssid
            this.pass = this@YMDeviceActivatorFragment.pass
            this.token = this@YMDeviceActivatorFragment.token
            this.uuid = this@YMDeviceActivatorFragment.uuid
            this.gwid = this@YMDeviceActivatorFragment.gwid
            this.meshInfo = this@YMDeviceActivatorFragment.meshInfo
            this.configMode = this@YMDeviceActivatorFragment.mode
            this.gwinfo = this@YMDeviceActivatorFragment.gwinfo
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activator_fragment_progress
    }

    override fun onceSkipToTow(): Boolean {
        return false
    }

    /**
     * A null mode, or ZIGSUB, GPRS, NB or QRCODE, gives false. Every other mode gives true.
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
