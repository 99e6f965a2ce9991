/*
 * One getter per login use case, nine in all. Each returns the interface for a single flow, so
 * callers reach every flow from the one object that IBizManager.defaultBiz() hands out.
 */
package com.tuya.smart.login.sdk.api;

import com.tuya.smart.login.sdk.api.usecase.ITuyaAnonymousUseCase;
import com.tuya.smart.login.sdk.api.usecase.ITuyaBindUseCase;
import com.tuya.smart.login.sdk.api.usecase.ITuyaCheckVerifyCodeUseCase;
import com.tuya.smart.login.sdk.api.usecase.ITuyaLoginUseCase;
import com.tuya.smart.login.sdk.api.usecase.ITuyaPasswordUseCase;
import com.tuya.smart.login.sdk.api.usecase.ITuyaRegisterUseCase;
import com.tuya.smart.login.sdk.api.usecase.ITuyaSendVerifyCodeUseCae;
import com.tuya.smart.login.sdk.api.usecase.ITuyaSocialLoginUseCase;
import com.tuya.smart.login.sdk.api.usecase.ITuyaUrlUseCase;

/** The set of login use cases (written from TuyaLoginUseCaseManage and its callers). */
public interface ITuyaLoginUseCaseManage {
    /**
     * Anonymous, bind and social login each get their own use case, while sending and checking a
     * code are split into two.
     */
    ITuyaAnonymousUseCase getAnonymousUseCase();

    ITuyaBindUseCase getBindUseCase();

    ITuyaCheckVerifyCodeUseCase getCheckVerifyCodeUseCase();

    ITuyaLoginUseCase getLoginUseCase();

    ITuyaPasswordUseCase getPasswordUseCase();

    ITuyaRegisterUseCase getRegisterUseCase();

    ITuyaSendVerifyCodeUseCae getSendVerifyCodeUseCase();

    ITuyaSocialLoginUseCase getSocialLoginUseCase();

    ITuyaUrlUseCase getTuyaUrlUseCase();
}
