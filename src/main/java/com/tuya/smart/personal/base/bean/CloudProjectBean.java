/*
 * Holds one authorised cloud project: its id, name, user id and authorisation time. The fields are
 * public, so they can be read and written both directly and through the getters and setters, which
 * add no checks.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A third-party app (cloud project) the user authorised to use the account (tuya.op.user.capp.list).
 */
public class CloudProjectBean {

    public long cappId;
    public String name;
    public String userId;
    public long authTime;

    public long getCappId() {
        return cappId;
    }

    public void setCappId(long cappId) {
        this.cappId = cappId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }
}
