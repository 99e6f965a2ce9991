package com.tuya.smart.activator.ui.body.ui.contract.view

/** The failure page's feedback form: told whether the report was sent. */
interface IFeedbackView {
    fun onFeedbackSuccess()

    fun onFeedbackFailure()
}
