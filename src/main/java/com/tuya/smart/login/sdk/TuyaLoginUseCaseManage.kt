/*
 * Hands out the login module's use cases through ITuyaLoginUseCaseManage, building each default
 * implementation over the context given to the constructor. The getters share only that context
 * and may be called in any order.
 */
package com.tuya.smart.login.sdk

import android.content.Context
import com.tuya.smart.login.sdk.api.ITuyaLoginUseCaseManage
import com.tuya.smart.login.sdk.api.usecase.ITuyaAnonymousUseCase
import com.tuya.smart.login.sdk.api.usecase.ITuyaBindUseCase
import com.tuya.smart.login.sdk.api.usecase.ITuyaCheckVerifyCodeUseCase
import com.tuya.smart.login.sdk.api.usecase.ITuyaLoginUseCase
import com.tuya.smart.login.sdk.api.usecase.ITuyaPasswordUseCase
import com.tuya.smart.login.sdk.api.usecase.ITuyaRegisterUseCase
import com.tuya.smart.login.sdk.api.usecase.ITuyaSendVerifyCodeUseCae
import com.tuya.smart.login.sdk.api.usecase.ITuyaSocialLoginUseCase
import com.tuya.smart.login.sdk.api.usecase.ITuyaUrlUseCase
import com.tuya.smart.login.sdk.impl.TuyaDefaultAnonymousUseCase
import com.tuya.smart.login.sdk.impl.TuyaDefaultBindUsecase
import com.tuya.smart.login.sdk.impl.TuyaDefaultCheckVerifyCodeUseCase
import com.tuya.smart.login.sdk.impl.TuyaDefaultLoginUseCase
import com.tuya.smart.login.sdk.impl.TuyaDefaultPasswordUseCase
import com.tuya.smart.login.sdk.impl.TuyaDefaultRegisterUseCase
import com.tuya.smart.login.sdk.impl.TuyaDefaultSendVerifyCodeUseCase
import com.tuya.smart.login.sdk.impl.TuyaDefaultSocialLoginUseCase
import com.tuya.smart.login.sdk.impl.TuyaDefaultUrlUseCase

class TuyaLoginUseCaseManage(context: Context) : ITuyaLoginUseCaseManage {

    /**
     * This single context is passed to every use case except the social login one. The manager
     * holds it for its own lifetime, so an Activity passed here stays reachable for as long as the
     * manager does.
     */
    var mContext: Context = context


    /**
     * Every getter builds a new object on each call with no caching, so two calls give two
     * distinct use cases and state inside one is not seen by the other.
     */
    override fun getAnonymousUseCase(): ITuyaAnonymousUseCase {
        return TuyaDefaultAnonymousUseCase(mContext)
    }

    override fun getBindUseCase(): ITuyaBindUseCase {
        return TuyaDefaultBindUsecase(mContext)
    }

    override fun getCheckVerifyCodeUseCase(): ITuyaCheckVerifyCodeUseCase {
        return TuyaDefaultCheckVerifyCodeUseCase(mContext)
    }

    override fun getLoginUseCase(): ITuyaLoginUseCase {
        return TuyaDefaultLoginUseCase(mContext)
    }

    override fun getPasswordUseCase(): ITuyaPasswordUseCase {
        return TuyaDefaultPasswordUseCase(mContext)
    }

    override fun getRegisterUseCase(): ITuyaRegisterUseCase {
        return TuyaDefaultRegisterUseCase(mContext)
    }

    override fun getSendVerifyCodeUseCase(): ITuyaSendVerifyCodeUseCae {
        return TuyaDefaultSendVerifyCodeUseCase(mContext)
    }

    override fun getSocialLoginUseCase(): ITuyaSocialLoginUseCase {
        // The social login use case is the one implementation constructed without the context.
        return TuyaDefaultSocialLoginUseCase()
    }

    override fun getTuyaUrlUseCase(): ITuyaUrlUseCase {
        return TuyaDefaultUrlUseCase(mContext)
    }


}
