package com.tuya.smart.login.sdk.api.enums;

/** The screen a verification code is sent or checked for (written from its callers in login/sdk). */
public enum AuthCodeViewTypeEnum {
    REGISTER,
    COMPLETEINFO,
    CHANGEPASSWORD,
    BINDACCOUNT,
    TWICELOGIN,
    REBINDACCOUNT
}
