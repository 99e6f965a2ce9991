/*
 * Describes a request's state as a status code, plus the cloud's error code and message when it
 * failed.
 */
package com.tuya.smart.message.base.bean.result;

/** The state of a message request: loading, success, or failed with the cloud's code and message. */
public class NetworkState {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;

    /**
     * Shared instances for the two states that carry no error details; each failure gets a new
     * instance from falied, with status STATUS_FAILED.
     */
    public static final NetworkState LOADING = new NetworkState(STATUS_LOADING, null, null);
    public static final NetworkState SUCCESS = new NetworkState(STATUS_SUCCESS, null, null);

    public final int status;
    public final String errorCode;
    public final String errorMsg;

    public NetworkState(int status, String errorCode, String errorMsg) {
        this.status = status;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static NetworkState falied(String errorCode, String errorMsg) {
        return new NetworkState(STATUS_FAILED, errorCode, errorMsg);
    }
}
