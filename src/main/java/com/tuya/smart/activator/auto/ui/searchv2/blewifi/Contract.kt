package com.tuya.smart.activator.auto.ui.searchv2.blewifi

import androidx.fragment.app.Fragment
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean

/** The bluetooth + Wi-Fi pairing page (SearchBleWifiConfigActivity) as SearchBleWifiConfigPresenter drives it. */
interface Contract {
    interface View {
        /** Shows the page's current step (the Wi-Fi choice, then the progress). */
        fun replaceFragment(fragment: Fragment)

        fun onConfigResult(
            success: Boolean, devId: String?, devName: String?, uuid: String,
            errorBean: TyDeviceActiveLimitBean? = null
        )
    }
}
