/*
 * Declares home member management: listing members, inviting and re-inviting, editing roles,
 * removing members, handling invitations, uploading avatars and authorizing rooms and scenes.
 * Results arrive through callbacks, several of them raw ITuyaDataCallback with no declared result
 * type. Members are addressed either by separate ids or through a MemberWrapperBean. The role is
 * passed as a boolean, an int or a long depending on the method.
 */
package com.tuya.iotfusion.api.home;

import com.tuya.iotfusion.fusion.sdk.callback.IFusionGetMemberListCallback;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IFusionHomeMember {
    void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> result);

    void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> result);

    /**
     * Raw callback, so the result type is not fixed by this signature.
     */
    void getInvitationFamilyInfo(String invitationCode, final ITuyaDataCallback result);

    void updateMember(long homeId, long memberId, String nickName, boolean admin, IResultCallback callback);

    /**
     * Wrapper form of the update above; the fields come from the bean instead of separate
     * arguments.
     */
    void updateMember(MemberWrapperBean user, IResultCallback callback);

    void addMember(long homeId, String account, String countryCode, String nickName, boolean admin, ITuyaMemberResultCallback callback);

    /**
     * Uses the fully qualified SDK MemberBean, which is distinct from the MemberBean class in this
     * package.
     */
    void addMember(MemberWrapperBean user, ITuyaDataCallback<com.tuya.smart.home.sdk.bean.MemberBean> callback);

    void queryMemberList(long homeId, final IFusionGetMemberListCallback callback);

    /**
     * Looks members up by a fusion home id rather than by homeId.
     */
    void queryMemberListByFusionHomeId(long fusionHomeId, final IFusionGetMemberListCallback callback);

    void transferOwner(MemberWrapperBean user, IResultCallback callback);

    /**
     * 邀请家庭成员
     */
    void addMemberAccount(long homeId, String account, String countryCode, boolean role, IResultCallback callback);

    /**
     * 编辑家庭成员
     */
    void updateMemberRole(long homeId, long memberId, boolean role, IResultCallback callback);

    /**
     * 移除家庭成员
     */
    void removeMember(long homeId, long memId, IResultCallback callback);

    void getInvitationMessage(long uid, ITuyaDataCallback callback);

    void processInvitation(long invitationId, boolean agree, IResultCallback callback);

    /**
     * Accepts both a path string and a File object.
     */
    void uploadMemberAvatar(String filePath, File fileObj, IBooleanCallback callback);

    void getInvitationList(long homeId, ITuyaDataCallback callback);

    /**
     * 邀请家庭成员
     */
    void addMemberAccount(long homeId, String account, String countryCode, int role, IResultCallback callback);

    /**
     * Role is a long here, unlike the boolean and int forms of addMemberAccount.
     */
    void reInviteMember(long memberId, long role, ITuyaDataCallback callback);

    void cancelMemberInvitationCode(long memberId, long role, IResultCallback callback);

    /**
     * The devices come back as an untyped String-to-Object map.
     */
    void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback);

    /**
     * Scene ids are strings, while saveAuthRoomList takes room ids as longs.
     */
    void saveAuthSceneList(long homeId, long memberId, List<String> sceneIds, IResultCallback callback);

    void saveAuthRoomList(long uid, long roomMemberId, List<Long> roomIds, IResultCallback callback);
}
