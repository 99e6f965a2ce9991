package com.tuya.social.amazon.bean;

/** The Amazon login address of the web linking flow. */
public class AmazonUrlBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
