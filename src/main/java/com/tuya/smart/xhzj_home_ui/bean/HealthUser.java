/*
 * Holds a home member as plain public fields with getters and setters. currentUser flags whether
 * this member is the app's own user.
 */
package com.tuya.smart.xhzj_home_ui.bean;

/**
 * A member of the home as the health manager page sees them.
 */
public class HealthUser {
    public String uid;
    public String name;
    public String avatar;
    /**
     * Defaults to false, so a member built without setting the flag is treated as someone else.
     */
    public boolean currentUser;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        this.currentUser = currentUser;
    }
}
