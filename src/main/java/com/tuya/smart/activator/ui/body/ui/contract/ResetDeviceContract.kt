package com.tuya.smart.activator.ui.body.ui.contract

import com.tuya.smart.android.mvp.presenter.BasePresenter

/** The reset guide page (DeviceResetActivity) and its presenter (ResetDevicePresenter). */
interface ResetDeviceContract {
    interface View

    abstract class Presenter : BasePresenter() {
        /** The user has reset the device: the flow goes on in the given mode. */
        abstract fun onNextClick(mode: Int, isBleWifi: Boolean)
    }
}
