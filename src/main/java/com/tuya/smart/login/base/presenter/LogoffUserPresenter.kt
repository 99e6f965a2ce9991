/*
 * Requests a verification code for the current user ahead of logoff, and reads the user's profile
 * and avatar from the user SDK. getVerifyCode takes the country code, user name and mode from the
 * view and sends the request. The SDK callback then posts a success or error message to mHandler,
 * and handleMessage shows only the error text to the view.
 */
package com.tuya.smart.login.base.presenter

import android.app.Activity
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.login.base.view.ILogoffUserView
import com.tuya.smart.sdk.api.IResultCallback
import unnamed.MessageBuilder

class LogoffUserPresenter
    : BasePresenter {

    val MSG_SEND_VALIDATE_CODE_SUCCESS = 120
    val MSG_SEND_VALIDATE_CODE_ERROR = 121

    var mActivity: Activity?
    var mView: ILogoffUserView?
    constructor(activity: Activity, iLogoffUserView: ILogoffUserView) {
        mActivity = activity
        mView = iLogoffUserView
    }
    private fun sendVerifyCodeWithUserName(countryCode: String?, username: String?, codeType: Int) {
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(username, "", countryCode, codeType, object : IResultCallback {
            override fun onError(s: String, s1: String) {
                // The SDK's error code and message are wrapped into a Result that is carried in
                // the message's obj field.
                val message: Message = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, s, s1)
                mHandler.sendMessage(message)
            }

            override fun onSuccess() {
                val message: Message = MessageBuilder.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS)
                mHandler.sendMessage(message)
            }
        })
    }

    fun getHeadPhotoUrl(): String? {
        return getUserHeadPhotoUrl()
    }

    // Returns an empty string when getUserInfo gives null or the user has no headPic, so this path
    // never yields null.
    fun getUserHeadPhotoUrl(): String {
        getUserInfo()?.let {
            return it.headPic ?: ""
        }
        return ""
    }

    fun getUserInfo(): User? {
        return TuyaHomeSdk.getUserInstance().user
    }

    fun getVerifyCode() {
        // Requires a view and a non-null mode, because the !! throws a NullPointerException
        // otherwise. Country code and user name may be passed on as null.
        sendVerifyCodeWithUserName(mView?.getCountryCode(), mView?.getUserName(), mView?.getMode()!!)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Success is matched here but leads to no view action.
            MSG_SEND_VALIDATE_CODE_SUCCESS -> {
            }
            MSG_SEND_VALIDATE_CODE_ERROR -> mView?.showErrorMsg((msg.obj as Result).error)
        }
        return super.handleMessage(msg)
    }
}
