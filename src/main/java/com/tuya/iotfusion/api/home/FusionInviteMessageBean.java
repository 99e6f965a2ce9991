/*
 * Data holder for one home invitation record: invitation and home ids, a uid, role, name, invite
 * code, message text, a deal status and a ttl value. Fields are public with getters and setters.
 * Two accessor pairs share the single message field.
 */
package com.tuya.iotfusion.api.home;

import com.alibaba.fastjson.annotation.JSONField;

public class FusionInviteMessageBean {

    /**
     * The JSON key id binds to invitationId.
     */
    @JSONField(name = "id")
    public long invitationId;
    /**
     * The JSON key gid binds to homeId.
     */
    @JSONField(name = "gid")
    public long homeId;
    public long uid;
    public int role;
    public String name;
    public String inviteCode;
    public String inviteMsg;
    public int dealStatus;
    public long ttl;

    public int getDealStatus() {
        return dealStatus;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getInvitationId() {
        return invitationId;
    }

    /**
     * Reads the same inviteMsg field as getInviteMsg.
     */
    public String getInvitationMsgContent() {
        return inviteMsg;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteMsg() {
        return inviteMsg;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public long getTtl() {
        return ttl;
    }

    public long getUid() {
        return uid;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    /**
     * Writes the same field as setInviteMsg, so whichever of the two runs last decides the
     * message.
     */
    public void setInvitationMsgContent(String inviteMsg) {
        this.inviteMsg = inviteMsg;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviteMsg(String inviteMsg) {
        this.inviteMsg = inviteMsg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
