/*
 * Implements the account use case by reading its menu from an AccountRepositoryImpl created at
 * construction and forwarding profile changes to the home SDK's user instance. Each SDK call gets
 * its own callback object that relays success or error to the caller's optional callback, so a
 * null caller callback simply discards the result. Temperature unit reads come from
 * TempUnitHelper.
 */
package com.tuya.smart.personal.data

import android.content.Context
import com.tuya.smart.android.network.http.pin.CertPinRefresher
import com.tuya.smart.android.user.api.IBooleanCallback
import com.tuya.smart.android.user.api.IReNickNameCallback
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personalsdk.usecase.ITuyaAccountUseCase
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.enums.TempUnitEnum
import com.syteno.stencil.bean.MenuBean
import java.io.File
import unnamed.TempUnitHelper

class TuyaDefaultAccountUseCase(context: Context) : ITuyaAccountUseCase {

    var accountrepository: IAccountRepository
    var mContext: Context

    init {
        mContext = context
        // Creating the repository picks its data source immediately, so each use case instance
        // makes that choice once.
        accountrepository = AccountRepositoryImpl()
    }

    override fun getAccountMenuList(): ArrayList<MenuBean>? {
        return accountrepository.menuList
    }

    override fun getTempUnit(): String? {
        return TempUnitHelper.getTempUnit()
    }

    override fun executeMenuBean(menuBean: MenuBean?) {

    }

    override fun reNickName(nickName: String?, callback: IReNickNameCallback?) {
        TuyaHomeSdk.getUserInstance().reRickName(nickName, object : IReNickNameCallback {
            override fun onError(s: String, s1: String) {
                callback?.onError(s, s1)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    override fun setTempUnit(tempUnit: TempUnitEnum?, callback: CertPinRefresher.IResultCallback?) {
        TuyaHomeSdk.getUserInstance().setTempUnit(tempUnit, object : IResultCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            // Only the message reaches the caller; the error code is dropped because the caller's
            // callback takes a single string.
            override fun onError(s: String, s1: String) {
                callback?.onError(s1)
            }
        })
    }

    override fun uploadUserAvatar(file: File?, callback: IBooleanCallback?) {
        // Both code and error may be null and are passed on as received.
        TuyaHomeSdk.getUserInstance().uploadUserAvatar(file, object : IBooleanCallback {
            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }
}
