package com.tuya.smart.activator.auto.ui.auto.fragment

import com.tuya.smart.activator.auto.ui.auto.presenter.ScanConfigWifiChooseFragmentPresenter
import com.tuya.smart.activator.ui.body.ui.fragment.WifiChooseFragment
import com.tuya.smart.activator.ui.kit.presenter.WifiChooseFragmentPresenter

/**
 * The Wi-Fi name and password for a device a scan found (bluetooth + Wi-Fi, mesh gateway): the Wi-Fi
 * choice page driven by ScanConfigWifiChooseFragmentPresenter, whose Next sends the choice as step 1004
 * to the page's presenter; it does not ask for the location permission itself.
 */
class ScanConfigWifiChooseFragment : WifiChooseFragment() {

    override fun createPresenter(): WifiChooseFragmentPresenter =
        ScanConfigWifiChooseFragmentPresenter(requireActivity(), this, this, false)

    override val asksLocationPermission = false
}
