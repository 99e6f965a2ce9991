/*
 * Data holder for the reply to the construction-task request in ScanBusiness: an invite-join flag,
 * a channel and two home identifiers. The fields are public and mirrored by plain getters and
 * setters with no checks.
 */
package com.tuya.smart.scan.bean;

public class ConstructionFamilyBean {

    public boolean isInviteJoin;
    public String  channel;
    public String  thirdHomeId;
    public String  homeId;

    public String getChannel() {
        return channel;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getThirdHomeId() {
        return thirdHomeId;
    }

    public boolean isInviteJoin() {
        return isInviteJoin;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setInviteJoin(boolean inviteJoin) {
        isInviteJoin = inviteJoin;
    }

    public void setThirdHomeId(String thirdHomeId) {
        this.thirdHomeId = thirdHomeId;
    }
}
