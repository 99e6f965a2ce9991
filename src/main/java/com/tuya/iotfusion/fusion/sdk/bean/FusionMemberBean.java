/*
 * Holds one home member's data, or one pending invitation's, as public fields with a matching
 * getter and setter for each, so callers may use either. No method validates, converts or derives
 * a value; every setter stores its argument as given. The invitation fields (inviteType,
 * invitationId, validTime, invitationCode) sit beside the member identity fields in the same
 * object. The MemberStatus annotation on memberStatus, its getter and its setter marks which
 * status constants are expected.
 */
package com.tuya.iotfusion.fusion.sdk.bean;

import com.tuya.smart.home.sdk.anntation.MemberStatus;

/**
 * 家庭成员bean
 **/
public class FusionMemberBean {

    /**
     * These two values are meant for inviteType, but setInviteType accepts any int and nothing
     * here checks it against them.
     */
    public static final int INVITE_TYPE_ACCOUNT = 1;
    public static final int INVITE_TYPE_CODE = 2;

    /**
     * admin and role are kept separately, and neither setter updates the other, so a caller that
     * changes one must set the other itself.
     */
    public boolean admin;
    public String nickName;
    public String headPic;
    public String account;
    /**
     * The annotation only marks the expected status constants, and the value is still held as a
     * plain int.
     */
    public @MemberStatus
    int memberStatus;
    public long memberId;
    public String realName;
    public String uid;
    /**
     * role is held as a plain int with no range check, so any value passed to setRole is stored
     * unchanged.
     */
    public int role;
    public long homeId;
    public long invitationId;
    public long validTime;
    public String invitationCode;
    public int inviteType;

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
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

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @MemberStatus
    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(@MemberStatus int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
