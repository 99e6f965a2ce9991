/*
 * Member and invitation operations for a home, each delegated to one FusionMemberBusiness. Every
 * request is answered through a Business.ResultListener that forwards to the caller's callback,
 * which may be null. Methods taking a plain homeId first map it to the iot home id through
 * FusionHomeManager. joinHomeByInviteCode, queryMemberListByFusionHomeId and the MemberWrapperBean
 * overloads send their ids as given. Failures pass on the response's error code and message, and
 * both addMember overloads report a null reply as code "102". No method here writes a local cache.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.model;

import com.tuya.iotfusion.api.home.FusionInviteMessageBean;
import com.tuya.iotfusion.api.home.JoinHomeCodeRespBean;
import com.tuya.iotfusion.api.home.MemberWrapperBean;
import com.tuya.iotfusion.fusion.sdk.callback.IFusionGetMemberListCallback;
import com.tuya.iotfusion.sdk.homelib.fusion.HomeTransformer;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.MemberResponseBean;
import com.tuya.iotfusion.sdk.homelib.fusion.business.FusionMemberBusiness;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;

/**
 * @Description: 成员管理模块 model 层
 * <p>
 */
public class FusionMemberModel {

    /**
     * Created once in the constructor and used by every request and by onDestroy; it is public and
     * not final.
     */
    public FusionMemberBusiness mMemberBusiness;

    public FusionMemberModel() {
        mMemberBusiness = new FusionMemberBusiness();
    }

