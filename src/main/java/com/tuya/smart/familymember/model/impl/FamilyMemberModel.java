/*
 * Manages the members of a home. Each public method starts one asynchronous request, through
 * FusionSdk's member instance or a new FamilyMemberBusiness, and reports the result by calling
 * resultSuccess or resultError with one of the WHAT_* codes below. The receiver tells operations
 * apart by that code. Members that ShareToolHelper.isShareMember marks as share members are edited
 * through FamilyMemberBusiness.updateMemberByInvitation, keyed by invitation id; all others are
 * edited by building a MemberWrapperBean and calling updateMember. No call order is required, and
 * the only state declared here is the response counter and the family service looked up at
 * construction.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.home.FusionInviteMessageBean;
import com.tuya.iotfusion.api.home.MemberWrapperBean;
import com.tuya.iotfusion.fusion.sdk.bean.FusionMemberBean;
import com.tuya.iotfusion.fusion.sdk.callback.IFusionGetMemberListCallback;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.bean.MemberDeviceBean;
import com.tuya.smart.family.base.share.ShareToolHelper;
import com.tuya.smart.familymember.business.FamilyMemberBusiness;
import com.tuya.smart.familymember.model.IFamilyMemberModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FamilyMemberModel extends BaseRightModel implements IFamilyMemberModel {

    /**
     * Result codes come in success/failure pairs, and every callback below passes exactly one code
     * of its pair to resultSuccess or resultError. All values here are distinct, which lets the
     * receiver switch on them.
     */
    public static final int WHAT_UPDATE_MEMBER_NAME_SUC = 11;
    public static final int WHAT_UPDATE_MEMBER_NAME_FAIL = 21;

    public static final int WHAT_UPDATE_MEMBER_ADMIN_SUC = 12;
    public static final int WHAT_UPDATE_MEMBER_ADMIN_FAIL = 22;

    public static final int WHAT_UPDATE_MEMBER_AVATAR_SUC = 13;
    public static final int WHAT_UPDATE_MEMBER_AVATAR_FAIL = 23;

    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 14;
    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 24;

    public static final int WHAT_INVITE_MEMBER_COMMUNITY_AGAIN_SUC = 64;
    public static final int WHAT_INVITE_MEMBER_COMMUNITY_AGAIN_FAIL = 65;

    public static final int WHAT_MEMBERS = 50;
    public static final int WHAT_MEMBERS_FAIL = 51;

    /**
     * removeMember reports its result under this pair.
     */
    public static final int WHAT_LEAVE_FAMILY_SUC = 54;
    public static final int WHAT_LEAVE_FAMILY_FAIL = 55;


    public static final int WHAT_GET_MEMBER_DEVICE_SUC = 3;
    public static final int WHAT_GET_MEMBER_DEVICE_FAIL = 4;

    /**
     * saveMember reports its result under this pair.
     */
    public static final int WHAT_REQUEST_TENANT_DEVICE_BIND_SUCCESS = 39;
    public static final int WHAT_REQUEST_TENANT_DEVICE_BIND_FAILED = 38;

    public static final int WHAT_REINVITE_MEMBER_SUC = 48;
    public static final int WHAT_REINVITE_MEMBER_FAIL = 96;

    public static final int WHAT_CANCEL_INVITE_SUC = 192;
    public static final int WHAT_CANCEL_INVITE_FAIL = 384;

    /**
     * getMembers replaces this with a fresh counter starting at zero on each call.
     */
    public AtomicInteger mResponseAtom = new AtomicInteger(0);

    public static final String TAG = "FamilyMemberModel";

    /**
     * Looked up once, by interface name, from MicroServiceManager in the constructor.
     */
    public final AbsFamilyService absFamilyService;

    public FamilyMemberModel(Context context, SafeHandler handler) {
        super(context, handler);
        absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void getMembers(long homeId) {
        // A new counter is installed before the query starts, so each member-list request begins
        // from zero.
        mResponseAtom = new AtomicInteger(0);
        FusionSdk.getMemberInstance().queryMemberList(homeId, new IFusionGetMemberListCallback() {
            @Override
            public void onSuccess(List<FusionMemberBean> fusionMemberBeanList) {
                List<MemberBean> memberBeans = new ArrayList<MemberBean>();
                // Each kept FusionMemberBean is copied field by field into a MemberBean. The copy
                // includes invitation id, code, valid time and invite type, and the invitation id
                // is what the share-member update path later sends.
                for(FusionMemberBean fusionMemberBean : fusionMemberBeanList){
                    // Only status 3 is skipped; every other status produces an entry. For example,
                    // five members with one at status 3 yield a list of four.
                    if(fusionMemberBean.getMemberStatus() == 3){
                        // members who refused the invitation are filtered out
                    }else {
                        MemberBean memberBean = new MemberBean();
                        memberBean.setMemberName(fusionMemberBean.getNickName());
                        memberBean.setAccount(fusionMemberBean.getAccount());
                        memberBean.setAdmin(fusionMemberBean.isAdmin());
                        memberBean.setHomeId(fusionMemberBean.getHomeId());
                        memberBean.setMemberId(fusionMemberBean.getMemberId());
                        memberBean.setHeadUrl(fusionMemberBean.getHeadPic());
                        memberBean.setUid(fusionMemberBean.getUid());
                        memberBean.setMemberStatus(fusionMemberBean.getMemberStatus());
                        memberBean.setRole(fusionMemberBean.getRole());
                        memberBean.setInvitationCode(fusionMemberBean.getInvitationCode());
                        memberBean.setInvitationId(fusionMemberBean.getInvitationId());
                        memberBean.setValidTime(fusionMemberBean.getValidTime());
                        memberBean.setInviteType(fusionMemberBean.getInviteType());
                        memberBeans.add(memberBean);
                    }
                }

                // Posted even when every member was filtered out, in which case the list is empty.
                resultSuccess(WHAT_MEMBERS, memberBeans);
            }

            @Override
            public void onError(String code, String error) {
                resultError(WHAT_MEMBERS_FAIL, code, error);
            }
        });
    }


    @Override
    public void updateInvitationMemberRole(final MemberBean memberBean){
        FamilyMemberBusiness business = new FamilyMemberBusiness();
        business.updateMemberByInvitation(memberBean.getInvitationId(), memberBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean o, String error) {
                // The error code and message come from the BusinessResponse, not from the
                // listener's string argument.
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean.getRole());
            }
        });
    }

    @Override
    public void updateMemberRole(MemberBean memberBean) {
        // Share members are routed to the invitation endpoint, and the wrapper path below is
        // skipped for them.
        if(ShareToolHelper.isShareMember(memberBean)){
            updateInvitationMemberRole(memberBean);
            return;
        }

        // This wrapper sends only member id, home id, nickname and role; the admin flag is not set
        // here, unlike in the name and avatar updates.
        MemberWrapperBean wrapper = new MemberWrapperBean.Builder()
            .setMemberId(memberBean.getMemberId())
            .setHomeId(memberBean.getHomeId())
            .setNickName(memberBean.getMemberName())
            .setRole(memberBean.getRole())
            .build();
        FusionSdk.getMemberInstance().updateMember(wrapper, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // The SDK callback carries no data, so the reported role is read back from the
                // bean that was sent.
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean.getRole());
            }
        });
    }

    @Override
    public void updateInvitationMemberName(final MemberBean memberBean){
        FamilyMemberBusiness business = new FamilyMemberBusiness();
        business.updateMemberByInvitation(memberBean.getInvitationId(), memberBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean o, String error) {
                resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC,memberBean.getMemberName());
            }
        });
    }
    @Override
    public void updateMemberName(MemberBean memberBean) {
        if(ShareToolHelper.isShareMember(memberBean)){
            updateInvitationMemberName(memberBean);
            return;
        }
        // Besides the new nickname, this wrapper carries role, real name and admin flag from the
        // bean.
        MemberWrapperBean wrapper =  new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setHomeId(memberBean.getHomeId())
                .setRole(memberBean.getRole())
                .setNickName(memberBean.getMemberName())
                .setRealName(memberBean.getRealName())
                .setAdmin(memberBean.isAdmin())
                .build();
        FusionSdk.getMemberInstance().updateMember(wrapper, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // Success carries the name read from the bean, since the callback has no payload.
                resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, memberBean.getMemberName());
            }
        });
    }


    @Override
    public void updateMemberIsAdmin(MemberBean memberBean) {
        // Share members go through updateInvitationMemberRole, so their result arrives as
        // WHAT_UPDATE_MEMBER_ROLE_SUC or FAIL carrying the role, not under the ADMIN codes.
        if(ShareToolHelper.isShareMember(memberBean)){
            updateInvitationMemberRole(memberBean);
            return;
        }

        MemberWrapperBean wrapper =  new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setHomeId(memberBean.getHomeId())
                .setNickName(memberBean.getMemberName())
                .setAdmin(memberBean.isAdmin())
                .build();

        FusionSdk.getMemberInstance().updateMember(wrapper, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_UPDATE_MEMBER_ADMIN_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // Success carries an empty string rather than the new admin flag.
                resultSuccess(WHAT_UPDATE_MEMBER_ADMIN_SUC,"");
            }
        });
    }

    @Override
    public void updateMemberAvatar(MemberBean memberBean) {
        // Unlike the other updates, every member, share or not, goes through updateMember here.
        // The nickname and admin flag are sent together with the new head picture.
        MemberWrapperBean wrapper =  new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setHomeId(memberBean.getHomeId())
                .setNickName(memberBean.getMemberName())
                .setHeadPic(memberBean.getHeadUrl())
                .setAdmin(memberBean.isAdmin())
                .build();
        FusionSdk.getMemberInstance().updateMember(wrapper, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_UPDATE_MEMBER_AVATAR_FAIL, code, error);
            }


            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_MEMBER_AVATAR_SUC, "");
            }
        });
    }

    @Override
    public void removeMember(long homeId, String memberId) {
        FamilyMemberBusiness business = new FamilyMemberBusiness();
        // Both ids are sent as decimal strings; for example, homeId 1024 becomes "1024". On
        // success the server's Boolean is passed on under the leave-family code.
        business.removeMember(String.valueOf(homeId), String.valueOf(memberId), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String reRequestFlag) {
                resultError(WHAT_LEAVE_FAMILY_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String reRequestFlag) {
                resultSuccess(WHAT_LEAVE_FAMILY_SUC, result);
            }
        });
    }

    @Override
    public void getMemberDeviceList(long homeId) {
        FusionSdk.getMemberInstance().getMemberDeviceList(homeId, new ITuyaDataCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                // The SDK returns an untyped map keyed by string. The result keeps the same keys
                // but maps each one to a typed list of MemberDeviceBean.
                HashMap<String, List<MemberDeviceBean>> hashMap = new HashMap<>();
                for (Map.Entry<String, Object> entry :
                        map.entrySet()) {
                    // The fastjson round trip (toJSONString then parseArray) turns whatever
                    // structure the SDK placed in the value, such as a list of maps, into
                    // MemberDeviceBean objects by matching JSON field names.
                    List<MemberDeviceBean> memberDeviceBeans = JSON.parseArray(JSON.toJSONString(entry.getValue()), MemberDeviceBean.class);
                    hashMap.put(entry.getKey(), memberDeviceBeans);
                }
                resultSuccess(WHAT_GET_MEMBER_DEVICE_SUC, hashMap);
            }

            @Override
            public void onError(String code, String error) {
                resultError(WHAT_GET_MEMBER_DEVICE_FAIL, code, error);
            }
        });
    }

    @Override
    public void reInviteMember(long homeId, long memberId) {
        FusionSdk.getMemberInstance().reInviteMember(homeId, memberId, new ITuyaDataCallback<FusionInviteMessageBean>() {
            @Override
            public void onSuccess(FusionInviteMessageBean tuyaInviteMessageBean) {
                // The SDK's FusionInviteMessageBean is passed on unchanged.
                resultSuccess(WHAT_REINVITE_MEMBER_SUC, tuyaInviteMessageBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_REINVITE_MEMBER_FAIL, errorCode, errorMessage);
            }
        });

    }

    @Override
    public void cancelInvite(long homeId, long memberId) {
        // Cancels the member's invitation code; success carries an empty string.
        FusionSdk.getMemberInstance().cancelMemberInvitationCode(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_CANCEL_INVITE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_CANCEL_INVITE_SUC, "");
            }
        });
    }

    @Override
    public void saveMember(String account, String name, int isAdmin, String code, String country, int role) {
        FamilyMemberBusiness familyMemberBusiness = new FamilyMemberBusiness();
        // Arguments are forwarded in the same order. isAdmin and role travel as ints, and the
        // server's Boolean is passed on as the success payload.
        familyMemberBusiness.saveMember(account, name, isAdmin, code, country, role,new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String error) {
                resultError(WHAT_REQUEST_TENANT_DEVICE_BIND_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String error) {
                resultSuccess(WHAT_REQUEST_TENANT_DEVICE_BIND_SUCCESS, aBoolean);
            }
        });

    }

    @Override
    public void inviteCommunityMember(String invitationCode ) {
        FamilyMemberBusiness familyMemberBusiness = new FamilyMemberBusiness();
        // The invitation code is the only input, and the server's raw String result is passed on
        // without parsing.
        familyMemberBusiness.getInvitationCommunityMembers(invitationCode, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String s2) {
                resultError(WHAT_INVITE_MEMBER_COMMUNITY_AGAIN_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String result, String s2) {
                resultSuccess(WHAT_INVITE_MEMBER_COMMUNITY_AGAIN_SUC, result);
            }
        });
    }

}
