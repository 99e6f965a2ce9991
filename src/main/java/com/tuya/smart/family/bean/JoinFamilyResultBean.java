/*
 * Outcome of a join-by-code call: a success flag, whether the joined home is a community one, and
 * the error code and message of a failed call. All four values are set once in the constructor.
 */
package com.tuya.smart.family.bean;

/**
 * The outcome of joining a home with an invitation code.
 */
public class JoinFamilyResultBean {
    public boolean success;
    public boolean community;
    /**
     * JoinFamlyRepository leaves errorCode and errorMsg null when the call succeeded.
     */
    public String errorCode;
    public String errorMsg;

    public JoinFamilyResultBean(boolean success, boolean community, String errorCode, String errorMsg) {
        this.success = success;
        this.community = community;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCommunity() {
        return community;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
