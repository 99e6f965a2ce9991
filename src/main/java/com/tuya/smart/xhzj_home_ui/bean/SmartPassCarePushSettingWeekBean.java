/*
 * Holds one selectable entry made of a title, an id and a choose flag.
 */
package com.tuya.smart.xhzj_home_ui.bean;

public class SmartPassCarePushSettingWeekBean {
    public String title;
    public String id;
    /**
     * Starts true, so a new entry counts as chosen until setChoose(false) is called.
     */
    public boolean isChoose = true;


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns this so that creation and titling can be chained in one expression.
     */
    public SmartPassCarePushSettingWeekBean setTitle(String title) {
        this.title = title;
        return this;
    }
}
