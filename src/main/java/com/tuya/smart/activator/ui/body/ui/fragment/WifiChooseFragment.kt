/*
 * Collects the Wi-Fi name and password for a pairing, and leaves the checks and the sending to a
 * presenter built from the fragment's arguments. The presenter exists from onCreateView on. Each
 * time the page shows, onResume registers the presenter's Wi-Fi receiver and re-checks the network
 * and the location permission; onPause unregisters the receiver, so the two calls stay paired.
 * Subclasses can swap the presenter and choose whether location is asked for.
 */
package com.tuya.smart.activator.ui.body.ui.fragment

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
import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSwitchFragmentEventModel
import com.tuya.smart.activator.ui.kit.iview.IWifiChooseView
import com.tuya.smart.activator.ui.kit.presenter.WifiChooseFragmentPresenter
import com.syteno.stencil.base.fragment.BaseFragment

/**
 * The Wi-Fi name and password for a Wi-Fi device, driven by WifiChooseFragmentPresenter: the current
 * network is filled in, the checks (empty password, spaces, device hotspot, 5 GHz, location) ask
 * before going on, and Next sends the choice as a DevConfigSwitchFragmentEventModel (EZ or AP).
 */
open class WifiChooseFragment : BaseFragment(), IWifiChooseView {

    private lateinit var ssidView: EditText
    private lateinit var passwordView: EditText
    private lateinit var tipView: TextView
    private lateinit var presenter: WifiChooseFragmentPresenter
    /**
     * Set to true by the first Next tap and never reset, so the presenter can tell a check the
     * user started from one that runs on its own.
     */
    private var initiativeCheck = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pairing_activity_wifi_choose, container, false)
        ssidView = view.findViewById(R.id.pairing_wifi_ssid)
        passwordView = view.findViewById(R.id.pairing_wifi_password)
        tipView = view.findViewById(R.id.pairing_wifi_tip)
        presenter = createPresenter()
        view.findViewById<View>(R.id.pairing_wifi_next).setOnClickListener {
            // The flag is set before confirm, so the checks that confirm runs already see a
            // user-started check.
            initiativeCheck = true
            presenter.confirm()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter.registerWifiReceiver()
        presenter.checkWifiNetworkStatus()
        // The permission is requested only when this page asks for it and it is not yet granted.
        // Coming back from settings or a dialog runs the check again through onResume.
        if (asksLocationPermission && !getLocationPermission()) {
            presenter.checkWifiLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, WifiChooseFragmentPresenter.CODE_FOR_LOCATION_PERMISSION)
        }
    }

    /** The presenter behind the page: here, Next sends the choice for the EZ or AP page of the arguments. */
    protected open fun createPresenter(): WifiChooseFragmentPresenter {
        // Missing arguments and a missing key both fall back to the EZ page: a fragment made
        // without arguments sends EZ_WIFI_INFO_NEXT.
        val configType = arguments?.getInt(ARG_CONFIG_TYPE, DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT)
            ?: DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT
        return object : WifiChooseFragmentPresenter(requireActivity(), this, this, false) {
            override fun checkWifiInfo() {
                // The config type is captured when the presenter is built, so later changes to the
                // arguments do not reach it.
                checkWifiInfo(configType, ssid, passWord)
            }
        }
    }

    /** Whether the page asks for the location permission when it shows without it. */
    protected open val asksLocationPermission = true

    override fun onPause() {
        // Pairs with the registration in onResume, so the receiver is live only while the page is
        // in front.
        presenter.unRegisterWifiReceiver()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showSSID(ssid: String?) {
        ssidView.setText(ssid)
        // A found network replaces any no-Wi-Fi message left in the tip.
        tipView.setText(R.string.pairing_wifi_tip)
    }

    override fun setWifiPass(pass: String?) {
        passwordView.setText(pass)
    }

    override fun showNoWifi() {
        tipView.setText(R.string.pairing_no_wifi)
    }

    /**
     * The name is trimmed; the password below is returned as typed, spaces included.
     */
    override fun getSSID(): String = ssidView.text.toString().trim()

    override fun getPwd(): String = passwordView.text.toString()

    override fun useOtherWifi() {
        // Opens the system Wi-Fi settings. A network chosen there is picked up by the checks that
        // run when the page resumes.
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    override fun getLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    override fun getIsInitativeCheck(): Boolean = initiativeCheck

    companion object {
        const val ARG_CONFIG_TYPE = "config_type"
    }
}
