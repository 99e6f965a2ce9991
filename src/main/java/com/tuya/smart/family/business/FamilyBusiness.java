/*
 * Builds requests for family endpoints (room lists, invitation members, special devices, the edit
 * config flag, home removal and member updates) and hands each one to the inherited Business async
 * helpers, which deliver the parsed result to the caller's listener. Every method follows the same
 * steps: create a ZhApiParams with an API name and a version, usually mark it as needing a
 * session, add post fields, then call asyncArrayList for list results or asyncRequest for single
 * values.
 */
package com.tuya.smart.family.business;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.SpecialDeviceBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class FamilyBusiness extends Business {

    /**
     * These API names are passed to ZhApiParams; every method pairs its name with version "1.0",
     * except home removal, which uses "2.0".
     */
    public static final String TUYA_INVITATION_MEMBER_LIST = "tuya.m.group.invitation.list";
    public static final String API_SPECIAL_DEVICE_LIST = "coli.aiot.home.special.device.list";
    public static final String API_FAMILY_EDIT_CONFIG = "tuya.m.app.family.edit.get";
    public static final String API_HOME_REMOVE = "coli.aiot.home.remove";
    public static final String API_GET_DEFAULT_ROOMLIST = "tuya.m.room.default.list";
    public static final String API_RECOMMEND_ROOMLIST = "tuya.m.room.recommend.list";
    public static final String TUYA_UPDATE_MEMBER_BY_INVITE_CODE = "tuya.m.group.invitation.member.update";
    /**
     * 获取默认房间列表
     */
    public void getDefaultRoomList(final ResultListener<ArrayList<RoomCheckBean>> listener) {
        ZhApiParams param = new ZhApiParams(API_GET_DEFAULT_ROOMLIST, "1.0");
        param.setSessionRequire(true);
        // Passing RoomCheckBean.class tells asyncArrayList which element type to parse the
        // response list into before it reaches the listener.
        asyncArrayList(param, RoomCheckBean.class, listener);
    }
    /**
     * 获取推荐房间列表
     */
    public void getRecommendRoomList(final ResultListener<ArrayList<RoomCheckBean>> listener){
        ZhApiParams param = new ZhApiParams(API_RECOMMEND_ROOMLIST, "1.0");
        param.setSessionRequire(true);
        asyncArrayList(param, RoomCheckBean.class, listener);
    }



    /**
     * This is the only method here without a setSessionRequire call, so the request keeps the
     * ZhApiParams default; inviteId is posted under the key "groupId".
     */
    public void getInvitationMembers(long inviteId, final ResultListener<ArrayList<InvitationMemberBean>> listener) {
        ZhApiParams param = new ZhApiParams(TUYA_INVITATION_MEMBER_LIST, "1.0");
        param.putPostData("groupId", inviteId);
        asyncArrayList(param, InvitationMemberBean.class, listener);
    }

    public void getSpecialDeviceList(String familyid, final ResultListener<ArrayList<SpecialDeviceBean>> listener) {
        ZhApiParams param = new ZhApiParams(API_SPECIAL_DEVICE_LIST, "1.0");
        param.setSessionRequire(true);
        // familyid must be a decimal number string, because Long.parseLong throws
        // NumberFormatException for null or text such as "abc" before any request is sent. The
        // parsed id is mapped through the FusionSdk home manager, and the mapped id, not familyid,
        // is posted as "homeId".
        param.putPostData("homeId", FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(Long.parseLong(familyid)));
        asyncArrayList(param, SpecialDeviceBean.class, listener);
    }

    public void getFamilyEditConfig(final ResultListener<Boolean> listener) {
        ZhApiParams param = new ZhApiParams(API_FAMILY_EDIT_CONFIG, "1.0");
        param.setSessionRequire(true);
        asyncRequest(param, Boolean.class, listener);
    }

    public void removeHome(String homeId, final ResultListener<Boolean> listener) {
        ZhApiParams param = new ZhApiParams(API_HOME_REMOVE, "2.0");
        param.setSessionRequire(true);
        param.putPostData("homeId", homeId);
        asyncRequest(param, Boolean.class, listener);
    }
    /**
     * membersBean must be non-null, since its name and role are read into the post data; the
     * invitation id is posted as "invitationId".
     */
    public void updateMemberByInvitation(long inviteId, MemberBean membersBean, ResultListener<Boolean> resultListener){
        ZhApiParams param = new ZhApiParams(TUYA_UPDATE_MEMBER_BY_INVITE_CODE, "1.0");
        param.setSessionRequire(true);
        param.putPostData("invitationId", inviteId);
        param.putPostData("name",membersBean.getMemberName());
        param.putPostData("role",membersBean.getRole());
        asyncRequest(param, Boolean.class, resultListener);
    }
}
