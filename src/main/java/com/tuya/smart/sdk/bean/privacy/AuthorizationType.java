/*
 * Maps authorization kinds to their string values and back. ALL carries an empty value.
 */
package com.tuya.smart.sdk.bean.privacy;

import android.text.TextUtils;

public enum AuthorizationType {

    MARKETING_PUSH("marketingPush"),

    DATA_AUTHORIZATION("dataAuthorization"),

    ALL("");

    public final String value;

    AuthorizationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Compares with TextUtils.equals and returns the first constant whose value matches, so
     * "marketingPush" gives MARKETING_PUSH. A string that matches no value returns null, so
     * callers must handle null.
     */
    public static AuthorizationType from(String value) {
        for (AuthorizationType authorizationType : AuthorizationType.values()) {
            if (TextUtils.equals(value, authorizationType.getValue())) {
                return authorizationType;
            }
        }
        return null;
    }
}
