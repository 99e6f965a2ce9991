// Stand-in for the app cloud's device and group APIs (not part of the first commit): device details,
// products, sub-devices, online state, unbind, rename and control (which writes the device's data points),
// group details and members. Devices themselves are put into the store by pairing (see Store.devices).
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.sdk.SdkDevices;

public final class DeviceApis {
    private DeviceApis() {
    }

    public static void register() {
        Cloud.register("device.m.query.detail", r -> deviceAnswer(device(r, r.required("devId"))));
        Cloud.register("device.m.ref.info.list", r -> {
            r.user();
            JSONArray ids = (JSONArray) JSON.toJSON(r.postData.get("productIds"));
            JSONArray list = new JSONArray();
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject product = Store.get().products.get(ids.getString(i));
                if (product != null) list.add(product);
            }
            return list;
        });
        Cloud.register("device.m.list.query.sub", r -> {
            String parent = device(r, r.required("devId")).getString("devId");
            JSONArray list = new JSONArray();
            for (JSONObject dev : Store.get().devices.values()) {
                if (parent.equals(dev.getString("parentId"))) list.add(deviceAnswer(dev));
            }
            return list;
        });
        Cloud.register("device.m.query.online", r -> {
            JSONObject answer = new JSONObject();
            answer.put("online", device(r, r.required("devId")).getBooleanValue("isOnline"));
            return answer;
        });
        Cloud.register("device.m.unbind", r -> {
            JSONObject dev = device(r, r.required("devId"));
            Store.get().devices.remove(dev.getString("devId"));
            for (JSONObject group : Store.get().groups.values()) {
                JSONArray ids = group.getJSONArray("devIds");
                if (ids != null) ids.remove(dev.getString("devId"));
            }
            SdkDevices.INSTANCE.onlineChanged(dev.getString("devId"), false, true);
            return true;
        });
        Cloud.register("device.m.rename", r -> {
            JSONObject dev = device(r, r.required("devId"));
            dev.put("name", r.required("name"));
            SdkDevices.INSTANCE.infoChanged(dev.getString("devId"));
            return true;
        });
        Cloud.register("device.m.control", r -> {
            JSONObject dev = device(r, r.required("devId"));
            if (!dev.getBooleanValue("isOnline")) {
                throw new CloudException("DEVICE_OFFLINE", "device offline");
            }
            JSONObject commands = (JSONObject) JSON.toJSON(r.postData.get("commands"));
            JSONObject dps = dev.getJSONObject("dps");
            if (dps == null) {
                dps = new JSONObject();
                dev.put("dps", dps);
            }
            if (commands != null) {
                dps.putAll(commands);
                SdkDevices.INSTANCE.dpChanged(dev.getString("devId"), commands.toJSONString());
                for (java.util.Map.Entry<String, JSONObject> other : ControlApis.follow(dev.getString("devId"), commands).entrySet()) {
                    SdkDevices.INSTANCE.dpChanged(other.getKey(), other.getValue().toJSONString());
                }
            }
            return true;
        });
        Cloud.register("group.m.query.detail", r -> groupAnswer(group(r, r.required("id"))));
        Cloud.register("tuya.m.device.group.get", r -> groupAnswer(group(r, r.required("id"))));
        Cloud.register("group.m.dev.list", r -> {
            JSONArray ids = group(r, r.required("groupId")).getJSONArray("devIds");
            return ids == null ? new JSONArray() : ids;
        });
    }

    private static JSONObject device(Cloud.Request r, String devId) throws CloudException {
        String uid = r.user().getString("uid");
        JSONObject dev = Store.get().devices.get(devId);
        JSONObject home = dev == null ? null : Store.get().homes.get(dev.getLongValue("homeId"));
        if (dev == null || home != null && !Store.isMember(home, uid) && !uid.equals(dev.getString("uid"))) {
            throw new CloudException("DEVICE_NOT_FOUND", "device not found");
        }
        return dev;
    }

    private static JSONObject group(Cloud.Request r, String id) throws CloudException {
        String uid = r.user().getString("uid");
        JSONObject group = Store.get().groups.get(id);
        JSONObject home = group == null ? null : Store.get().homes.get(group.getLongValue("homeId"));
        if (group == null || home != null && !Store.isMember(home, uid)) {
            throw new CloudException("GROUP_NOT_FOUND", "group not found");
        }
        return group;
    }

    /** A device as the device APIs answer it. */
    static JSONObject deviceAnswer(JSONObject dev) {
        JSONObject answer = new JSONObject();
        for (Map.Entry<String, Object> e : dev.entrySet()) {
            answer.put(e.getKey(), e.getValue());
        }
        answer.put("thirdDevId", dev.getString("devId"));
        answer.put("pid", dev.getString("productId"));
        answer.put("channel", dev.containsKey("channel") ? dev.getString("channel") : "tuya");
        answer.put("homeId", dev.containsKey("homeId") ? String.valueOf(dev.getLongValue("homeId")) : null);
        answer.put("online", dev.getBooleanValue("isOnline"));
        answer.put("icon", dev.getString("iconUrl"));
        // a device with switch data points may be linked to other switches (multi-control)
        answer.put("isMultiControl", !ControlApis.switchDps(dev).isEmpty());
        JSONObject point = new JSONObject();
        point.put("dps", dev.getJSONObject("dps") == null ? new JSONObject() : new JSONObject(dev.getJSONObject("dps")));
        point.put("dpsTime", dev.get("dpsTime") == null ? new JSONObject() : dev.get("dpsTime"));
        point.put("dpMaxTime", dev.getLongValue("dpMaxTime"));
        answer.put("dataPointInfo", point);
        return answer;
    }

    /** A group as the group APIs answer it. */
    static JSONObject groupAnswer(JSONObject group) {
        JSONObject answer = new JSONObject();
        for (Map.Entry<String, Object> e : group.entrySet()) {
            answer.put(e.getKey(), e.getValue());
        }
        answer.put("thirdGroupId", String.valueOf(group.getLongValue("id")));
        if (!answer.containsKey("channel")) {
            answer.put("channel", "tuya");
        }
        return answer;
    }
}
