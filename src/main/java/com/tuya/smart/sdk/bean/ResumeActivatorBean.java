/*
 * Carries the credentials and transport type for resuming device activation. The private
 * constructor leaves the Builder as the only way to create an instance, and each Builder setter
 * returns the Builder so calls can be chained.
 */
package com.tuya.smart.sdk.bean;

public class ResumeActivatorBean {
    public static final int RESUME_TYPE_WIFI = 0;//默认值，wifi
    public static final int RESUME_TYPE_BLE = 1;//ble

    public String ssid;
    public String pwd;
    public String uuid;
    /**
     * Defaults to RESUME_TYPE_WIFI (0) when setResumeType is never called.
     */
    public int resumeType = RESUME_TYPE_WIFI;

    public String getPwd() {
        return pwd;
    }

    public int getResumeType() {
        return resumeType;
    }

    public String getSsid() {
        return ssid;
    }

    public String getUuid() {
        return uuid;
    }

    private ResumeActivatorBean() {
    }

    public static class Builder {
        public ResumeActivatorBean bean;

        public Builder() {
            bean = new ResumeActivatorBean();
        }

        /**
         * Returns the same instance on every call, so setter calls made after build also change
         * beans already returned.
         */
        public ResumeActivatorBean build() {
            return bean;
        }

        public Builder setPassword(String pwd) {
            bean.pwd = pwd;
            return this;
        }

        public Builder setResumeType(int resumeType) {
            bean.resumeType = resumeType;
            return this;
        }

        public Builder setSsid(String ssid) {
            bean.ssid = ssid;
            return this;
        }

        public Builder setUuid(String uuid) {
            bean.uuid = uuid;
            return this;
        }
    }
}
