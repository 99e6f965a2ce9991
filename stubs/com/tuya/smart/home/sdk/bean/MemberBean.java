// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.MemberBean (not in the first commit): a member of a home.
package com.tuya.smart.home.sdk.bean;

import java.util.*;

/**
 * Holds one member's fields with plain getters and setters and no checks; strings start null,
 * numbers zero and admin false.
 */
public class MemberBean {
    private long homeId;
    private long memberId;
    private String uid;
    private String nickName;
    private String account;
    private String headPic;
    private boolean admin;
    private int role;
    private int memberStatus;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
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

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }
}
