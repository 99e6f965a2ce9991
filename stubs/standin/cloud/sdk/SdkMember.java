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
        if (linkAccount(homeId, countryCode, account, nameLength, callback)) {
            return;
        }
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
                JSONArray conditions = scene.getJSONArray("conditions");
                bean.setRuleGenre(conditions == null || conditions.isEmpty() ? 1 : 2);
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
                    // Only the local file's URI is stored as the avatar, while the SDK uploads the
                    // picture to the cloud.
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

    /**
     * When memberId names a member without an account, links the account to it (role: 1 admin,
     * 0 member, -1 custom) and answers true; otherwise false and nothing happens.
     */
    private boolean linkAccount(long memberId, String countryCode, String account, int role, IResultCallback callback) {
        synchronized (Store.get()) {
            for (JSONObject home : Store.get().homes.values()) {
                JSONObject member = member(home.getLongValue("homeId"), memberId);
                if (member == null || member.getString("uid") != null) {
                    continue;
                }
                JSONObject user = Store.get().findUser(countryCode, account);
                if (user == null) {
                    Calls.fail(callback, "USER_NOT_EXISTS", "no account " + account);
                } else if (Store.isMember(home, user.getString("uid"))) {
                    Calls.fail(callback, "MEMBER_EXISTS", "already a member");
                } else {
                    member.put("uid", user.getString("uid"));
                    member.put("username", user.getString("username"));
                    member.put("role", role);
                    member.put("dealStatus", HomeApis.PENDING);
                    Calls.ok(callback);
                }
                return true;
            }
        }
        return false;
    }

    private static com.tuya.smart.home.sdk.bean.MemberBean memberBean(JSONObject answer) {
        com.tuya.smart.home.sdk.bean.MemberBean bean = new com.tuya.smart.home.sdk.bean.MemberBean();
        bean.setHomeId(answer.getLongValue("homeId"));
        bean.setMemberId(answer.getLongValue("memberId"));
        bean.setUid(answer.getString("uid"));
        bean.setNickName(answer.getString("nickName"));
        bean.setAccount(answer.getString("username"));
        bean.setHeadPic(answer.getString("headPic"));
        bean.setRole(answer.getIntValue("role"));
        bean.setAdmin(answer.getBooleanValue("admin"));
        bean.setMemberStatus(answer.getIntValue("dealStatus"));
        return bean;
    }

    /**
     * Adds a member: with an account it is invited (and must accept); without one it is a member
     * of the home at once, to be linked to an account later.
     */
    @Override
    public void addMember(com.tuya.smart.home.sdk.bean.MemberWrapperBean wrapper,
                          ITuyaDataCallback<com.tuya.smart.home.sdk.bean.MemberBean> callback) {
        JSONObject post = new JSONObject();
        post.put("homeId", wrapper.getHomeId());
        post.put("memberRole", wrapper.getRole());
        post.put("memberName", wrapper.getNickName());
        post.put("headPic", wrapper.getHeadPic());
        post.put("countryCode", wrapper.getCountryCode());
        try {
            if (wrapper.getAccount() != null && !wrapper.getAccount().isEmpty()) {
                post.put("memberAccount", wrapper.getAccount());
                Calls.data(callback, memberBean((JSONObject) Cloud.call("home.m.invite.app", "1.0", post, null, true)));
                return;
            }
            if (wrapper.getNickName() == null || wrapper.getNickName().isEmpty()) {
                Calls.dataFail(callback, "PARAM_ILLEGAL", "a member needs a name");
                return;
            }
            // A member without an account is written straight into the home's members array, with
            // no cloud request as the SDK would make.
            synchronized (Store.get()) {
                JSONObject home = Store.get().homes.get(wrapper.getHomeId());
                String uid = Store.get().sessionUid();
                boolean admin = false;
                JSONArray members = home == null ? null : home.getJSONArray("members");
                for (int i = 0; members != null && i < members.size(); i++) {
                    JSONObject m = members.getJSONObject(i);
                    admin |= uid != null && uid.equals(m.getString("uid")) && m.getIntValue("role") >= HomeApis.ROLE_ADMIN;
                }
                if (!admin) {
                    Calls.dataFail(callback, "NO_AUTHORITY", "only the owner or an admin may add members");
                    return;
                }
                JSONObject member = new JSONObject();
                member.put("memberId", Store.get().nextId());
                member.put("name", wrapper.getNickName());
                member.put("headPic", wrapper.getHeadPic());
                member.put("role", wrapper.getRole());
                member.put("dealStatus", HomeApis.ACCEPTED);
                members.add(member);
                JSONObject answer = new JSONObject(member);
                answer.put("homeId", wrapper.getHomeId());
                answer.put("nickName", wrapper.getNickName());
                answer.put("admin", wrapper.getRole() >= HomeApis.ROLE_ADMIN);
                Calls.data(callback, memberBean(answer));
            }
        } catch (standin.cloud.CloudException e) {
            Calls.dataFail(callback, e.code, e.getMessage());
        }
    }

    @Override
    public void queryMemberList(long homeId, final com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback callback) {
        JSONObject post = new JSONObject();
        post.put("homeId", homeId);
        try {
            JSONArray answer = (JSONArray) Cloud.call("home.m.users.query", "1.0", post, null, true);
            final List<com.tuya.smart.home.sdk.bean.MemberBean> list = new ArrayList<>();
            for (int i = 0; i < answer.size(); i++) {
                list.add(memberBean(answer.getJSONObject(i)));
            }
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(list);
                }
            });
        } catch (final standin.cloud.CloudException e) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e.code, e.getMessage());
                }
            });
        }
    }
}
