/*
 * Holds the temporary credentials and target location for one OSS upload, as passed to
 * IOssSignCallback. Every field is public and also has a plain getter and setter, so both paths
 * read and write the same state. Nothing is checked or defaulted: unset strings stay null and
 * unset times stay 0.
 */
package com.tuya.iotfusion.api.oss;

public class OssSignInfo {
    public String endpoint;
    public String tempAccessKey;
    public String tempAccessSecret;
    public String bucketName;
    /**
     * Kept as given together with bucketName and endpoint; nothing here joins or checks them.
     */
    public String objectPathName;
    /**
     * startTime and expiredTime are stored as given; no unit and no order between them is enforced
     * here.
     */
    public long startTime;
    public long expiredTime;
    public String securityToken;

    public String getBucketName() {
        return this.bucketName;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public long getExpiredTime() {
        return this.expiredTime;
    }

    public String getObjectPathName() {
        return this.objectPathName;
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getTempAccessKey() {
        return this.tempAccessKey;
    }

    public String getTempAccessSecret() {
        return this.tempAccessSecret;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setObjectPathName(String objectPathName) {
        this.objectPathName = objectPathName;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTempAccessKey(String tempAccessKey) {
        this.tempAccessKey = tempAccessKey;
    }

    public void setTempAccessSecret(String tempAccessSecret) {
        this.tempAccessSecret = tempAccessSecret;
    }
}
