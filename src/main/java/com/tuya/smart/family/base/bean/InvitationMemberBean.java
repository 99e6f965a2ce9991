/*
 * Plain holder of one pending invitation: its id, the invitee's name and role, and the code that
 * was sent. Fields are public, so each accessor only reads or writes its field.
 */
package com.tuya.smart.family.base.bean;

/**
 * A member invited into a home through an invitation (code) who has not joined yet.
 */
public class InvitationMemberBean {
    public long invitationId;
    public String memberName;
    /**
     * role is stored as given, and no range is enforced here.
     */
    public int role;
    public String invitationCode;

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
