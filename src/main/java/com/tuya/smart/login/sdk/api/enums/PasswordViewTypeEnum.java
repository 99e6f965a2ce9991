package com.tuya.smart.login.sdk.api.enums;

/** The screen a password is set on (written from its callers in login/sdk). */
public enum PasswordViewTypeEnum {
    REGISTER,
    COMPLETE_INFO,
    RESET_PASSWORD,
    BIND_ACCOUNT
}
