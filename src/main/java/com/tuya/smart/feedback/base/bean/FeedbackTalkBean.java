package com.tuya.smart.feedback.base.bean;

/** A feedback conversation of the user: its topic, last message and when it was written. */
public class FeedbackTalkBean extends FeedbackBean {
    private String content;
    private long ctime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
