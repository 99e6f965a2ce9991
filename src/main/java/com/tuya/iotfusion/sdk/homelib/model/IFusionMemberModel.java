package com.tuya.iotfusion.sdk.homelib.model;

import com.tuya.iotfusion.api.home.MemberWrapperBean;
import com.tuya.iotfusion.fusion.sdk.callback.IFusionGetMemberListCallback;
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

/**
 * Description:FusionMemberModel接口
 */
public interface IFusionMemberModel {
    /**
     * 添加家庭成员
     * @param homeId
     * @param contactAccount
     * @param accountName
     * @param countryCode
     * @param external
     * @param iTuyaMemberResultCallback
     */
    void addMember(long homeId, String contactAccount, String accountName, String countryCode, boolean external, ITuyaMemberResultCallback iTuyaMemberResultCallback);


    /**
     * 添加家庭成员
     *
     * @param memberBean - 成员实体类
     * @param callback - callback
     */
    void addMember(MemberWrapperBean memberBean, ITuyaDataCallback<MemberBean> callback);
    /**
     * 邀请成员
     */
    void addMemberAccount(long homeId, String countryCode, String account, int nameLength, IResultCallback iResultCallback);

    /**
     * 邀请成员
     */

    void addMemberAccount(long homeId, String countryCode, String account, boolean external, IResultCallback iResultCallback);

    /**
     * 取消家庭成员的邀请码
     * @param homeId 家庭id
     * @param memberId 成员id
     * @param iResultCallback ret
     *
     */
    public void cancelMemberInvitationCode(long homeId, long memberId, IResultCallback iResultCallback);

    /**
     * get auth room list
     * */
    void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback);

    /**
     * 获取被授权的场景列表
     * @param homeId
     * @param memberId
     * @param callback
     */
    void getAuthSceneList(long homeId, long memberId, final ITuyaDataCallback<List<SceneAuthBean>> callback);
    /**
     * 根据邀请码获取家庭信息
     * @param invitationCode 邀请码
     * @param iTuyaDataCallback 获取结果
     */
    void getInvitationFamilyInfo(final String invitationCode, ITuyaDataCallback iTuyaDataCallback);

    /**
     * 获取邀请列表
     * @param homeId 家庭id
     */
    void getInvitationList(long homeId, ITuyaDataCallback iResultCallback);

    /**
     * In FusionHomeMemberKitModel this goes to FusionMemberModel, while getInvitationList goes to
     * the home SDK. The two lists can therefore come from different backends.
     */
    void getInvitationMessage(long homeId, ITuyaDataCallback iResultCallback);

    /**
     * get member device list
     * */
    void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback);

    /**
     * 处理邀请信息
     * @param dealMsgId  类型id
     * @param agree  是否同意
     * @param callback ret
     *
     */
    void processInvitation(long dealMsgId, boolean agree, IResultCallback callback);

    /**
     * 获取家庭成员数据列表
     * @param homeId 家庭 id
     * @param listener 获取结果
     */
    void queryMemberList(long homeId, final IFusionGetMemberListCallback listener);

    /**
     * 重新邀请成员
     * @param homeId 家庭id
     * @param memberUid 成员id
     */
    void reInviteMember(long homeId, long memberUid, ITuyaDataCallback iResultCallback);

    /**
     * 删除家庭成员
     * @param memberId 成员id
     */
    void removeMember(long homeId, long memberId, final IResultCallback iResultCallback);

    /**
     * Room ids are Long, while saveAuthSceneList takes String scene ids. FusionHomeMemberKitModel
     * sends both straight to the home SDK member instance, not to FusionMemberModel.
     */
    public void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, final IResultCallback callback) ;

    /**
     * This pairs with getAuthSceneList, which uses the same homeId and memberId. In
     * FusionHomeMemberKitModel both calls go to the same SDK member instance.
     */
    void saveAuthSceneList(long homeId, long memberId, List<String> sceneIds, IResultCallback callback);

    /**
     * 成员转移
     * @param memberBean  成员实体类
     * @param callback ret
     */
    void transferOwner(MemberWrapperBean memberBean, IResultCallback callback);


    /**
     * updateMember
     * */
    void updateMember(long homeId, long memberId, String name, boolean isAdmin, IResultCallback iResultCallback);


    /**
     * 修改成员角色
     * @param homeId 家庭id
     * @param uid 成员id
     * @param role isAdmin
     * @param callback ret
     */
    void updateMemberRole(long homeId, long uid, boolean role, IResultCallback callback);

    /**
     * 更新成员信息
     * @param memberWrapperBean  成员实体类
     * @param iResultCallback  ret
     */
    void updateMember(MemberWrapperBean memberWrapperBean, IResultCallback iResultCallback);

    /**
     * 上传头像
     * @param memberId member id
     * @param file file
     * @param callback ret
     */
    void uploadMemberAvatar(String memberId, File file, IBooleanCallback callback);

    /**
     * 获取家庭成员详细列表
     * @param homeId 家庭 id
     * @param listener 获取结果
     * @see IFusionGetMemberListCallback
     */
    void queryMemberListByFusionHomeId(long homeId, final IFusionGetMemberListCallback listener);

}
