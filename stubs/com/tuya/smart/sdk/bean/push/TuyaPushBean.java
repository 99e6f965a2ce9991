// Stand-in for the cloud SDK type com.tuya.smart.sdk.bean.push.TuyaPushBean (not in the first commit): a message
// of the cloud's own push channel: its id, time and content.
package com.tuya.smart.sdk.bean.push;

public class TuyaPushBean {
    private String msgId;
    private String t;
    private String content;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
