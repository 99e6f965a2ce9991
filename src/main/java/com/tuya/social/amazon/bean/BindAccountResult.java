package com.tuya.social.amazon.bean;

/** Result of linking the Alexa account with an Amazon code. */
public class BindAccountResult {
    private boolean success;
    private String skillName;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

}
