package com.tuya.smart.activator.ui.body.ui.contract

import com.tuya.smart.android.mvp.presenter.BasePresenter

/** A Wi-Fi choice page and its presenter: the explanation page, and the home's pairing token. */
interface BaseWifiChooseContract {
    interface View {
        fun onGetTokenSuccess(token: String)

        fun onGetTokenFail(error: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun openExplainPage()

        abstract fun requestToken()
    }
}
