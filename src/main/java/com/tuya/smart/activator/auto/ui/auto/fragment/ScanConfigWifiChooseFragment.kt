package com.tuya.smart.activator.auto.ui.auto.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tuya.smart.R
import com.tuya.smart.activator.auto.ui.auto.presenter.ScanConfigWifiChooseFragmentPresenter
import com.tuya.smart.activator.ui.kit.iview.IWifiChooseView
import com.syteno.stencil.base.fragment.BaseFragment

/**
 * The Wi-Fi name and password for a device a scan found (bluetooth + Wi-Fi, mesh gateway), driven by
 * ScanConfigWifiChooseFragmentPresenter: Next sends the choice as step 1004 to the page's presenter.
 */
class ScanConfigWifiChooseFragment : BaseFragment(), IWifiChooseView {

    private lateinit var ssidView: EditText
    private lateinit var passwordView: EditText
    private lateinit var tipView: TextView
    private lateinit var presenter: ScanConfigWifiChooseFragmentPresenter
    private var initiativeCheck = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pairing_activity_wifi_choose, container, false)
        ssidView = view.findViewById(R.id.pairing_wifi_ssid)
        passwordView = view.findViewById(R.id.pairing_wifi_password)
        tipView = view.findViewById(R.id.pairing_wifi_tip)
        presenter = ScanConfigWifiChooseFragmentPresenter(requireActivity(), this, this, false)
        view.findViewById<View>(R.id.pairing_wifi_next).setOnClickListener {
            initiativeCheck = true
            presenter.confirm()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter.registerWifiReceiver()
        presenter.checkWifiNetworkStatus()
    }

    override fun onPause() {
        presenter.unRegisterWifiReceiver()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showSSID(ssid: String?) {
        ssidView.setText(ssid)
        tipView.setText(R.string.pairing_wifi_tip)
    }

    override fun setWifiPass(pass: String?) {
        passwordView.setText(pass)
    }

    override fun showNoWifi() {
        tipView.setText(R.string.pairing_no_wifi)
    }

    override fun getSSID(): String = ssidView.text.toString().trim()

    override fun getPwd(): String = passwordView.text.toString()

    override fun useOtherWifi() {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    override fun getLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    override fun getIsInitativeCheck(): Boolean = initiativeCheck
}
