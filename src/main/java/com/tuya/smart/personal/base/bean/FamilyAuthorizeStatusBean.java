/*
 * A holder for one home's id, name, authorization flag and construction state. Every field is
 * public and also has a plain accessor. The boolean getter uses the "is" prefix, isAuthStatus.
 * Unset fields default to 0, false or null.
 */
package com.tuya.smart.personal.base.bean;

public class FamilyAuthorizeStatusBean {

    public int constructionState;
    public String homeId;
    public boolean authStatus;
    public String homeName;

    public int getConstructionState() {
        return constructionState;
    }

    public void setConstructionState(int constructionState) {
        this.constructionState = constructionState;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public boolean isAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(boolean authStatus) {
        this.authStatus = authStatus;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }
}
