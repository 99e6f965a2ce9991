// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHomeMember (not in the first commit): members of homes (TuyaHomeSdk.getMemberInstance()).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Declares member calls that answer through callbacks; addMemberAccount is overloaded with an int
 * name length or a boolean flag, and the two invitation calls take a raw ITuyaDataCallback.
 */
public interface ITuyaHomeMember {
    void addMemberAccount(long homeId, String countryCode, String account, int nameLength, IResultCallback callback);

    void addMemberAccount(long homeId, String countryCode, String account, boolean external, IResultCallback callback);

    void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback);

    void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> callback);

    void getInvitationFamilyInfo(String invitationCode, ITuyaDataCallback callback);

    void getInvitationList(long homeId, ITuyaDataCallback callback);

    void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback);

    void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback);

    void saveAuthSceneList(long homeId, long memberId, List<String> sceneIds, IResultCallback callback);

    void uploadMemberAvatar(String memberId, File file, IBooleanCallback callback);

    void addMember(com.tuya.smart.home.sdk.bean.MemberWrapperBean member,
                   ITuyaDataCallback<com.tuya.smart.home.sdk.bean.MemberBean> callback);

    void queryMemberList(long homeId, com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback callback);
}
