// Stand-in for the app cloud's multi-control APIs (multi.m.control.*, not part of the first commit): a
// multi-control group ties switch data points of several devices of a home together. The groups are kept
// on the home record ("mcGroups": [{id, multiRuleId, enabled, groupDetail [{devId, devName, dpCode, dpName}]}]);
// a data point belongs to at most one group. A switch of an enabled group that changes sets the group's other switches.
// Also the group of a zigbee controller (scene switch, remote) on its gateway (tuya.m.device.zigbee.controller.group.*):
// the gateway (meshId) keeps its local groups on its record ("localGroups": {localId: [devIds]}) and adds only its own
// sub-devices (same meshId); the controller's record keeps the saved member list ("controllerGroup": [devIds]).
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class ControlApis {

    private ControlApis() {
    }

    public static void register() {
        // posted: devId. The device's switch data points, each with the group it is in.
        Cloud.register("multi.m.control.query", r -> {
            r.user();
            synchronized (Store.get()) {
                JSONObject dev = device(r.postData.getString("devId"));
                JSONArray answer = new JSONArray();
                for (JSONObject dp : switchDps(dev)) {
                    JSONObject item = new JSONObject();
                    item.put("devId", dev.getString("devId"));
                    item.put("dpCode", dp.getString("code"));
                    item.put("dpName", dp.getString("name"));
                    item.put("sceneUsed", false);
                    JSONObject group = groupOf(home(dev), dev.getString("devId"), dp.getString("code"));
                    item.put("mcGroup", group == null ? null : groupAnswer(group));
                    answer.add(item);
                }
                return answer;
            }
        });
        // posted: devId. The device's switch data points, "selected" when already in a group.
        Cloud.register("multi.m.control.datapoint", r -> {
            synchronized (Store.get()) {
                JSONObject dev = device(r.postData.getString("devId"));
                JSONArray answer = new JSONArray();
                for (JSONObject dp : switchDps(dev)) {
                    JSONObject item = new JSONObject();
                    item.put("dpCode", dp.getString("code"));
                    item.put("dpName", dp.getString("name"));
                    item.put("selected", groupOf(home(dev), dev.getString("devId"), dp.getString("code")) != null);
                    item.put("sceneUsed", false);
                    answer.add(item);
                }
                return answer;
            }
        });
        // posted: homeId, id (the group, 0 = new). The home's devices that have switch data points.
        Cloud.register("multi.m.control.device.list", r -> {
            r.user();
            synchronized (Store.get()) {
                long homeId = r.postData.getLongValue("homeId");
                JSONObject home = Store.get().homes.get(homeId);
                if (home == null) {
                    throw new CloudException("HOME_NOT_EXIST", "No such home");
                }
                JSONObject group = groupById(r.postData.getLongValue("id"));
                JSONArray answer = new JSONArray();
                for (JSONObject dev : Store.get().devicesOfHome(homeId)) {
                    if (switchDps(dev).isEmpty()) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("devId", dev.getString("devId"));
                    item.put("currentGroupDevice", group != null && inGroup(group, dev.getString("devId")));
                    answer.add(item);
                }
                return answer;
            }
        });
        // posted: homeId, mcGroups {id, multiRuleId, groupDetail [...]}. Creates (id 0) or replaces a group.
        Cloud.register("multi.m.control.save", r -> {
            r.user();
            synchronized (Store.get()) {
                JSONObject home = Store.get().homes.get(r.postData.getLongValue("homeId"));
                if (home == null) {
                    throw new CloudException("HOME_NOT_EXIST", "No such home");
                }
                Object posted = r.postData.get("mcGroups");
                JSONObject save = posted instanceof JSONObject ? (JSONObject) posted
                        : JSON.parseObject(JSON.toJSONString(posted));
                JSONArray detail = save.getJSONArray("groupDetail");
                if (detail == null || detail.size() < 2) {
                    throw new CloudException("MULTI_CONTROL_TOO_FEW", "A multi-control group needs two switches");
                }
                JSONObject group = groupById(save.getLongValue("id"));
                if (group == null) {
                    group = new JSONObject();
                    long id = Store.get().nextId();
                    group.put("id", id);
                    group.put("multiRuleId", "mr" + id);
                    group.put("enabled", true);
                    group.put("groupDetail", new JSONArray());
                    groups(home).add(group);
                }
                for (Object o : detail) {
                    JSONObject member = (JSONObject) o;
                    JSONObject other = groupOf(home, member.getString("devId"), member.getString("dpCode"));
                    if (other != null && other != group) {
                        removeMember(home, other, member.getString("devId"), member.getString("dpCode"));
                    }
                }
                group.put("groupDetail", detail);
                return String.valueOf(group.getLongValue("id"));
            }
        });
        // posted: id (group), devId. Takes the device's switches out of the group; a group left with one
        // switch is removed.
        Cloud.register("multi.m.control.remove", r -> {
            r.user();
            synchronized (Store.get()) {
                JSONObject group = groupById(r.postData.getLongValue("id"));
                if (group == null) {
                    throw new CloudException("MULTI_CONTROL_NOT_EXIST", "No such multi-control group");
                }
                JSONObject home = homeOfGroup(group);
                removeMember(home, group, r.postData.getString("devId"), null);
                return "true";
            }
        });
        // gid (home, url parameter); posted: devId (controller), meshId. The gateway's sub-devices, checked when in the controller's group.
        Cloud.register("tuya.m.device.zigbee.controller.group.list", r -> {
            r.user();
            synchronized (Store.get()) {
                JSONObject controller = device(r.postData.getString("devId"));
                String meshId = r.postData.getString("meshId");
                JSONArray members = controller.getJSONArray("controllerGroup");
                JSONObject gateway = meshId == null ? null : Store.get().devices.get(meshId);
                JSONArray answer = new JSONArray();
                for (JSONObject dev : Store.get().devicesOfHome(Long.parseLong(r.urlParams.get("gid")))) {
                    if (meshId == null || !meshId.equals(dev.getString("meshId"))) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("devId", dev.getString("devId"));
                    item.put("productId", dev.getString("productId"));
                    item.put("checked", members != null && members.contains(dev.getString("devId")));
                    item.put("devOnline", dev.getBooleanValue("isOnline"));
                    item.put("gwOnline", gateway != null && gateway.getBooleanValue("isOnline"));
                    answer.add(item);
                }
                return answer;
            }
        });
        Cloud.register("tuya.m.device.zigbee.controller.group.add", r -> localGroup(r, true));
        Cloud.register("tuya.m.device.zigbee.controller.group.del", r -> localGroup(r, false));
        // posted: gid, devId (controller), devIds (JSON list). The controller's group as it now is.
        Cloud.register("tuya.m.device.zigbee.controller.group.save", r -> {
            r.user();
            synchronized (Store.get()) {
                JSONObject controller = device(r.postData.getString("devId"));
                controller.put("controllerGroup", JSON.parseArray(r.postData.getString("devIds")));
                return true;
            }
        });
        Cloud.register("multi.m.control.enable", r -> setEnabled(r, true));
        Cloud.register("multi.m.control.disable", r -> setEnabled(r, false));
    }

    /** The gateway (meshId) adds or deletes devices in its local group: only its own, online sub-devices. */
    private static Object localGroup(Cloud.Request r, boolean add) throws CloudException {
        r.user();
        synchronized (Store.get()) {
            String meshId = r.postData.getString("meshId");
            JSONObject gateway = device(meshId);
            if (!gateway.getBooleanValue("isOnline")) {
                throw new CloudException("GATEWAY_OFFLINE", "The gateway is offline");
            }
            JSONObject groups = gateway.getJSONObject("localGroups");
            if (groups == null) {
                groups = new JSONObject();
                gateway.put("localGroups", groups);
            }
            String localId = r.postData.getString("localId");
            JSONArray members = groups.getJSONArray(localId);
            if (members == null) {
                members = new JSONArray();
                groups.put(localId, members);
            }
            JSONArray success = new JSONArray();
            JSONArray failure = new JSONArray();
            for (Object o : JSON.parseArray(r.postData.getString("devIds"))) {
                String devId = (String) o;
                JSONObject dev = Store.get().devices.get(devId);
                boolean own = dev != null && (meshId.equals(dev.getString("meshId")) || devId.equals(meshId));
                if (!own || !dev.getBooleanValue("isOnline")) {
                    failure.add(devId);
                    continue;
                }
                members.remove(devId);
                if (add) {
                    members.add(devId);
                }
                success.add(devId);
            }
            JSONObject answer = new JSONObject();
            answer.put("success", success);
            answer.put("failure", failure);
            return answer;
        }
    }

    private static Object setEnabled(Cloud.Request r, boolean enabled) throws CloudException {
        synchronized (Store.get()) {
            JSONObject group = groupById(r.postData.getLongValue("id"));
            if (group == null) {
                throw new CloudException("MULTI_CONTROL_NOT_EXIST", "No such multi-control group");
            }
            group.put("enabled", enabled);
            return "true";
        }
    }

    private static JSONObject device(String devId) throws CloudException {
        JSONObject dev = devId == null ? null : Store.get().devices.get(devId);
        if (dev == null) {
            throw new CloudException("DEVICE_NOT_FOUND", "device not found");
        }
        return dev;
    }

    private static JSONObject home(JSONObject dev) throws CloudException {
        JSONObject home = Store.get().homes.get(dev.getLongValue("homeId"));
        if (home == null) {
            throw new CloudException("HOME_NOT_EXIST", "No such home");
        }
        return home;
    }

    /** The schema entries of the device's product whose code is switch_N or sub_switch_N. */
    static List<JSONObject> switchDps(JSONObject dev) {
        List<JSONObject> dps = new ArrayList<>();
        JSONObject product = Store.get().products.get(dev.getString("productId"));
        JSONObject info = product == null ? null : product.getJSONObject("schemaInfo");
        String schema = info == null ? null : info.getString("schema");
        if (schema == null) {
            return dps;
        }
        for (Object o : JSON.parseArray(schema)) {
            JSONObject dp = (JSONObject) o;
            String code = dp.getString("code");
            if (code != null && code.matches("(sub_)?switch_\\d+")) {
                dps.add(dp);
            }
        }
        return dps;
    }

    /**
     * A device's switch changed (data points by id, already written): the cloud sets every other online
     * switch of an enabled multi-control group it is in to the same value, and returns each such
     * device's changed data points.
     */
    public static Map<String, JSONObject> follow(String devId, JSONObject changed) {
        Map<String, JSONObject> linked = new LinkedHashMap<>();
        JSONObject dev = Store.get().devices.get(devId);
        JSONObject home = dev == null ? null : Store.get().homes.get(dev.getLongValue("homeId"));
        for (JSONObject dp : home == null ? new ArrayList<JSONObject>() : switchDps(dev)) {
            Object value = changed.get(dp.getString("id"));
            JSONObject group = value == null ? null : groupOf(home, devId, dp.getString("code"));
            if (group == null || !group.getBooleanValue("enabled")) {
                continue;
            }
            for (Object m : group.getJSONArray("groupDetail")) {
                JSONObject member = (JSONObject) m;
                JSONObject other = Store.get().devices.get(member.getString("devId"));
                if (other == null || !other.getBooleanValue("isOnline") || (devId.equals(member.getString("devId"))
                        && dp.getString("code").equals(member.getString("dpCode")))) {
                    continue;
                }
                for (JSONObject otherDp : switchDps(other)) {
                    if (otherDp.getString("code").equals(member.getString("dpCode"))) {
                        if (other.getJSONObject("dps") == null) {
                            other.put("dps", new JSONObject());
                        }
                        other.getJSONObject("dps").put(otherDp.getString("id"), value);
                        linked.computeIfAbsent(other.getString("devId"), k -> new JSONObject()).put(otherDp.getString("id"), value);
                    }
                }
            }
        }
        return linked;
    }

    private static JSONArray groups(JSONObject home) {
        JSONArray groups = home.getJSONArray("mcGroups");
        if (groups == null) {
            groups = new JSONArray();
            home.put("mcGroups", groups);
        }
        return groups;
    }

    private static JSONObject groupOf(JSONObject home, String devId, String dpCode) {
        for (Object o : groups(home)) {
            JSONObject group = (JSONObject) o;
            for (Object m : group.getJSONArray("groupDetail")) {
                JSONObject member = (JSONObject) m;
                if (devId.equals(member.getString("devId")) && dpCode.equals(member.getString("dpCode"))) {
                    return group;
                }
            }
        }
        return null;
    }

    private static boolean inGroup(JSONObject group, String devId) {
        for (Object m : group.getJSONArray("groupDetail")) {
            if (devId.equals(((JSONObject) m).getString("devId"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject groupById(long id) {
        for (JSONObject home : Store.get().homes.values()) {
            JSONArray groups = home.getJSONArray("mcGroups");
            if (groups != null) {
                for (Object o : groups) {
                    if (((JSONObject) o).getLongValue("id") == id) {
                        return (JSONObject) o;
                    }
                }
            }
        }
        return null;
    }

    private static JSONObject homeOfGroup(JSONObject group) {
        for (JSONObject home : Store.get().homes.values()) {
            JSONArray groups = home.getJSONArray("mcGroups");
            if (groups != null && groups.contains(group)) {
                return home;
            }
        }
        return null;
    }

    /** Removes the device's switch (dpCode) or all its switches (null) from the group. */
    private static void removeMember(JSONObject home, JSONObject group, String devId, String dpCode) {
        JSONArray detail = group.getJSONArray("groupDetail");
        detail.removeIf(m -> devId.equals(((JSONObject) m).getString("devId"))
                && (dpCode == null || dpCode.equals(((JSONObject) m).getString("dpCode"))));
        if (detail.size() < 2 && home != null) {
            groups(home).remove(group);
        }
    }

    /** A group as the app reads it: each member with its group id and the device's icon. */
    private static JSONObject groupAnswer(JSONObject group) {
        JSONObject answer = new JSONObject();
        answer.put("id", group.getLongValue("id"));
        answer.put("multiRuleId", group.getString("multiRuleId"));
        answer.put("enabled", group.getBooleanValue("enabled"));
        JSONArray detail = new JSONArray();
        for (Object m : group.getJSONArray("groupDetail")) {
            JSONObject member = JSON.parseObject(((JSONObject) m).toJSONString());
            member.put("multiControlId", group.getLongValue("id"));
            JSONObject dev = Store.get().devices.get(member.getString("devId"));
            member.put("iconUrl", dev == null ? null : dev.getString("iconUrl"));
            detail.add(member);
        }
        answer.put("groupDetail", detail);
        return answer;
    }
}
