/*
 * Implements IFusionMemberModel by splitting each call between two backends. Account invitations,
 * room and scene authorization, invitation family info and invitation lists, member device lists
 * and avatar uploads go straight to the home SDK member instance. Member add, update and remove,
 * role changes, ownership transfer, invitation handling and member list queries go to a
 * FusionMemberModel. No method adds logic: arguments and callbacks pass through unchanged, and the
 * base model is built with the SDK application context, so no Context is needed to create one.
 */
package com.tuya.iotfusion.sdk.homelib.model;

import com.tuya.iotfusion.api.home.MemberWrapperBean;
import com.tuya.iotfusion.fusion.sdk.callback.IFusionGetMemberListCallback;
import com.tuya.iotfusion.sdk.homelib.fusion.model.FusionMemberModel;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Description: 成员相关
 */
public class FusionHomeMemberKitModel extends BaseModel implements IFusionMemberModel {
    /**
     * Member API fetched from the home SDK when the object is constructed; every method not routed
     * to mFusionMember uses it.
     */
    public ITuyaHomeMember iTuyaHomeMember = TuyaHomeSdk.getMemberInstance();

    /**
     * Fusion member helper; onDestroy releases only this helper, and the SDK member instance is
     * left as is.
     */
    public FusionMemberModel mFusionMember = new FusionMemberModel();

    public FusionHomeMemberKitModel() {
        super(TuyaBaseSdk.getApplication());
    }


    @Override
    public void onDestroy() {
        mFusionMember.onDestroy();
    }

    /**
     * The two addMemberAccount overloads differ only in the fourth argument, an int nameLength or
     * a boolean external, and both reach the SDK member instance unchanged.
     */
    @Override
    public void addMemberAccount(long homeId, String countryCode, String account, int nameLength, IResultCallback
            callback) {
        iTuyaHomeMember.addMemberAccount(homeId, countryCode, account, nameLength, callback);
    }

    @Override
    public void addMemberAccount(long homeId, String countryCode, String account, boolean external, IResultCallback callback) {
        iTuyaHomeMember.addMemberAccount(homeId, countryCode, account, external, callback);
    }

    /**
     * Cancelling an invitation code goes to the fusion helper, not the SDK instance, unlike most
     * of the invitation queries below.
     */
    @Override
    public void cancelMemberInvitationCode(long homeId, long memberId, IResultCallback iResultCallback) {
        mFusionMember.cancelMemberInvitationCode(homeId,memberId,iResultCallback);
    }

    @Override
    public void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback) {
        iTuyaHomeMember.getAuthRoomList(homeId, memberId, callback);
    }

    @Override
    public void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> callback) {
        iTuyaHomeMember.getAuthSceneList(homeId, memberId, callback);
    }

    @Override
    public void getInvitationFamilyInfo(String invitationCode, ITuyaDataCallback callback) {
        iTuyaHomeMember.getInvitationFamilyInfo(invitationCode, callback);
    }

    @Override
    public void getInvitationList(long homeId, ITuyaDataCallback callback) {
        iTuyaHomeMember.getInvitationList(homeId, callback);
    }

    /**
     * Routed to the fusion helper, although getInvitationList just above uses the SDK instance.
     */
    @Override
    public void getInvitationMessage(long homeId, ITuyaDataCallback callback) {
        mFusionMember.getInvitationMessage(homeId, callback);
    }


    @Override
    public void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback) {
        iTuyaHomeMember.getMemberDeviceList(memberId, callback);
    }

    /**
     * The interface names the first parameter dealMsgId; here it arrives as homeId and is passed
     * on unchanged.
     */
    @Override
    public void processInvitation(long homeId, boolean isConfirm, IResultCallback iResultCallback) {
        mFusionMember.processInvitation(homeId,isConfirm,iResultCallback);
    }

    @Override
    public void queryMemberList(long homeId, IFusionGetMemberListCallback callback) {
        mFusionMember.queryMemberList(homeId, callback);
    }

    /**
     * Both member list queries take a home id and the same callback type but reach different
     * helper methods.
     */
    @Override
    public void queryMemberListByFusionHomeId(long homeId, IFusionGetMemberListCallback iFusionGetMemberListCallback) {
        mFusionMember.queryMemberListByFusionHomeId(homeId,iFusionGetMemberListCallback);
    }

    @Override
    public void reInviteMember(long homeId, long memberId,ITuyaDataCallback callback) {
        mFusionMember.reInviteMember(homeId, memberId,callback);
    }

    @Override
    public void removeMember(long homeId, long memberId, IResultCallback iResultCallback) {
        mFusionMember.removeMember(homeId, memberId, iResultCallback);
    }

    @Override
    public void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback) {
        iTuyaHomeMember.saveAuthRoomList(homeId, memberId, roomIds, callback);
    }

    @Override
    public void saveAuthSceneList(long homeId, long memberId, List<String> sceneIds, IResultCallback callback) {
        iTuyaHomeMember.saveAuthSceneList(homeId, memberId, sceneIds, callback);
    }

    @Override
    public void transferOwner(MemberWrapperBean memberBean, IResultCallback callback) {
        mFusionMember.transferOwner(memberBean, callback);
    }

    /**
     * The interface calls the third argument name; here it is headPic and is forwarded in the same
     * position.
     */
    @Override
    public void updateMember(long homeId, long uid, String headPic, boolean admin, IResultCallback iResultCallback) {
        mFusionMember.updateMember(homeId, uid, headPic, admin, iResultCallback);
    }

    @Override
    public void updateMemberRole(long homeId, long uid, boolean isAdmin, IResultCallback callback) {
        mFusionMember.updateMemberRole(homeId, uid, isAdmin, callback);
    }

    @Override
    public void updateMember(MemberWrapperBean memberWrapperBean, IResultCallback iResultCallback) {
        mFusionMember.updateMember(memberWrapperBean, iResultCallback);
    }

    @Override
    public void uploadMemberAvatar(String memberId, File file, IBooleanCallback callback) {
        iTuyaHomeMember.uploadMemberAvatar(memberId, file, callback);
    }



    /**
     * The two addMember overloads report differently: this one through a member result callback,
     * the one below through a data callback typed to MemberBean.
     */
    @Override
    public void addMember(long homeId, String contactAccount,String accountName, String countryCode, boolean external, final ITuyaMemberResultCallback tuyaCallback) {
        mFusionMember.addMember(homeId, contactAccount,accountName,countryCode, external,tuyaCallback);
    }

    @Override
    public void addMember(MemberWrapperBean memberBean, ITuyaDataCallback<MemberBean> callback) {
        mFusionMember.addMember(memberBean, callback);
    }

}
