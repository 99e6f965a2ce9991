package com.tuya.social.amazon.bean;

/** Whether to suggest a voice skill for a device group, and which assistant. */
public class SkillTipBean {
    private String type;
    private boolean support;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

}
