/*
 * Builds and sends the home-member requests: inviting members by account or by invite code,
 * re-inviting, joining by code, answering an invitation, listing, updating and deleting members,
 * and transferring ownership. Each method fills an ApiParams with an API name and version, marks
 * it as needing a session, adds post fields and hands it to an inherited async helper that reports
 * to the given listener. No state is kept between calls. The overloads that take a
 * MemberWrapperBean first convert the bean's home id through FusionHomeManager. The other methods
 * send the home id they are given unchanged.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.business;

import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionInviteMessageBean;
import com.tuya.iotfusion.api.home.JoinHomeCodeRespBean;
import com.tuya.iotfusion.api.home.MemberWrapperBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.MemberResponseBean;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeManager;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class FusionMemberBusiness extends Business {
    public static final String API_ADD_MEMBER = "home.m.invite.app";
    public static final String API_DELETE_MEMBER = "home.m.user.delete";
    public static final String API_INVITE_AGAIN = "home.m.reinvite";
    public static final String API_INVITE_CODE = "home.m.invite.code";
    public static final String API_INVITE_CODE_CANCEL = "home.m.invite.code.cancel";
    public static final String API_INVITE_CODE_CONFIRM = "home.m.invite.code.confirm";
    public static final String API_INVITE_ACCOUNT_CONFIRM = "home.m.invite.app.confirm";
    public static final String API_QUERY_MEMBER = "home.m.users.query";
    /**
     * This API name is shared by updateMemberRole with version 1.0 and by both updateMember
     * overloads with version 2.0, and each sends a different set of fields.
     */
    public static final String API_UPDATE_MEMBER = "home.m.user.update";
    public static final String API_TRANSFER_OWNER = "home.m.owner.transfer";

    public void getInviteMessage(long homeId,Business.ResultListener<FusionInviteMessageBean> listener){
        ApiParams apiParams = new ApiParams(API_INVITE_CODE,"1.0");
        apiParams.setSessionRequire(true);
        // In this class every home id is posted as a string through String.valueOf, while member
        // and code ids are posted as longs.
        apiParams.putPostData("homeId", String.valueOf(homeId));
        this.asyncRequest(apiParams, FusionInviteMessageBean.class,listener);
    }

    public void cancelMemberInviteCode(long homeId,long codeId,Business.ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(API_INVITE_CODE_CANCEL,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(homeId));
        // The invite code's id is posted under the same "id" key that the member methods use for
        // member ids.
        apiParams.putPostData("id",codeId);
        this.asyncRequest(apiParams,Boolean.class,listener);
    }

    public void joinHomeByCode(String code,Business.ResultListener<JoinHomeCodeRespBean>listener){
        // Version 3.0 with only the invite code and no home id, so the code alone identifies what
        // is joined; the reply is parsed as a JoinHomeCodeRespBean.
        ApiParams apiParams = new ApiParams(API_INVITE_CODE_CONFIRM,"3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("inviteCode",code);
        this.asyncRequest(apiParams,JoinHomeCodeRespBean.class,listener);

    }

    public void reInviteMember(long homeId,long memberId,Business.ResultListener<FusionInviteMessageBean> listener){
        ApiParams apiParams = new ApiParams(API_INVITE_AGAIN,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(homeId));
        apiParams.putPostData("id",memberId);
        // The reply is parsed into the same FusionInviteMessageBean type that getInviteMessage
        // returns.
        this.asyncRequest(apiParams,FusionInviteMessageBean.class,listener);
    }

    // accountType is not sent to the server
    public void addMember(long homeId, String accountType,String account,String name, boolean isAdmin, Business.ResultListener<MemberResponseBean> listener){
        ApiParams apiParams = new ApiParams(API_ADD_MEMBER,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(homeId));
        apiParams.putPostData("memberAccount",account);
        // TextUtils.isEmpty is true for both null and "", so in either case the memberName field
        // is left out of the request rather than sent blank.
        if(!TextUtils.isEmpty(name)) {
            apiParams.putPostData("memberName", name);
        }
        // The role is derived from the flag: isAdmin true gives 1 and false gives 0, so this
        // overload can only send those two values.
        int role = isAdmin?1:0;
        apiParams.putPostData("memberRole",role);
        this.asyncRequest(apiParams,MemberResponseBean.class,listener);
    }
    public void addMember(MemberWrapperBean bean,Business.ResultListener<MemberResponseBean> listener){
        // The bean's home id is not posted directly; the converted value returned by
        // FusionHomeManager is what goes into the homeId field.
        final long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(bean.getHomeId());
        ApiParams apiParams = new ApiParams(API_ADD_MEMBER,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(iotHomeId));
        apiParams.putPostData("memberAccount",bean.getAccount());
        if(!TextUtils.isEmpty(bean.getNickName())) {
            apiParams.putPostData("memberName", bean.getNickName());
        }
        // The role is copied from the bean as is, so any int it holds is sent, unlike the boolean
        // overload above.
        int role = bean.getRole();
        apiParams.putPostData("memberRole",role);
        // The picture is optional and is skipped when null or empty, the same way as the nickname.
        if(!TextUtils.isEmpty(bean.getHeadPic())){
            apiParams.putPostData("headPic",bean.getHeadPic());
        }
        // autoAccept is always posted, including when it is false.
        apiParams.putPostData("autoAccept",bean.isAutoAccept());
        this.asyncRequest(apiParams,MemberResponseBean.class,listener);
    }

    public void deleteMember(long homeId,long memberId,Business.ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(API_DELETE_MEMBER,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(homeId));
        apiParams.putPostData("id",memberId);
        this.asyncRequest(apiParams,Boolean.class,listener);
    }

    public void updateMemberRole(long homeId, long memberId,boolean admin,Business.ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(API_UPDATE_MEMBER,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(homeId));
        apiParams.putPostData("id",memberId);
        // Version 1.0 sends only the id and the role, mapped from the flag as true to 1 and false
        // to 0.
        apiParams.putPostData("role",admin?1:0);
        this.asyncRequest(apiParams,Boolean.class,listener);
    }

    public void updateMember(long homeId,long memberId,String name, boolean isAdmin, Business.ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(API_UPDATE_MEMBER,"2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(homeId));
        apiParams.putPostData("id",memberId);
        // The name is posted unconditionally, even when null or empty, unlike the bean overload,
        // which leaves out empty text fields.
        apiParams.putPostData("name",name);
        apiParams.putPostData("role",isAdmin?1:0);
        this.asyncRequest(apiParams,Boolean.class,listener);
    }

    public void updateMember(MemberWrapperBean bean,Business.ResultListener<Boolean>listener){
        // The home id is converted through FusionHomeManager, as in the bean-based addMember.
        final long id = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(bean.getHomeId());
        ApiParams apiParams = new ApiParams(API_UPDATE_MEMBER,"2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(id));
        apiParams.putPostData("id",bean.getMemberId());
        apiParams.putPostData("role",bean.getRole());

        // Each optional field (name, headPic, realName) is added only when non-empty, so a bean
        // with none of them sends just homeId, id and role.
        if(!TextUtils.isEmpty(bean.getNickName())) {
            apiParams.putPostData("name",bean.getNickName());
        }

        if(!TextUtils.isEmpty(bean.getHeadPic())) {
            apiParams.putPostData("headPic", bean.getHeadPic());
        }

        if(!TextUtils.isEmpty(bean.getRealName())){
            apiParams.putPostData("realName",bean.getRealName());
        }
        this.asyncRequest(apiParams,Boolean.class,listener);


    }

    public void transferOwner(MemberWrapperBean bean,Business.ResultListener<Boolean>listener){
        final long id = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(bean.getHomeId());
        ApiParams apiParams = new ApiParams(API_TRANSFER_OWNER,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(id));
        apiParams.putPostData("id",bean.getMemberId());
        // Ownership transfer also carries the role taken unchanged from the bean, next to the
        // converted home id and the member id.
        apiParams.putPostData("role",bean.getRole());
        this.asyncRequest(apiParams,Boolean.class,listener);
    }



    public void getMember(long homeId,Business.ResultListener<ArrayList<MemberResponseBean>> listener){
        ApiParams apiParams = new ApiParams(API_QUERY_MEMBER,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(homeId));
        // asyncArrayList parses the reply as a list of MemberResponseBean, one entry per member.
        this.asyncArrayList(apiParams, MemberResponseBean.class,listener);
    }

    public void processInvitation(long homeId,boolean accept,Business.ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(API_INVITE_ACCOUNT_CONFIRM,"2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(homeId));
        // The decision is posted as a boolean acceptStatus under version 2.0, with true meaning
        // accept.
        apiParams.putPostData("acceptStatus",accept);
        this.asyncRequest(apiParams,Boolean.class,listener);
    }

}
