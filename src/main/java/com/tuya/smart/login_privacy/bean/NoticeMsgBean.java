package com.tuya.smart.login_privacy.bean;

/**
 * A notice the user has to accept (tuya.m.notice.new.get): changed privacy policy or user
 * agreement, with its text and button.
 */
public class NoticeMsgBean {

    public long id;
    public String title;
    public String content;
    public String buttonText;
    public int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
