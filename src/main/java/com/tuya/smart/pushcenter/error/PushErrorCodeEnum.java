package com.tuya.smart.pushcenter.error;

/** Error codes the push channels report to statistics. */
public enum PushErrorCodeEnum {
    /** The Huawei push token could not be had. */
    ERROR_CODE_110007("110007");

    private final String errorCode;

    PushErrorCodeEnum(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
