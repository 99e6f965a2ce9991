package com.tuya.smart.login.base.bean;

/**
 * One row of the experience-mode feature list: a title and its explanation.
 */
public class ExperienceFeatureItemBean {

    public String title;
    public String content;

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
}
