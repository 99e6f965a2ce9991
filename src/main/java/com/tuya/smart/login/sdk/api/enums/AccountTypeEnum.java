package com.tuya.smart.login.sdk.api.enums;

/** The kind of account a request is for (written from its callers in login/sdk). */
public enum AccountTypeEnum {
    PHONE,
    EMAIL
}
