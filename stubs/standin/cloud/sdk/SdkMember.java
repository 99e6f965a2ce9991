// Stand-in for the cloud SDK's member manager (TuyaHomeSdk.getMemberInstance(); not in the first commit):
// home members, their invitations and the rooms and scenes they may use, kept in the cloud store.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.HomeApis;

public final class SdkMember implements ITuyaHomeMember {
    public static final SdkMember INSTANCE = new SdkMember();

    private SdkMember() {
    }

    private static JSONObject member(long homeId, long memberId) {
        JSONObject home = Store.get().homes.get(homeId);
        JSONArray members = home == null ? null : home.getJSONArray("members");
        if (members == null) {
            return null;
        }
        for (int i = 0; i < members.size(); i++) {
            if (members.getJSONObject(i).getLongValue("memberId") == memberId) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    @Override
    public void addMemberAccount(long homeId, String countryCode, String account, int nameLength, IResultCallback callback) {
        addMemberAccount(homeId, countryCode, account, false, callback);
    }

    @Override
    public void addMemberAccount(long homeId, String countryCode, String account, boolean external, IResultCallback callback) {
        synchronized (Store.get()) {
            JSONObject home = Store.get().homes.get(homeId);
            if (home == null) {
                Calls.fail(callback, "HOME_NOT_FOUND", "home not found");
                return;
            }
            JSONObject user = Store.get().findUser(countryCode, account);
            if (user == null) {
                Calls.fail(callback, "USER_NOT_EXISTS", "no account " + account);
                return;
            }
            if (Store.isMember(home, user.getString("uid"))) {
                Calls.fail(callback, "MEMBER_EXISTS", "already a member");
                return;
            }
            HomeApis.addMember(home, user, 0, 1);
        }
        Calls.ok(callback);
    }

    @Override
    public void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback) {
        List<RoomAuthBean> list = new ArrayList<>();
        synchronized (Store.get()) {
            JSONObject home = Store.get().homes.get(homeId);
            JSONObject member = member(homeId, memberId);
            if (home == null || member == null) {
                Calls.dataFail(callback, "MEMBER_NOT_FOUND", "member not found");
                return;
            }
            JSONArray auth = member.getJSONArray("authRooms");
            JSONArray rooms = home.getJSONArray("rooms");
            for (int i = 0; rooms != null && i < rooms.size(); i++) {
                JSONObject r = rooms.getJSONObject(i);
                RoomAuthBean bean = new RoomAuthBean();
                bean.setRoomId(r.getLongValue("roomId"));
                bean.setName(r.getString("name"));
                bean.setAuth(auth == null || auth.contains(r.getLongValue("roomId")));
                list.add(bean);
            }
        }
        Calls.data(callback, list);
    }

    @Override
    public void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> callback) {
        List<SceneAuthBean> list = new ArrayList<>();
        synchronized (Store.get()) {
            JSONObject member = member(homeId, memberId);
            if (member == null) {
                Calls.dataFail(callback, "MEMBER_NOT_FOUND", "member not found");
                return;
            }
            JSONArray auth = member.getJSONArray("authScenes");
            for (JSONObject scene : Store.get().scenes.values()) {
                if (scene.getLongValue("homeId") != homeId) continue;
                SceneAuthBean bean = new SceneAuthBean();
                bean.setSceneId(scene.getString("id"));
                bean.setName(scene.getString("name"));
                bean.setAuth(auth == null || auth.contains(scene.getString("id")));
                list.add(bean);
            }
        }
        Calls.data(callback, list);
    }

    @Override
    public void getInvitationFamilyInfo(String invitationCode, ITuyaDataCallback callback) {
        synchronized (Store.get()) {
            for (JSONObject home : Store.get().homes.values()) {
                if (invitationCode != null && invitationCode.equals(home.getString("invitationCode"))) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("homeId", home.getLongValue("homeId"));
                    info.put("homeName", home.getString("name"));
                    Calls.data(callback, (Object) info);
                    return;
                }
            }
        }
        Calls.dataFail(callback, "INVITATION_CODE_INVALID", "invitation code invalid");
    }

    @Override
    public void getInvitationList(long homeId, ITuyaDataCallback callback) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (Store.get()) {
            JSONObject home = Store.get().homes.get(homeId);
            if (home != null && home.getString("invitationCode") != null) {
                Map<String, Object> item = new HashMap<>();
                item.put("invitationCode", home.getString("invitationCode"));
                list.add(item);
            }
        }
        Calls.data(callback, (Object) list);
    }

    @Override
    public void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback) {
        Map<String, Object> result = new HashMap<>();
        List<String> devIds = new ArrayList<>();
        synchronized (Store.get()) {
            for (JSONObject home : Store.get().homes.values()) {
                if (member(home.getLongValue("homeId"), memberId) != null) {
                    for (JSONObject d : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
                        devIds.add(d.getString("devId"));
                    }
                }
            }
        }
        result.put("devIds", devIds);
        Calls.data(callback, result);
    }

    @Override
    public void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback) {
        synchronized (Store.get()) {
            JSONObject member = member(homeId, memberId);
            if (member == null) {
                Calls.fail(callback, "MEMBER_NOT_FOUND", "member not found");
                return;
            }
            member.put("authRooms", new JSONArray(new ArrayList<Object>(roomIds)));
        }
        Calls.ok(callback);
    }

    @Override
    public void saveAuthSceneList(long homeId, long memberId, List<String> sceneIds, IResultCallback callback) {
        synchronized (Store.get()) {
            JSONObject member = member(homeId, memberId);
            if (member == null) {
                Calls.fail(callback, "MEMBER_NOT_FOUND", "member not found");
                return;
            }
            member.put("authScenes", new JSONArray(new ArrayList<Object>(sceneIds)));
        }
        Calls.ok(callback);
    }

    @Override
    public void uploadMemberAvatar(String memberId, File file, final IBooleanCallback callback) {
        boolean found = false;
        synchronized (Store.get()) {
            for (JSONObject home : Store.get().homes.values()) {
                JSONObject member = member(home.getLongValue("homeId"), Long.parseLong(memberId));
                if (member != null) {
                    member.put("headPic", file.toURI().toString());
                    found = true;
                }
            }
        }
        final boolean ok = found;
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(); else callback.onError("MEMBER_NOT_FOUND", "member not found");
            }
        });
    }
}
