/*
 * Plain holder of one conversation message, parsed from the cloud's reply and kept on the phone by
 * FeedbackSet.
 */
package com.tuya.smart.feedback.base.bean;

/** One message of a feedback conversation: the user's (type 0) or the reply (type 1). */
public class FeedbackMsgBean {
    /**
     * FeedbackSet treats messages with the same id as one message, the newer one replacing the
     * older.
     */
    private long id;
    private String content;
    private String contact;
    private int type;
    /**
     * Seconds. FeedbackSet sorts by it, and the list screen multiplies it by 1000 for display.
     */
    private int ctime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }
}
