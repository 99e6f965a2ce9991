/*
 * Values are only stored and read back. One flat list of these stands for the groups and their
 * topics, as IChooseFeedbackTypeView receives them.
 */
package com.tuya.smart.feedback.base.bean;

/**
 * A row of the topic chooser: a group title (type 0) or a topic (type 1) with its place in the
 * group (1 inside, 2 last).
 */
public class FeedbackTypeViewBean {
    private int type;
    /**
     * Only meaningful for topic rows: 2 marks the last topic of its group, 1 any other.
     */
    private int place;
    private String title;
    /**
     * Same pair as FeedbackBean's hdId and hdType, which the feedback APIs take to pick the topic.
     */
    private String hdId;
    private int hdType;
    private String contentDescription;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }
}
