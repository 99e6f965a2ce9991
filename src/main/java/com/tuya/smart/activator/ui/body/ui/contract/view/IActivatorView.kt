package com.tuya.smart.activator.ui.body.ui.contract.view

import com.tuya.smart.activator.ui.body.ui.data.enum_.BleWifiOrAPErrorCode

/** The activation page as its presenter drives it: the steps, the countdown and the failure pages. */
interface IActivatorView {
    /** The device was found. */
    fun updateToStepOne()

    /** The device registered with the cloud. */
    fun updateToStepTwo()

    /** The device is bound (or limited): the flow goes on to the success page. */
    fun updateToStepThree()

    fun updateProgress(progress: Long)

    fun showFailureTip(tip: String)

    /** The failure help page of the given mode (ConfigModeEnum type). */
    fun showFailurePage(mode: Int)

    fun jumpToBleWifiOtherPage(errorCode: BleWifiOrAPErrorCode)

    fun jumpToBleWifiNoRouterPage(errorCode: BleWifiOrAPErrorCode)

    fun showMeshGwConfigFailureView()

    fun showQRCodeConfigFailureView()

    fun showSingleBleConfigFailureView()
}
