/*
 * Carries an int action and three strings, eventType, homeId and uid, through plain accessors with
 * no validation.
 */
package com.tuya.smart.backup.bean;

public class BackupRecoveryLockMqttBean {
    /**
     * action reads 0 until set, so an explicit 0 cannot be told apart from an absent value.
     */
    public int action;
    public String eventType;
    public String homeId;
    public String uid;

    public int getAction() {
        return this.action;
    }

    public String getEventType() {
        return this.eventType;
    }

    public String getHomeId() {
        return this.homeId;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
