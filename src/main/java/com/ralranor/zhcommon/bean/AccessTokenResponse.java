/*
 * Plain holder for a platform user's token, user id, validity period and authorization flag,
 * filled and read through its setters and getters.
 */
package com.ralranor.zhcommon.bean;

public class AccessTokenResponse {
    /**
     * 平台用户token
     */
    public String accessToken;
    /**
     * 平台用户id
     */
    public String openId;
    /**
     * 有效期
     */
    public long expiresIn;
    /**
     * 是否已授权
     */
    public boolean isAuth;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Writes the isAuth field that isAuth() returns.
     */
    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        // Prints every field, the token included, in plain text.
        return "AccessTokenResponse{" +
                "accessToken='" + accessToken + '\'' +
                ", openId='" + openId + '\'' +
                ", expiresIn=" + expiresIn +
                ", isAuth=" + isAuth +
                '}';
    }
}
