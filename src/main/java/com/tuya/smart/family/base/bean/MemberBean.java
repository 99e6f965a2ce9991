/*
 * Serializable record of one home member or pending invitee. It holds identity (member id,
 * account, country code, uid, names and avatar URL), standing (admin flag, role, status) and
 * invitation data (code, id, valid time, type). Because it is Serializable it can be put in a
 * Bundle or an Intent as an extra. Every field is public, and each accessor reads or writes it
 * directly without any validation.
 */
package com.tuya.smart.family.base.bean;

import java.io.Serializable;

/**
 * A member of a home as the family screens show it. role: 2 owner, 1 admin, 0 member, -1 custom
 * (limited to chosen rooms and scenes), -2 tenant. memberStatus: 1 invited, 2 joined, 3 refused.
 */
public class MemberBean implements Serializable {
    public long homeId;
    public long memberId;
    public String memberName;
    public String account;
    public String countryCode;
    /**
     * admin and role are separate fields, and nothing here keeps them consistent with each other.
     */
    public boolean admin;
    public int role;
    public String headUrl;
    public String uid;
    /**
     * The setter accepts any int, including values outside the listed status codes.
     */
    public int memberStatus;
    public String invitationCode;
    public long invitationId;
    /**
     * validTime is kept as a raw long, and this class does not fix its unit.
     */
    public long validTime;
    public int inviteType;
    /**
     * realName is held apart from memberName, so setting one leaves the other unchanged.
     */
    public String realName;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
