/*
 * Plain data holder for one home member: ids, account, display data, role, and invitation state.
 * role and memberStatus are meant to take the ROLE_* and STATUS_* constants declared above. Every
 * field is public and also has a getter and setter, and no method checks any value.
 */
package com.tuya.iotfusion.api.home;

public class MemberBean  {
    /**
     * 无效成员
     */
    public static final int ROLE_INVALID = -999;
    /**
     * 自定义角色
     */
    public static final int ROLE_CUSTOM = -1;
    /**
     * 普通成员
     */
    public static final int ROLE_MEMBER = 0;
    /**
     * 管理员
     */
    public static final int ROLE_ADMIN = 1;
    /**
     * 家人拥有者
     */
    public static final int ROLE_OWNER = 2;

    /**
     * 无效状态
     */
    public static final int STATUS_INVALID = 4;
    /**
     * 接受邀请
     */
    public static final int STATUS_ACCEPT = 2;
    /**
     * 拒绝邀请
     */
    public static final int STATUS_REJECT = 3;
    /**
     * 邀请中
     */
    public static final int STATUS_WAITING = 1;
    public long memberId;
    public long homeId;
    public String account;
    public String nickname;
    public String headPic;
    /**
     * Expected values are ROLE_INVALID -999, ROLE_CUSTOM -1, ROLE_MEMBER 0, ROLE_ADMIN 1 and
     * ROLE_OWNER 2.
     */
    public int role;
    /**
     * Stored separately from role, and nothing here keeps the two in step; for example, role
     * ROLE_ADMIN with admin false can be set.
     */
    public boolean admin;
    /**
     * A String, while memberId is a long.
     */
    public String uid;
    /**
     * Expected values are STATUS_WAITING 1, STATUS_ACCEPT 2, STATUS_REJECT 3 and STATUS_INVALID 4,
     * which are declared above in the order 4, 2, 3, 1.
     */
    public int memberStatus;
    public String invitationCode;
    public long invitationId;
    /**
     * This class fixes no unit for validTime.
     */
    public long validTime;

    /**
     * Leaves role at 0, which equals ROLE_MEMBER, and memberStatus at 0, which matches no STATUS_*
     * constant.
     */
    public MemberBean() {
    }

    public long getMemberId() {
        return this.memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getHomeId() {
        return this.homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPic() {
        return this.headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getRole() {
        return this.role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return this.admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMemberStatus() {
        return this.memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getInvitationCode() {
        return this.invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public long getInvitationId() {
        return this.invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public long getValidTime() {
        return this.validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
