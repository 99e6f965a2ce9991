package com.tuya.smart.activator.core.api.constant;

/**
 * Error codes the activation reports itself (the SDK's own codes pass through as they come).
 */
public enum TyDeviceActiveErrorCode {
    INVALID_PARAMETER("1001"),
    GET_TOKEN_FAILURE("1002"),
    BUSINESS_NETWORK_ERROR("1003"),
    WIFI_PASSWORD_ERROR("3"),
    SUB_DEV_OVER_LIMIT("1005"),
    TIMEOUT("1006"),
    MESH_FAILURE_CAN_RETRY("1008");

    private final String errorCode;

    TyDeviceActiveErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
