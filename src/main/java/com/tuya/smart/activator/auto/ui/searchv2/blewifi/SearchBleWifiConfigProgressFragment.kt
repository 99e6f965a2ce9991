/*
 * Shows one TextView whose text follows the pairing steps reported through IBindDeviceView.
 * onCreateView creates the presenter with the uuid from the fragment's arguments and starts it,
 * and onDestroy destroys it. Tapping the text asks the presenter to confirm stopping the pairing.
 */
package com.tuya.smart.activator.auto.ui.searchv2.blewifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigPresenter
import com.tuya.smart.activator.ui.kit.contract.IBindDeviceView
import com.syteno.stencil.base.fragment.BaseFragment

/**
 * The progress of a bluetooth + Wi-Fi device's pairing (SearchBleWifiConfigProgressPresenter): found, added.
 */
class SearchBleWifiConfigProgressFragment : BaseFragment(), IBindDeviceView {

    private lateinit var mPresenter: SearchBleWifiConfigProgressPresenter
    private lateinit var stepView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        stepView = TextView(requireContext())
        stepView.setPadding(32, 32, 32, 32)
        stepView.setOnClickListener { mPresenter.confirmStopConfig() }
        // requireArguments throws if the fragment was added without arguments. A missing uuid
        // becomes an empty string.
        mPresenter = SearchBleWifiConfigProgressPresenter(
            requireActivity(), this, this, requireArguments().getString(SearchConfigPresenter.UUID) ?: ""
        )
        // The view is not returned until after this call, so the first step texts can arrive while
        // stepView is still detached. It was created above, so setText still works.
        mPresenter.startConfig()
        return stepView
    }

    override fun onDestroy() {
        mPresenter.onDestroy()
        super.onDestroy()
    }

    override fun showProgressAnimation() {
        stepView.setText(R.string.searchv2_adding)
    }

    override fun showDeviceFindTip(tip: String?) {
        // The tip passed in is not shown. The text is always the fixed "found" string.
        stepView.setText(R.string.searchv2_device_found)
    }

    override fun showSuccessView() {
        stepView.setText(R.string.searchv2_device_added)
    }

    /**
     * Success is already shown by showSuccessView, so this callback changes nothing.
     */
    override fun showBindDeviceSuccessTip() {
    }
}
