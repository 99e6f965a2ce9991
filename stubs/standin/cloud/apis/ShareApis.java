// Stand-in for the app cloud's device-group sharing APIs (not part of the first commit): share a device group
// with an account, list and remove the accounts it is shared with. They keep the group ids on the same share
// relations as the SDK's device sharing (standin.cloud.sdk.SdkShare).
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.sdk.SdkShare;

public final class ShareApis {
    private ShareApis() {
    }

    public static void register() {
        // posted: bizId (a device id), bizType 1. Answers how the device can be shared: 0 not by this user (not
        // its owner), 3 a gateway with sub-devices (they are chosen first), 2 a sub-device, 1 any other device.
        Cloud.register("tuya.m.share.resources.permit", r -> {
            JSONObject me = r.user();
            String devId = r.postData.getString("bizId");
            synchronized (Store.get()) {
                JSONObject dev = Store.get().devices.get(devId);
                if (dev == null) {
                    throw new CloudException("DEVICE_NOT_EXIST", "No such device");
                }
                if (!me.getString("uid").equals(dev.getString("uid"))) {
                    return 0;
                }
                for (JSONObject other : Store.get().devices.values()) {
                    if (devId.equals(other.getString("parentId"))) {
                        return 3;
                    }
                }
                return dev.getString("parentId") == null ? 1 : 2;
            }
        });
        // posted: countryCode, userAccount, devGroupId (the device group), groupId (its home)
        Cloud.register("tuya.m.sharing.device.group.account.add", r -> {
            JSONObject me = r.user();
            long devGroupId = r.postData.getLongValue("devGroupId");
            JSONObject group = ownGroup(me, devGroupId);
            synchronized (SdkShare.RELATIONS) {
                JSONObject relation = SdkShare.relationTo(me, group.getLongValue("homeId"),
                        r.postData.getString("countryCode"), r.postData.getString("userAccount"));
                JSONArray groups = relation.getJSONArray("groupIds");
                if (!groups.contains(devGroupId)) {
                    groups.add(devGroupId);
                }
                return user(relation);
            }
        });
        Cloud.register("tuya.m.sharing.device.group.member.list", r -> {
            JSONObject me = r.user();
            long devGroupId = r.postData.getLongValue("devGroupId");
            ownGroup(me, devGroupId);
            JSONArray list = new JSONArray();
            synchronized (SdkShare.RELATIONS) {
                for (JSONObject relation : SdkShare.RELATIONS.values()) {
                    if (relation.getJSONArray("groupIds").contains(devGroupId)) {
                        list.add(user(relation));
                    }
                }
            }
            return list;
        });
        // posted: relationId (the share relation), devGroupId
        Cloud.register("tuya.m.sharing.device.group.remove", r -> {
            JSONObject me = r.user();
            long devGroupId = r.postData.getLongValue("devGroupId");
            ownGroup(me, devGroupId);
            synchronized (SdkShare.RELATIONS) {
                JSONObject relation = SdkShare.RELATIONS.get(r.postData.getLongValue("relationId"));
                return relation != null && relation.getJSONArray("groupIds").remove(devGroupId);
            }
        });
    }

    private static JSONObject ownGroup(JSONObject me, long devGroupId) throws CloudException {
        JSONObject group = Store.get().groups.get(String.valueOf(devGroupId));
        if (group == null) {
            throw new CloudException("GROUP_NOT_EXIST", "No such group");
        }
        JSONObject home = Store.get().homes.get(group.getLongValue("homeId"));
        if (home == null || !me.getString("uid").equals(home.getString("ownerId"))) {
            throw new CloudException("NO_PERMISSION", "Only the home's owner can share its groups");
        }
        return group;
    }

    /** The receiver of a relation as a DevShareUserBean. */
    private static JSONObject user(JSONObject relation) {
        JSONObject receiver = Store.get().users.get(relation.getString("receiverUid"));
        JSONObject bean = new JSONObject();
        bean.put("id", relation.getLongValue("id"));
        bean.put("name", relation.getString("remarkName"));
        bean.put("username", receiver == null ? "" : receiver.getString("username"));
        bean.put("headPic", receiver == null ? null : receiver.getString("headPic"));
        bean.put("gid", relation.getLongValue("homeId"));
        return bean;
    }
}
