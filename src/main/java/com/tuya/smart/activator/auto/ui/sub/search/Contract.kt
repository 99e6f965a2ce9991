package com.tuya.smart.activator.auto.ui.sub.search

import android.graphics.Rect
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean

/**
 * The gateway sub-device search page and its presenter.
 */
interface Contract {
    interface View {
        /** A device joined (or was found bound elsewhere); rect is where to draw it, count how many are shown. */
        fun showScanResult(data: DeviceScanConfigBean, rect: Rect?, count: Int)

        fun startScanAgain()

        fun showScanFailureMsg(msg: String)

        fun showScanError()
    }

    interface Presenter {
        fun startScanGWSubDevice(gatewayId: String)

        fun stopScanGWSubDevice()
    }
}
