/*
 * Offers home member operations by forwarding each call to a single FusionHomeMemberKitModel
 * created along with the object. These include adding, updating, removing and inviting members,
 * managing their room and scene authorizations, transferring ownership and uploading avatars. Each
 * method passes its arguments and callback on unchanged and in the same order. Every method
 * returns void, so results and errors reach the caller only through the callbacks the model
 * invokes. getInstance hands out a shared instance, but the public constructor also allows
 * separate instances, each with its own model.
 */
package com.tuya.iotfusion.sdk.homelib.presenter;

import com.tuya.iotfusion.api.home.IFusionHomeMember;
import com.tuya.iotfusion.api.home.MemberWrapperBean;
import com.tuya.iotfusion.fusion.sdk.callback.IFusionGetMemberListCallback;
import com.tuya.iotfusion.sdk.homelib.model.FusionHomeMemberKitModel;
import com.tuya.iotfusion.sdk.homelib.model.IFusionMemberModel;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FusionHomeMember implements IFusionHomeMember {

    /**
     * Holds the shared instance; it is null until the first getInstance call.
     */
    public static FusionHomeMember      mFusionHomeMember;
    /**
     * Every interface method delegates here, so replacing this public field redirects all member
     * calls.
     */
    public IFusionMemberModel           memberModel;

    public FusionHomeMember() {
        memberModel = new FusionHomeMemberKitModel();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static FusionHomeMember getInstance() {
        if (mFusionHomeMember == null) {
            mFusionHomeMember = new FusionHomeMember();
        }
        return mFusionHomeMember;
    }
    /**
     * Adds a member by phone number with a name and an admin flag. The overload that takes a
     * MemberWrapperBean reports the created MemberBean through a data callback instead.
     */
    @Override
    public void addMember(long homeId, String countryCode, String phone, String name, boolean isAdmin, final ITuyaMemberResultCallback resultCallback) {
         memberModel.addMember( homeId,countryCode,phone,name,  isAdmin,resultCallback);
    }

    /**
     * Admin rights are given here as a boolean; the overload further down takes an int userRole
     * instead.
     */
    @Override
    public void addMemberAccount(long homeId, String countryCode, String account, boolean isAdmin, IResultCallback resultCallback) {
          memberModel.addMemberAccount( homeId,countryCode,account,  isAdmin,resultCallback);
    }

    @Override
    public void cancelMemberInvitationCode(long homeId, long memberId, IResultCallback callback) {
          memberModel.cancelMemberInvitationCode( homeId,memberId,callback);
    }

    /**
     * Takes memberId before homeId, the same order saveAuthRoomList and saveAuthSceneList use, and
     * passes them on in that order.
     */
    @Override
    public void getAuthRoomList(long memberId, long homeId, ITuyaDataCallback<List<RoomAuthBean>> callback) {
          memberModel.getAuthRoomList( memberId,homeId,callback);
    }

    /**
     * The parameters scene and where go to the model's two long arguments by position, so their
     * meaning is set by the model, not by these names.
     */
    @Override
    public void getAuthSceneList(long scene, long where, ITuyaDataCallback<List<SceneAuthBean>> listCallback) {
        memberModel.getAuthSceneList(scene,where,listCallback);
    }

    /**
     * Uses a raw ITuyaDataCallback, so the result type is not fixed here and a receiver must cast
     * what the model delivers; the same holds for getInvitationList, getInvitationMessage and
     * reInviteMember.
     */
    @Override
    public void getInvitationFamilyInfo(String code, ITuyaDataCallback objectResultCallback) {
        memberModel.getInvitationFamilyInfo(code,objectResultCallback);
    }

    @Override
    public void getInvitationList(long homeId, ITuyaDataCallback listCallback) {
        memberModel.getInvitationList( homeId,listCallback);
    }

    @Override
    public void getInvitationMessage(long id, ITuyaDataCallback voidCallback) {
        memberModel.getInvitationMessage( id,voidCallback);
    }

    @Override
    public void getMemberDeviceList(long homeId, ITuyaDataCallback<Map<String, Object>> callback) {
        memberModel.getMemberDeviceList( homeId,callback);
    }

    @Override
    public void processInvitation(long homeId, boolean isAgree, IResultCallback callback) {
           memberModel.processInvitation( homeId,isAgree,callback);
    }

    @Override
    public void queryMemberList(long homeId, IFusionGetMemberListCallback callback) {
        memberModel.queryMemberList(homeId,callback);
    }

    /**
     * Differs from queryMemberList only in which model method it calls; both take a long home id
     * and the same callback type.
     */
    @Override
    public void queryMemberListByFusionHomeId(long homeId, IFusionGetMemberListCallback callback) {
         memberModel.queryMemberListByFusionHomeId( homeId,callback);
    }

    @Override
    public void reInviteMember(long homeId, long memberId, ITuyaDataCallback listCallback) {
         memberModel.reInviteMember( homeId, memberId,listCallback);
    }

    /**
     * Takes a member id and a target uid rather than a home id; updateMemberRole takes the same
     * pair.
     */
    @Override
    public void removeMember(long memberId, long targetUid, IResultCallback callback) {
          memberModel.removeMember( memberId,targetUid,callback);
    }

    @Override
    public void saveAuthRoomList(long memberId, long homeId, List<Long> roomIdList, IResultCallback callback) {
          memberModel.saveAuthRoomList( memberId, homeId, roomIdList,callback);
    }

    @Override
    public void saveAuthSceneList(long memberId, long homeId, List<String> sceneList, IResultCallback callback) {
         memberModel.saveAuthSceneList( memberId,homeId,sceneList,callback);
    }

    /**
     * The MemberWrapperBean alone describes the transfer, and completion is reported only through
     * the callback.
     */
    @Override
    public void transferOwner(MemberWrapperBean bean, IResultCallback callback) {
         memberModel.transferOwner(bean,callback);
    }

    @Override
    public void updateMember(long homeId, long memberId, String name, boolean isAdmin, IResultCallback callback) {
        memberModel.updateMember( homeId,memberId,name,isAdmin,callback);
    }

    @Override
    public void updateMemberRole(long memberId, long targetUid, boolean memberRole, IResultCallback callback) {
         memberModel.updateMemberRole(memberId,targetUid,memberRole, callback);
    }

    /**
     * Reports the upload result through an IBooleanCallback rather than an IResultCallback.
     */
    @Override
    public void uploadMemberAvatar(String url, File file, final IBooleanCallback callback) {
          memberModel.uploadMemberAvatar( url,file, callback);
    }

    @Override
    public void addMember(MemberWrapperBean bean, ITuyaDataCallback<MemberBean> callback) {
          memberModel.addMember( bean, callback);
    }

    /**
     * The role is passed as an int and forwarded untouched to the model's matching overload.
     */
    @Override
    public void addMemberAccount(long homeId,String countryCode, String account, int userRole, IResultCallback resultCallback) {
          memberModel.addMemberAccount( homeId,countryCode,account,  userRole, resultCallback);
    }

    /**
     * Bean-based form of updateMember; the overload above takes the ids, name and admin flag
     * separately.
     */
    @Override
    public void updateMember(MemberWrapperBean bean, IResultCallback callback) {
           memberModel.updateMember( bean,callback);
    }

}
