/*
 * Builds the network requests for managing a home's members: listing invitations, updating a
 * member through an invitation, saving or removing a member, re-inviting by phone and reading an
 * edit setting. Each method fills a ZhApiParams with an endpoint name, a version and posted
 * fields, then hands it to asyncRequest or asyncArrayList along with the type the listener
 * receives. Only getInvitationMembers and getInvitationCommunityMembers leave the session
 * requirement off.
 */
package com.tuya.smart.familymember.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.base.bean.MemberBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class FamilyMemberBusiness extends Business {

    public static final String TUYA_INVITATION_MEMBER_LIST = "tuya.m.group.invitation.list";
    public static final String TUYA_UPDATE_MEMBER_BY_INVITE_CODE = "tuya.m.group.invitation.member.update";
    public static final String API_FAMILY_EDIT_CONFIG = "tuya.m.app.family.edit.get";

    public static final String MEMBER_SAVE = "coli.aiot.location.member.save";
    public static final String MEMBER_REMOVE = "coli.aiot.location.member.remove";
    public static final String RE_INVITE_APP = "home.m.re.invite.app";

    /**
     * 获取邀请成员列表
     */
    public void getInvitationMembers(long groupId, ResultListener<ArrayList<InvitationMemberBean>> listener) {
        ZhApiParams apiParams = new ZhApiParams( TUYA_INVITATION_MEMBER_LIST, "1.0");
        apiParams.putPostData("groupId", groupId);
        // asyncArrayList is used here because the listener receives a list of InvitationMemberBean
        // rather than one object.
        asyncArrayList(apiParams, InvitationMemberBean.class, listener);
    }

    /**
     * memberBean must not be null; only its member name and role are sent, and the name goes under
     * the key name.
     */
    public void updateMemberByInvitation(long invitationId, MemberBean memberBean, ResultListener<Boolean> listener) {
        ZhApiParams apiParams = new ZhApiParams( TUYA_UPDATE_MEMBER_BY_INVITE_CODE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("invitationId", invitationId);
        apiParams.putPostData("name", memberBean.getMemberName());
        apiParams.putPostData("role", memberBean.getRole());
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 添加成员
     * @param mobile   手机号
     * @param memberName 成员名称
     * @param role 成员角色
     * @param devices 成员的分配共享逻辑
     * @param type 添加成员类型
     */
    public void saveMember(String mobile, String memberName, int role, String homeId, String devices, int type, ResultListener<Boolean> listener) {
        // Version 1.0 of the save endpoint, with no realName field; AddMemberBusiness calls
        // version 2.0, which adds it.
        ZhApiParams apiParams = new ZhApiParams( MEMBER_SAVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("mobile", mobile);
        apiParams.putPostData("memberName", memberName);
        apiParams.putPostData("role", role);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("devices", devices);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 移除成员接口
     * @param homeId   家庭ID，
     * @param memberId 成员ID
     */
    public void removeMember(String homeId, String memberId, ResultListener<Boolean> listener) {
        // Both ids are posted as strings; the listener receives a Boolean reply.
        ZhApiParams apiParams = new ZhApiParams( MEMBER_REMOVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("memberId", memberId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getInvitationCommunityMembers(String phone, ResultListener<String> listener) {
        ZhApiParams apiParams = new ZhApiParams( RE_INVITE_APP, "1.0");
        // The phone number is posted under the key id, and the reply comes back as a String.
        apiParams.putPostData("id", phone);
        asyncRequest(apiParams, String.class,
                listener);
    }

    /**
     * Posts no fields beyond the session requirement; the listener receives a Boolean.
     */
    public void getFamilyEditConfig(ResultListener<Boolean> listener) {
        ZhApiParams apiParams = new ZhApiParams( API_FAMILY_EDIT_CONFIG, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

}
