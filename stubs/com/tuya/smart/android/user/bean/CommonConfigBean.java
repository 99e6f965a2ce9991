// Stand-in for the cloud SDK bean com.tuya.smart.android.user.bean.CommonConfigBean (not in the first
// commit): the links of the service agreement and the privacy policy.
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    private String service_url;
    private String privacy;

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    private String judge_url;

    /** The help page on telling 2.4 GHz from 5 GHz Wi-Fi. */
    public String getJudge_url() {
        return judge_url;
    }

    public void setJudge_url(String judge_url) {
        this.judge_url = judge_url;
    }
}
