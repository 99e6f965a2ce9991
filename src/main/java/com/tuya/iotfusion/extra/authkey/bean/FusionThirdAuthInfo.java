package com.tuya.iotfusion.extra.authkey.bean;

/**
 * A partner-cloud access token of the user or a device (channel "jd" ...), with its refresh token
 * and issue time.
 */
public class FusionThirdAuthInfo {
    private String accessToken;
    private String refreshToken;
    private String time;
    private boolean infoValid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isInfoValid() {
        return infoValid;
    }

    public void setInfoValid(boolean infoValid) {
        this.infoValid = infoValid;
    }
}
