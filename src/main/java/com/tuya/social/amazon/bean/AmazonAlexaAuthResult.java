package com.tuya.social.amazon.bean;

/** Where the Alexa app continues after the user authorised the link. */
public class AmazonAlexaAuthResult {
    private String responseUri;

    public String getResponseUri() {
        return responseUri;
    }

    public void setResponseUri(String responseUri) {
        this.responseUri = responseUri;
    }

}
