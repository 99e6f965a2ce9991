/*
 * Hosts the keep-alive checklist and links it to CheckItemsViewModel. The view model is created in
 * onViewCreated, and its item list feeds the adapter. A row click asks the view model to activate
 * that item by id and type. Only two failure types, battery optimisation and background running
 * not supported, show a toast. Each resume asks the view model to refresh and to check the battery
 * status.
 */
package com.tuya.smart.push.keeplive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tuya.smart.aac.clean.extension.failure
import com.tuya.smart.aac.clean.extension.observe
import com.tuya.smart.push.keep_alive.R
import com.tuya.smart.push.keep_alive.databinding.KeepAliveFragmentCheckItemsBinding
import com.tuya.smart.push.keeplive.failure.BatteryOptimizeNotSupportFailure
import com.tuya.smart.push.keeplive.failure.BgRunningNotSupportFailure
import com.tuya.smart.push.keeplive.utilities.Injector

/** The checklist: one row per item with its toggle; a row already allowed shows so. */
class CheckItemsFragment : Fragment() {

    lateinit var viewModel: CheckItemsViewModel
    lateinit var binding: KeepAliveFragmentCheckItemsBinding
    /**
     * The lazy adapter reads viewModel only when a row is clicked, and viewModel is assigned in
     * onViewCreated before any row exists.
     */
    val adapter by lazy { CheckItemsAdapter { item -> viewModel.activateToggle(item.id, item.type) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = KeepAliveFragmentCheckItemsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The factory from Injector builds the view model. Because it is scoped to this fragment,
        // it outlives recreations of the view.
        viewModel = ViewModelProvider(this, Injector.provideCheckItemsViewModelFactory(requireContext()))
            .get(CheckItemsViewModel::class.java)
        binding.viewModel = viewModel
        binding.keepAliveCheckList.adapter = adapter
        binding.keepAliveCheckList.addItemDecoration(VerticalItemDecoration(requireContext()))
        viewLifecycleOwner.observe(viewModel.items) { adapter.submit(it, viewModel) }
        // Any other failure, such as NotImplFailure for an unknown item type, returns from the
        // lambda without a message.
        viewLifecycleOwner.failure(viewModel.failure) {
            val message = when (it) {
                is BatteryOptimizeNotSupportFailure -> R.string.keep_alive_battery_not_supported
                is BgRunningNotSupportFailure -> R.string.keep_alive_background_not_supported
                else -> return@failure
            }
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This also runs when the user comes back from a settings screen opened by a toggle, so the
     * list is asked for again each time.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refresh()
        viewModel.checkBatteryStatus(requireContext())
    }

    companion object {
        const val TAG = "CheckItemsFragment"
    }
}