    /**
     * The MemberBean handed back keeps the caller's homeId rather than iotHomeId and holds the
     * nickname, account and admin flag from the arguments. countryCode goes only to the request
     * and is not stored in the bean.
     */
    public void addMember(final long homeId, final String countryCode, String account, String name,
                          boolean admin, final ITuyaMemberResultCallback callback) {
        final MemberBean memberBean = new MemberBean();
        memberBean.setHomeId(homeId);
        memberBean.setNickName(name);
        memberBean.setAccount(account);
        memberBean.setAdmin(admin);
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mMemberBusiness.addMember(iotHomeId, countryCode, account, name, admin, new Business.ResultListener<MemberResponseBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MemberResponseBean memberResponseBean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MemberResponseBean memberResponseBean, String s) {

                // With no callback the reply is dropped entirely. With a callback, a non-null
                // reply supplies just the member id, so no other server field reaches the bean.
                if (callback != null) {
                    if (null != memberResponseBean) {
                        memberBean.setMemberId(memberResponseBean.getId());
                        callback.onSuccess(memberBean);
                    } else {
                        // The "1-" prefix tells this overload's null-reply error apart from the
                        // "2-" message of the MemberWrapperBean overload; both use code "102".
                        callback.onError("102", "addMember: 1- parse result is null");
                    }
                }
            }
        });
    }

    /**
     * The Boolean in a success reply is ignored, so any success response is reported as done.
     */
    public void cancelMemberInvitationCode(long homeId, long memberId, final IResultCallback callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mMemberBusiness.cancelMemberInviteCode(iotHomeId, memberId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Unlike addMember, the invite message is passed on without a null check, so the callback's
     * onSuccess receives whatever the listener delivers, null included.
     */
    public void getInvitationMessage(long homeId, final ITuyaDataCallback<FusionInviteMessageBean> callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId

        mMemberBusiness.getInviteMessage(iotHomeId, new Business.ResultListener<FusionInviteMessageBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FusionInviteMessageBean fusionInviteMessageBean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FusionInviteMessageBean fusionInviteMessageBean, String s) {
                if (callback == null)
                    return;
                callback.onSuccess(fusionInviteMessageBean);
            }
        });
    }

    /**
     * Only the invite code is sent, so there is no home id to convert; the join reply is forwarded
     * as received.
     */
    public void joinHomeByInviteCode(String inviteCode, final ITuyaDataCallback<JoinHomeCodeRespBean> callback) {
        mMemberBusiness.joinHomeByCode(inviteCode, new Business.ResultListener<JoinHomeCodeRespBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JoinHomeCodeRespBean joinHomeCodeRespBean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JoinHomeCodeRespBean joinHomeCodeRespBean, String s) {
                if (callback != null)
                    callback.onSuccess(joinHomeCodeRespBean);
            }
        });
    }

    /**
     * Hands teardown to the business object; the model keeps its reference afterwards.
     */
    public void onDestroy() {
        mMemberBusiness.onDestroy();
    }

    /**
     * agree is passed straight to the request, and as with the other Boolean replies the returned
     * value is not inspected.
     */
    public void processInvitation(long homeId, boolean agree, final IResultCallback callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mMemberBusiness.processInvitation(iotHomeId, agree, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * Reply handling matches queryMemberListByFusionHomeId exactly; the two differ only in whether
     * the id is converted first.
     */
    public void queryMemberList(long homeId, final IFusionGetMemberListCallback callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mMemberBusiness.getMember(iotHomeId, new Business.ResultListener<ArrayList<MemberResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<MemberResponseBean> memberResponseBeans, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<MemberResponseBean> memberResponseBeans, String s) {
                // The reply list goes to HomeTransformer without a null check here, and the
                // converted list is passed on directly.
                if (callback != null)
                    callback.onSuccess(HomeTransformer.transformListMemberBean(memberResponseBeans));

            }
        });
    }

    /**
     * The id is used as is, so the caller must already hold the iot-side home id. Passing the id
     * the other methods take would skip the FusionHomeManager mapping.
     */
    public void queryMemberListByFusionHomeId(long FusionHomeId, final IFusionGetMemberListCallback callback) {
        mMemberBusiness.getMember(FusionHomeId, new Business.ResultListener<ArrayList<MemberResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<MemberResponseBean> memberResponseBeans, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<MemberResponseBean> memberResponseBeans, String s) {
                if (callback != null)
                    callback.onSuccess(HomeTransformer.transformListMemberBean(memberResponseBeans));

            }
        });
    }


    /**
     * Converts homeId like the other invite calls and forwards the returned invite message,
     * unchecked, to the callback.
     */
    public void reInviteMember(long homeId, long memberId, final ITuyaDataCallback<FusionInviteMessageBean> callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mMemberBusiness.reInviteMember(iotHomeId, memberId, new Business.ResultListener<FusionInviteMessageBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FusionInviteMessageBean fusionInviteMessageBean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FusionInviteMessageBean fusionInviteMessageBean, String s) {
                if (callback != null)
                    callback.onSuccess(fusionInviteMessageBean);

            }
        });
    }

    /**
     * Sends a deleteMember request; the Boolean result is ignored and no member data is kept or
     * updated locally.
     */
    public void removeMember(long homeId, long memberId, final IResultCallback callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mMemberBusiness.deleteMember(iotHomeId, memberId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * All ids travel inside memberWrapperBean, so no conversion happens and the home id it holds
     * is sent unchanged.
     */
    public void transferOwner(MemberWrapperBean memberWrapperBean, final IResultCallback callback) {
        mMemberBusiness.transferOwner(memberWrapperBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * Changes the name and the admin flag together; updateMemberRole below sends only the admin
     * flag for the same member.
     */
    public void updateMember(long homeId, long memberId, String name, boolean admin,
                             final IResultCallback callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mMemberBusiness.updateMember(iotHomeId, memberId, name, admin, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * Role-only counterpart of updateMember, with homeId converted the same way.
     */
    public void updateMemberRole(long homeId, long memberId, boolean admin,
                                 final IResultCallback callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mMemberBusiness.updateMemberRole(iotHomeId, memberId, admin, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }


    /**
     * Overload that sends the whole wrapper and skips home id conversion, as transferOwner does.
     */
    public void updateMember(MemberWrapperBean memberWrapperBean,
                             final IResultCallback callback) {
        mMemberBusiness.updateMember(memberWrapperBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * Builds the returned bean from the wrapper, including the head picture, which the other
     * overload never sets. The home id is copied without conversion, and only the member id is
     * filled from the reply.
     */
    public void addMember(final MemberWrapperBean memberWrapperBean, final ITuyaDataCallback<MemberBean> callback) {
        final MemberBean memberBean = new MemberBean();
        memberBean.setHomeId(memberWrapperBean.getHomeId());
        memberBean.setNickName(memberWrapperBean.getNickName());
        memberBean.setHeadPic(memberWrapperBean.getHeadPic());
        memberBean.setAccount(memberWrapperBean.getAccount());
        memberBean.setAdmin(memberWrapperBean.isAdmin());
        mMemberBusiness.addMember(memberWrapperBean, new Business.ResultListener<MemberResponseBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MemberResponseBean memberResponseBean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MemberResponseBean memberResponseBean, String s) {

                if (callback != null) {
                    if (null != memberResponseBean) {
                        memberBean.setMemberId(memberResponseBean.getId());
                        callback.onSuccess(memberBean);
                    } else {
                        callback.onError("102", "addMember: 2- parse result is null");
                    }
                }
            }
        });
    }
}
