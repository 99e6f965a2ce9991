/*
 * Holds two session-key strings, one cipher form and one plain form, as a serializable value with
 * plain accessors and no checks.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class VConfigSessionKey implements Serializable {
    public static final long serialVersionUID = -4407363755917600099L;
    public String cipherSessionDecodeKey;
    public String plainSessionKey;

    public String getCipherSessionDecodeKey() {
        return cipherSessionDecodeKey;
    }

    public String getPlainSessionKey() {
        return plainSessionKey;
    }

    public void setCipherSessionDecodeKey(String cipherSessionDecodeKey) {
        this.cipherSessionDecodeKey = cipherSessionDecodeKey;
    }

    public void setPlainSessionKey(String plainSessionKey) {
        this.plainSessionKey = plainSessionKey;
    }
}
