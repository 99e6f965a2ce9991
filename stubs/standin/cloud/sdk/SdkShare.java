// Stand-in for the cloud SDK's device sharing (TuyaHomeSdk.getDeviceShareInstance(); not in the first commit):
// share relations kept in memory beside the cloud store. A relation is: id, ownerUid, homeId, receiverUid,
// remarkName (the owner's name for the receiver), receiverRemark (the receiver's name for the owner),
// devIds [], groupIds []. The group sharing APIs (standin.cloud.apis.ShareApis) work on the same relations.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceShare;
import com.tuya.smart.home.sdk.bean.DeviceShareBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

/**
 * Answers the device-share interface from a static map of relations keyed by relation id, which is
 * cleared whenever the store resets. Each call needs a session user (else USER_SESSION_INVALID)
 * and runs its work while holding the map's lock; results and CloudException codes go back through
 * Cloud.post or Calls. There is one relation per owner, receiver and home, made on first share.
 * Only devices the caller owns can be added, and repeats are skipped. A member id must name a
 * relation the caller owns or receives, or the call fails with SHARE_NOT_EXIST.
 */
public final class SdkShare implements ITuyaHomeDeviceShare {
    public static final SdkShare INSTANCE = new SdkShare();

    /** relation id -> relation. */
    public static final Map<Long, JSONObject> RELATIONS = new LinkedHashMap<>();

    static {
        Store.get().addResetListener(() -> {
            synchronized (RELATIONS) {
                RELATIONS.clear();
            }
        });
    }

    private interface Op<T> {
        T run(JSONObject me) throws CloudException;
    }

    private SdkShare() {
    }

    private static <T> void answer(ITuyaResultCallback<T> cb, Op<T> op) {
        try {
            T value;
            synchronized (RELATIONS) {
                value = op.run(me());
            }
            Cloud.post(() -> cb.onSuccess(value));
        } catch (CloudException e) {
            Cloud.post(() -> cb.onError(e.code, e.getMessage()));
        }
    }

    private static void answer(IResultCallback cb, Op<Object> op) {
        try {
            synchronized (RELATIONS) {
                op.run(me());
            }
            Calls.ok(cb);
        } catch (CloudException e) {
            Calls.fail(cb, e.code, e.getMessage());
        }
    }

    private static JSONObject me() throws CloudException {
        JSONObject user = Store.get().sessionUser();
        if (user == null) {
            throw new CloudException("USER_SESSION_INVALID", "session invalid");
        }
        return user;
    }

    private static String uid(JSONObject user) {
        return user.getString("uid");
    }

    static String displayName(JSONObject user) {
        if (user == null) {
            return "";
        }
        String nick = user.getString("nickname");
        return nick == null || nick.isEmpty() ? user.getString("username") : nick;
    }

    /** The relation from the user to the account (in that home), made when there is none. */
    public static JSONObject relationTo(JSONObject me, long homeId, String countryCode, String account) throws CloudException {
        JSONObject receiver = Store.get().findUser(countryCode, account);
        if (receiver == null) {
            throw new CloudException("USER_NOT_EXIST", "No account " + account);
        }
        if (uid(receiver).equals(uid(me))) {
            throw new CloudException("SHARE_TO_SELF", "Devices cannot be shared with yourself");
        }
        for (JSONObject relation : RELATIONS.values()) {
            if (uid(me).equals(relation.getString("ownerUid")) && uid(receiver).equals(relation.getString("receiverUid"))
                    && relation.getLongValue("homeId") == homeId) {
                return relation;
            }
        }
        JSONObject relation = new JSONObject();
        relation.put("id", Store.get().nextId());
        relation.put("ownerUid", uid(me));
        relation.put("homeId", homeId);
        relation.put("receiverUid", uid(receiver));
        relation.put("remarkName", displayName(receiver));
        relation.put("receiverRemark", displayName(me));
        relation.put("devIds", new JSONArray());
        relation.put("groupIds", new JSONArray());
        RELATIONS.put(relation.getLong("id"), relation);
        return relation;
    }

    private static void addDevices(JSONObject me, JSONObject relation, List<String> devIds) throws CloudException {
        JSONArray shared = relation.getJSONArray("devIds");
        for (String devId : devIds) {
            JSONObject dev = Store.get().devices.get(devId);
            if (dev == null || !uid(me).equals(dev.getString("uid"))) {
                throw new CloudException("NO_PERMISSION", "Only the device's owner can share it");
            }
        }
        for (String devId : devIds) {
            if (!shared.contains(devId)) {
                shared.add(devId);
            }
        }
    }

    private static JSONObject owned(JSONObject me, long memberId) throws CloudException {
        JSONObject relation = RELATIONS.get(memberId);
        if (relation == null || !uid(me).equals(relation.getString("ownerUid"))) {
            throw new CloudException("SHARE_NOT_EXIST", "No such share");
        }
        return relation;
    }

    private static JSONObject received(JSONObject me, long memberId) throws CloudException {
        JSONObject relation = RELATIONS.get(memberId);
        if (relation == null || !uid(me).equals(relation.getString("receiverUid"))) {
            throw new CloudException("SHARE_NOT_EXIST", "No such share");
        }
        return relation;
    }

    private static SharedUserInfoBean row(JSONObject relation, boolean sent) {
        JSONObject other = Store.get().users.get(relation.getString(sent ? "receiverUid" : "ownerUid"));
        SharedUserInfoBean bean = new SharedUserInfoBean();
        bean.setMemeberId(relation.getLongValue("id"));
        bean.setUserName(other == null ? "" : other.getString("username"));
        bean.setRemarkName(relation.getString(sent ? "remarkName" : "receiverRemark"));
        bean.setIconUrl(other == null ? null : other.getString("headPic"));
        bean.setHomeId(relation.getLongValue("homeId"));
        return bean;
    }

