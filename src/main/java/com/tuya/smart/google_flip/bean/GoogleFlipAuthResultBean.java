package com.tuya.smart.google_flip.bean;

/** Whether the account is linked to the Google assistant, and the skill it is linked through. */
public class GoogleFlipAuthResultBean {
    private boolean bind;
    private String skillName;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
