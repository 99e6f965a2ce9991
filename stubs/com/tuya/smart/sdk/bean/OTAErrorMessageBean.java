// Stand-in for the cloud SDK type com.tuya.smart.sdk.bean.OTAErrorMessageBean (not in the first commit):
// the text of a failed upgrade.
package com.tuya.smart.sdk.bean;

public class OTAErrorMessageBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