    private static List<DeviceShareBean> devices(JSONObject relation) {
        List<DeviceShareBean> list = new ArrayList<>();
        for (Object id : relation.getJSONArray("devIds")) {
            JSONObject dev = Store.get().devices.get(String.valueOf(id));
            if (dev == null) {
                continue;
            }
            DeviceShareBean bean = new DeviceShareBean();
            bean.setDevId(dev.getString("devId"));
            bean.setDeviceName(dev.getString("name"));
            bean.setIconUrl(dev.getString("iconUrl"));
            bean.setShare(true);
            JSONObject home = Store.get().homes.get(dev.getLongValue("homeId"));
            if (home != null) {
                bean.setHomeName(home.getString("name"));
                JSONArray rooms = home.getJSONArray("rooms");
                for (int i = 0; rooms != null && i < rooms.size(); i++) {
                    if (rooms.getJSONObject(i).getLongValue("roomId") == dev.getLongValue("roomId")) {
                        bean.setRoom(rooms.getJSONObject(i).getString("name"));
                    }
                }
            }
            list.add(bean);
        }
        return list;
    }

    @Override
    public void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds,
                                   ITuyaResultCallback<SharedUserInfoBean> callback) {
        answer(callback, me -> {
            JSONObject relation = relationTo(me, homeId, countryCode, userAccount);
            addDevices(me, relation, devIds);
            return row(relation, true);
        });
    }

    @Override
    public void addShare(long homeId, String countryCode, String userAccount, ShareIdBean bean, boolean autoSharing,
                         ITuyaResultCallback<SharedUserInfoBean> callback) {
        addShareWithHomeId(homeId, countryCode, userAccount, bean.getDevIds(), callback);
    }

    @Override
    public void addShareWithMemberId(long memberId, List<String> devIds, IResultCallback callback) {
        answer(callback, me -> {
            addDevices(me, owned(me, memberId), devIds);
            return null;
        });
    }

    @Override
    public void queryUserShareList(long homeId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        answer(callback, me -> {
            List<SharedUserInfoBean> list = new ArrayList<>();
            for (JSONObject relation : RELATIONS.values()) {
                if (uid(me).equals(relation.getString("ownerUid")) && relation.getLongValue("homeId") == homeId) {
                    list.add(row(relation, true));
                }
            }
            return list;
        });
    }

    @Override
    public void queryShareReceivedUserList(ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        answer(callback, me -> {
            List<SharedUserInfoBean> list = new ArrayList<>();
            for (JSONObject relation : RELATIONS.values()) {
                if (uid(me).equals(relation.getString("receiverUid"))) {
                    list.add(row(relation, false));
                }
            }
            return list;
        });
    }

    @Override
    public void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        answer(callback, me -> {
            List<SharedUserInfoBean> list = new ArrayList<>();
            for (JSONObject relation : RELATIONS.values()) {
                if (uid(me).equals(relation.getString("ownerUid")) && relation.getJSONArray("devIds").contains(devId)) {
                    list.add(row(relation, true));
                }
            }
            return list;
        });
    }

    @Override
    public void getUserShareInfo(long memberId, ITuyaResultCallback<ShareSentUserDetailBean> callback) {
        answer(callback, me -> {
            JSONObject relation = owned(me, memberId);
            ShareSentUserDetailBean bean = new ShareSentUserDetailBean();
            bean.setDevices(devices(relation));
            bean.setNameWithoutRemark(displayName(Store.get().users.get(relation.getString("receiverUid"))));
            bean.setRemarkName(relation.getString("remarkName"));
            return bean;
        });
    }

    @Override
    public void getReceivedShareInfo(long memberId, ITuyaResultCallback<ShareReceivedUserDetailBean> callback) {
        answer(callback, me -> {
            JSONObject relation = received(me, memberId);
            ShareReceivedUserDetailBean bean = new ShareReceivedUserDetailBean();
            bean.setDevices(devices(relation));
            bean.setNameWithoutRemark(displayName(Store.get().users.get(relation.getString("ownerUid"))));
            bean.setRemarkName(relation.getString("receiverRemark"));
            return bean;
        });
    }

    @Override
    public void renameShareNickname(long memberId, String name, IResultCallback callback) {
        answer(callback, me -> owned(me, memberId).put("remarkName", name));
    }

    @Override
    public void renameReceivedShareNickname(long memberId, String name, IResultCallback callback) {
        answer(callback, me -> received(me, memberId).put("receiverRemark", name));
    }

    @Override
    public void removeUserShare(long memberId, IResultCallback callback) {
        answer(callback, me -> RELATIONS.remove(owned(me, memberId).getLong("id")));
    }

    @Override
    public void removeReceivedUserShare(long memberId, IResultCallback callback) {
        answer(callback, me -> RELATIONS.remove(received(me, memberId).getLong("id")));
    }

    @Override
    public void disableDevShare(String devId, long memberId, IResultCallback callback) {
        answer(callback, me -> owned(me, memberId).getJSONArray("devIds").remove(devId));
    }

    @Override
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        answer(callback, me -> {
            boolean found = false;
            for (JSONObject relation : RELATIONS.values()) {
                if (uid(me).equals(relation.getString("receiverUid"))) {
                    found |= relation.getJSONArray("devIds").remove(devId);
                }
            }
            if (!found) {
                throw new CloudException("SHARE_NOT_EXIST", "This device is not shared with you");
            }
            return null;
        });
    }
}
