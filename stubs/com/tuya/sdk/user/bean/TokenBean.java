// Stand-in for the cloud SDK bean com.tuya.sdk.user.bean.TokenBean (not in the first commit): the RSA public key (hex modulus, hex exponent) and token for a password login.
package com.tuya.sdk.user.bean;

import java.util.*;

public class TokenBean {
    private String token;
    private String publicKey;
    private String exponent;
    private String pbKey;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getExponent() {
        return exponent;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public String getPbKey() {
        return pbKey;
    }

    public void setPbKey(String pbKey) {
        this.pbKey = pbKey;
    }
}
