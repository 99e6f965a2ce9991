package com.tuya.smart.splash.bean;

/**
 * 体验模式状态: body of tuya.m.app.experience.get, whether this app runs in experience (try-out)
 * mode and whether that experience period has run out.
 */
public class ExperienceBean {

    public boolean experience;

    public boolean expire;

    public boolean isExperience() {
        return experience;
    }

    public void setExperience(boolean experience) {
        this.experience = experience;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }
}
