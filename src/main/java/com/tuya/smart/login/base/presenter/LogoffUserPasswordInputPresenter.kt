/*
 * Checks the user's password before account logoff. The model runs the check and reports to
 * callback, which turns the outcome into messages on mHandler. handleMessage then passes either
 * success or the error code and text on to the view, so the view is told the result from
 * handleMessage rather than from the callback itself.
 */
package com.tuya.smart.login.base.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.login.base.model.LogoffPasswordInputModel
import com.tuya.smart.login.base.view.ILogoffPasswordInputView
import com.tuya.smart.sdk.api.IResultCallback
import unnamed.MessageBuilder

class LogoffUserPasswordInputPresenter(context: Context, view: ILogoffPasswordInputView)
    : BasePresenter() {
    var mView: ILogoffPasswordInputView
    var mModel: LogoffPasswordInputModel
    var context: Context

    init {
        this.context = context
        mView = view
        // The model is built with the same mHandler whose messages handleMessage below receives.
        mModel = LogoffPasswordInputModel(context, mHandler)
    }


    /**
     * These are the only two message codes handleMessage acts on, so other messages sent through
     * mHandler must use different values.
     */
    val CHECK_PASSWORD_SUCCESS_MSG = 105
    val CHECK_PASSWORD_ERROR_MSG = 106


    /**
     * callback is read when this method is called, after construction, so it is already
     * initialized even though it is declared below the init block.
     */
    fun checkPasswordLogoff(passwd: String?) {
        mModel?.checkPasswordLogoff(passwd, callback)
    }

    val headPhotoUrl: String?
        get() = mModel.headPhotoUrl

    val userInfo: User?
        get() = mModel.userInfo


    var callback: IResultCallback = object : IResultCallback {
        override fun onError(code: String, error: String) {
            var message: Message = MessageBuilder.getCallFailMessage(
                    CHECK_PASSWORD_ERROR_MSG,
                    code,
                    error)
            mHandler.sendMessage(message)
        }

        override fun onSuccess() {
            mHandler.sendEmptyMessage(CHECK_PASSWORD_SUCCESS_MSG)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        val result: Result
        when (msg.what) {

            CHECK_PASSWORD_SUCCESS_MSG -> mView.checkPasswordSuccess()

            CHECK_PASSWORD_ERROR_MSG -> {
                // Error messages carry a Result in obj, built by MessageBuilder.getCallFailMessage
                // from the code and text given to onError.
                result = msg.obj as Result
                mView.checkPasswordError(result.errorCode, result.error)
            }
        }
        // Both cases still go to the base class, and its return value is passed back unchanged.
        return super.handleMessage(msg)
    }
}
