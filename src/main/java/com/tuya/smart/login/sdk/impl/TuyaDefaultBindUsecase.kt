/*
 * Carries out account binding, rebinding and related checks, and reports the results through
 * ILoginSdkCallback. bind chooses its path by account type: phone numbers go to the user proxy,
 * and emails go to BindRepository. reBind, the counter checks and the party-info lookup all go
 * through BindRepository. After a successful rebind, the repository's change counter and stored
 * account are updated before the caller is told. The proxy and the repository are both created
 * lazily on first use.
 */
package com.tuya.smart.login.sdk.impl

import android.content.Context
import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback
import com.tuya.smart.login.sdk.api.enums.AccountTypeEnum
import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException
import com.tuya.smart.login.sdk.api.model.BindRequestEntity
import com.tuya.smart.login.sdk.api.usecase.ITuyaBindUseCase
import com.tuya.smart.login.sdk.data.BindRepository
import com.tuya.smart.login.sdk.proxy.UserProxy
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaUser

class TuyaDefaultBindUsecase(val mContext: Context) : ITuyaBindUseCase {

    private val userProxy: ITuyaUser? by lazy { UserProxy.getInstance().userProxy() }
    private val repo by lazy { BindRepository() }

    /**
     * If the proxy is null, nothing is sent and the callback never fires.
     */
    private fun bindMobile(countryCode: String?, account: String?,
                           authCode: String?, callback: ILoginSdkCallback<Any>) {
        userProxy?.bindMobile(countryCode, account, authCode, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                callback.onFailure(TYLoginSdkException(code, error))
            }

            override fun onSuccess() {
                callback.onSuccess(Any())
            }
        })
    }

    /**
     * Account types other than PHONE and EMAIL fall into the empty else branch, so the callback is
     * never called.
     */
    override fun bind(request: BindRequestEntity, callback: ILoginSdkCallback<Any>) {
        when (request.accountType) {
            AccountTypeEnum.PHONE -> {
                bindMobile(request.countryCode, request.account, request.authCode, callback)
            }
            AccountTypeEnum.EMAIL -> {
                // An email bind needs a non-empty sid. Without one it fails at once with
                // WHAT_USER_ERROR and makes no repository call.
                if (!request.sid.isNullOrEmpty()) {
                    repo.bindEmail(request.countryCode, request.account, request.sid, request.authCode, object : IResultCallback {
                        override fun onError(code: String?, error: String?) {
                            callback.onFailure(TYLoginSdkException(code, error))
                        }

                        override fun onSuccess() {
                            callback.onSuccess(Any())
                        }
                    })
                } else {
                    callback.onFailure(TYLoginSdkException("WHAT_USER_ERROR", "user error"))
                }
            }
            else -> {
            }
        }
    }

    override fun checkGotoPasswordSetting(): Boolean {
        return repo.checkGotoPasswordSetting()
    }

    override fun checkPartyInfo(callback: ILoginSdkCallback<Any>) {
        repo.checkPartyInfo(mContext, callback)
    }

    override fun isOverTimeWithType(type: String): Boolean {
        // Matches only the exact, case-sensitive string "mobile". For example, "Mobile" or "email"
        // both pass false to the repository.
        return repo.isOverMaxCount("mobile" == type)
    }

    override fun reBind(request: BindRequestEntity, callback: ILoginSdkCallback<Any>) {
        // The repository takes the arguments in a different order from the request fields:
        // account, authCode, countryCode, sid.
        repo.changeUserName(request.account, request.authCode, request.countryCode, request.sid, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                callback.onFailure(TYLoginSdkException(code, error))
            }

            override fun onSuccess() {
                // PHONE maps to true and EMAIL to false. This same flag is passed to both
                // repository updates below.
                val type = when (request.accountType) {
                    AccountTypeEnum.PHONE -> true
                    AccountTypeEnum.EMAIL -> false

                }
                // Both updates run before onSuccess, so a caller that reacts to success sees the
                // new count and the stored account.
                repo.upDateChangeNumber(type)
                repo.upDateUserInfo(request.account, type)
                callback.onSuccess(Any())
            }
        })
    }
}
