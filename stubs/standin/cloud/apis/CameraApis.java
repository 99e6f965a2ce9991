// Stand-in for the app cloud's camera APIs (not part of the first commit): camera product configuration,
// device guides, who shared a device, giving a shared device back, a 4G camera's freeze state, the web
// services' domains, and the "common device" flag the camera settings switch.
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.sdk.SdkDevices;

public final class CameraApis {
    private CameraApis() {
    }

    public static void register() {
        // Products' camera configuration, kept on the product under "ipcConfig" ({trafficRenewal4g}).
        Cloud.register("tuya.m.ipc.product.config.list", r -> {
            r.user();
            JSONArray answer = new JSONArray();
            for (Object id : JSON.parseArray(r.required("productIds"))) {
                JSONObject product = Store.get().products.get(String.valueOf(id));
                if (product != null && product.getJSONObject("ipcConfig") != null) {
                    JSONObject item = new JSONObject();
                    item.put("productId", id);
                    item.put("configMetas", product.getJSONObject("ipcConfig"));
                    answer.add(item);
                }
            }
            return answer;
        });
        // A product's guide page ("guideUrl" on the product), empty when it has none.
        Cloud.register("tuya.m.device.guide.get", r -> {
            r.user();
            JSONObject product = Store.get().products.get(r.required("productId"));
            return product == null || product.getString("guideUrl") == null ? "" : product.getString("guideUrl");
        });
        // Who shared a device with the user ("sharedBy" on the device).
        Cloud.register("tuya.m.device.share.info", r -> {
            JSONObject dev = PanelApis.device(r, r.required("devId"));
            JSONObject answer = new JSONObject();
            answer.put("shareName", dev.getString("sharedBy"));
            return answer;
        });
        // The user gives a device shared with them back.
        Cloud.register("tuya.m.device.share.receive.remove", r -> {
            JSONObject dev = PanelApis.device(r, r.required("devId"));
            if (!dev.getBooleanValue("isShare")) {
                throw new CloudException("NOT_SHARED", "the device is not shared with you");
            }
            Store.get().devices.remove(dev.getString("devId"));
            SdkDevices.INSTANCE.onlineChanged(dev.getString("devId"), false, true);
            return true;
        });
        // A 4G camera frozen for its data plan ("freezeStatus": "FREEZE" on the device).
        Cloud.register("tuya.m.ipc.device.freeze.status", r -> {
            JSONObject dev = PanelApis.device(r, r.required("devId"));
            JSONObject answer = new JSONObject();
            answer.put("status", dev.getString("freezeStatus") == null ? "NORMAL" : dev.getString("freezeStatus"));
            return answer;
        });
        // The web services' domains ({key, appDomain}), a cloud setting ("h5Domains").
        Cloud.register("tuya.m.app.h5.domain.list", r -> {
            r.user();
            Object list = Store.get().settings.get("h5Domains");
            return list == null ? new JSONArray() : list;
        });
        // A device shown as a common device on the home page ("commonDevice" on the device).
        Cloud.register("tuya.apaas.device.offen.use.judgment", r -> PanelApis.device(r, r.required("deviceId")).getBooleanValue("commonDevice"));
        Cloud.register("tuya.apaas.device.offen.use.set", r -> {
            PanelApis.device(r, r.required("deviceId")).put("commonDevice", true);
            return true;
        });
        Cloud.register("tuya.apaas.device.offen.use.cancel", r -> {
            PanelApis.device(r, r.required("deviceId")).put("commonDevice", false);
            return true;
        });
        // A doorbell's remote unlock: the door locks ("ms" category) of its home, those bound to it
        // ("boundLocks" on the doorbell, lock devIds), binding and unbinding ("a,b" binds two) and
        // opening a bound, online lock.
        Cloud.register("tuya.m.device.bindable.lock.list", r -> {
            JSONObject bell = PanelApis.device(r, r.required("srcDevId"));
            JSONArray answer = new JSONArray();
            for (JSONObject dev : Store.get().devicesOfHome(bell.getLongValue("homeId"))) {
                if (isLock(dev) && !boundLocks(bell).contains(dev.getString("devId"))) {
                    answer.add(lockInfo(dev));
                }
            }
            return answer;
        });
        Cloud.register("tuya.m.device.bound.lock.list", r -> {
            JSONObject bell = PanelApis.device(r, r.required("srcDevId"));
            JSONArray answer = new JSONArray();
            for (Object id : boundLocks(bell)) {
                JSONObject dev = Store.get().devices.get(String.valueOf(id));
                if (dev != null) {
                    answer.add(lockInfo(dev));
                }
            }
            return answer;
        });
        Cloud.register("tuya.m.device.bind", r -> {
            JSONObject bell = PanelApis.device(r, r.required("srcDevId"));
            for (String id : r.required("targetDevIds").split(",")) {
                JSONObject lock = Store.get().devices.get(id.trim());
                if (lock == null || !isLock(lock) || lock.getLongValue("homeId") != bell.getLongValue("homeId")) {
                    throw new CloudException("DEVICE_NOT_FOUND", "no such lock in this home: " + id);
                }
                if (!boundLocks(bell).contains(id.trim())) {
                    boundLocks(bell).add(id.trim());
                }
            }
            return true;
        });
        Cloud.register("tuya.m.device.unbind", r -> {
            JSONObject bell = PanelApis.device(r, r.required("srcDevId"));
            for (String id : r.required("targetDevIds").split(",")) {
                boundLocks(bell).remove(id.trim());
            }
            return true;
        });
        Cloud.register("tuya.m.device.lock.remote.host.unlock", r -> {
            JSONObject bell = PanelApis.device(r, r.required("srcDevId"));
            String lockId = r.required("destDevId");
            JSONObject lock = Store.get().devices.get(lockId);
            if (lock == null || !boundLocks(bell).contains(lockId)) {
                throw new CloudException("LOCK_NOT_BOUND", "the lock is not bound to this doorbell");
            }
            if (!lock.getBooleanValue("isOnline")) {
                throw new CloudException("DEVICE_OFFLINE", "the lock is offline");
            }
            lock.put("lastRemoteUnlock", System.currentTimeMillis());
            return true;
        });
        registerFaces();
        registerCloudDisk();
        registerStation();
    }

    /**
     * Face recognition of a home's cameras, kept in the settings under "ipcFaces:<homeId>":
     * {unconfirmed: [{id, facePath, scenePath, createTime, devName}], known: [{id, name, path, type}],
     * records: [{id, faceId, createTime, devName}]}. A camera that sees a face adds it to "unconfirmed"; the user confirms it as known or
     * refuses it, and merges, renames and deletes known faces. Face ids are numbers (the app sends
     * lists of them as "[1,2]").
     */
    private static void registerFaces() {
        Cloud.register("tuya.m.ipc.serve.status.get", r -> {
            JSONObject dev = PanelApis.device(r, r.required("devId"));
            JSONObject answer = new JSONObject();
            answer.put("status", dev.getString("faceService") == null ? "inactive" : dev.getString("faceService"));
            return answer;
        });
        Cloud.register("tuya.m.ai.face.unconfirm.count", r -> {
            JSONObject answer = new JSONObject();
            answer.put("count", faces(r).getJSONArray("unconfirmed").size());
            return answer;
        });
        Cloud.register("tuya.m.ai.face.unconfirm.get", r -> faces(r).getJSONArray("unconfirmed"));
        Cloud.register("tuya.m.ai.face.aquaintance.get", r -> faces(r).getJSONArray("known"));
        // confirmType 1: the face becomes a known face (named as given); 2: refused, dropped.
        Cloud.register("tuya.m.ai.face.confirm", r -> {
            JSONObject faces = faces(r);
            JSONObject photo = take(faces.getJSONArray("unconfirmed"), r.required("faceId"));
            if (photo == null) {
                throw new CloudException("FACE_NOT_FOUND", "no such new face");
            }
            if ("1".equals(r.required("confirmType"))) {
                JSONObject known = new JSONObject();
                known.put("id", photo.getString("id"));
                known.put("name", r.param("name") == null ? "" : r.param("name"));
                known.put("path", photo.getString("facePath"));
                known.put("type", 0);
                faces.getJSONArray("known").add(known);
            }
            return true;
        });
        // The selected faces become one: the first keeps its name, the others are removed.
        Cloud.register("tuya.m.ai.face.aquaintance.merge", r -> {
            JSONObject faces = faces(r);
            String[] ids = ids(r.required("faceIds"));
            if (ids.length < 2) {
                throw new CloudException("MERGE_NEEDS_TWO", "select at least two faces to merge");
            }
            for (int i = 1; i < ids.length; i++) {
                take(faces.getJSONArray("known"), ids[i]);
            }
            return true;
        });
        Cloud.register("tuya.m.ai.face.aquaintance.rename", r -> {
            String name = r.required("name").trim();
            if (name.isEmpty()) {
                throw new CloudException("NAME_EMPTY", "the name is empty");
            }
            for (Object face : faces(r).getJSONArray("known")) {
                if (r.required("faceId").equals(((JSONObject) face).getString("id"))) {
                    ((JSONObject) face).put("name", name);
                    return true;
                }
            }
            throw new CloudException("FACE_NOT_FOUND", "no such face");
        });
        // A known face's records ("records" [{id, faceId, createTime, devName}], newest first), a page
        // at a time; {datas, totalCount}.
        Cloud.register("tuya.m.ai.face.record.by.id.query", r -> {
            JSONArray mine = new JSONArray();
            JSONArray records = faces(r).getJSONArray("records");
            for (Object record : records == null ? new JSONArray() : records) {
                if (r.required("faceId").equals(((JSONObject) record).getString("faceId"))) {
                    mine.add(record);
                }
            }
            int offset = Integer.parseInt(r.required("offset"));
            int limit = Integer.parseInt(r.required("limit"));
            JSONObject answer = new JSONObject();
            answer.put("datas", new JSONArray(mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size()))));
            answer.put("totalCount", mine.size());
            return answer;
        });
        Cloud.register("tuya.m.ai.face.record.by.id.delete", r -> {
            JSONArray records = faces(r).getJSONArray("records");
            for (String id : ids(r.required("recordIds"))) {
                take(records == null ? new JSONArray() : records, id);
            }
            return true;
        });
        Cloud.register("tuya.m.ai.face.aquaintance.delete", r -> {
            JSONObject faces = faces(r);
            for (String id : ids(r.required("faceIds"))) {
                take(faces.getJSONArray("known"), id);
            }
            return true;
        });
    }

    private static JSONObject faces(Cloud.Request r) throws CloudException {
        String uid = r.user().getString("uid");
        String gid = r.required("gid");
        JSONObject home = Store.get().homes.get(Long.parseLong(gid));
        if (home == null || !Store.isMember(home, uid)) {
            throw new CloudException("HOME_NOT_FOUND", "home not found");
        }
        synchronized (Store.get()) {
            JSONObject faces = (JSONObject) Store.get().settings.get("ipcFaces:" + gid);
            if (faces == null) {
                faces = new JSONObject();
                faces.put("unconfirmed", new JSONArray());
                faces.put("known", new JSONArray());
                Store.get().settings.put("ipcFaces:" + gid, faces);
            }
            return faces;
        }
    }

    private static String[] ids(String list) {
        String inner = list.replace("[", "").replace("]", "").trim();
        return inner.isEmpty() ? new String[0] : inner.split("\\s*,\\s*");
    }

    private static JSONObject take(JSONArray list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.getJSONObject(i).getString("id"))) {
                return (JSONObject) list.remove(i);
            }
        }
        return null;
    }

    private static boolean isLock(JSONObject dev) {
        JSONObject product = Store.get().products.get(dev.getString("productId"));
        String category = dev.getString("category") != null ? dev.getString("category")
                : product == null ? null : product.getString("category");
        return "ms".equals(category);
    }

    private static JSONArray boundLocks(JSONObject bell) {
        JSONArray bound = bell.getJSONArray("boundLocks");
        if (bound == null) {
            bound = new JSONArray();
            bell.put("boundLocks", bound);
        }
        return bound;
    }

    private static JSONObject lockInfo(JSONObject dev) {
        JSONObject info = new JSONObject();
        info.put("devId", dev.getString("devId"));
        info.put("name", dev.getString("name"));
        return info;
    }

    /**
     * ipcpanels (wave 6): a base station's cloud disk, kept on the device under "cloudDisk":
     * {name, end (ms), capacity, usedCapacity (GB), deviceLimit, nodes: [{nodeId, name, openStatus}]}.
     * None: the service does not exist; past its end: not active. A device switched on past the
     * limit, or one the disk does not know, is refused.
     */
    private static void registerCloudDisk() {
        Cloud.register("tuya.m.ipc.cloud.disk.served.status", r -> {
            JSONObject disk = PanelApis.device(r, r.required("devId")).getJSONObject("cloudDisk");
            JSONObject answer = new JSONObject();
            if (disk == null) {
                answer.put("ServedStatus", "non-existent");
                return answer;
            }
            answer.put("ServedStatus", disk.getLongValue("end") > System.currentTimeMillis() ? "activated" : "nonactivated");
            answer.put("ServedEnd", disk.getLongValue("end"));
            answer.put("ServedName", disk.getString("name"));
            return answer;
        });
        Cloud.register("tuya.m.ipc.cloud.disk.capacity.get", r -> {
            JSONObject disk = cloudDisk(r);
            JSONObject answer = new JSONObject();
            answer.put("usedCapacity", disk.getString("usedCapacity"));
            answer.put("capacity", disk.getString("capacity"));
            answer.put("serviceName", disk.getString("name"));
            answer.put("expireData", disk.getLongValue("end"));
            return answer;
        });
        Cloud.register("tuya.m.ipc.cloud.disk.property.get", r -> {
            JSONObject disk = cloudDisk(r);
            JSONArray nodes = disk.getJSONArray("nodes") == null ? new JSONArray() : disk.getJSONArray("nodes");
            JSONObject answer = new JSONObject();
            answer.put("deviceCount", disk.getIntValue("deviceLimit"));
            answer.put("usedDeviceCount", openNodes(nodes));
            answer.put("propertyList", nodes);
            return answer;
        });
        Cloud.register("tuya.m.ipc.cloud.disk.property.set", r -> {
            JSONObject disk = cloudDisk(r);
            JSONArray nodes = disk.getJSONArray("nodes") == null ? new JSONArray() : disk.getJSONArray("nodes");
            boolean open = Boolean.parseBoolean(r.required("openStatus"));
            for (int i = 0; i < nodes.size(); i++) {
                JSONObject node = nodes.getJSONObject(i);
                if (node.getString("nodeId").equals(r.required("nodeId"))) {
                    if (open && !node.getBooleanValue("openStatus") && openNodes(nodes) >= disk.getIntValue("deviceLimit")) {
                        throw new CloudException("CLOUD_DISK_DEVICE_LIMIT", "the cloud disk records no more devices");
                    }
                    node.put("openStatus", open);
                    return new JSONObject();
                }
            }
            throw new CloudException("DEVICE_NOT_FOUND", "the cloud disk does not know this device");
        });
    }

    private static JSONObject cloudDisk(Cloud.Request r) throws CloudException {
        JSONObject disk = PanelApis.device(r, r.required("devId")).getJSONObject("cloudDisk");
        if (disk == null) {
            throw new CloudException("CLOUD_DISK_NOT_OPEN", "no cloud disk service");
        }
        return disk;
    }

    private static int openNodes(JSONArray nodes) {
        int open = 0;
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.getJSONObject(i).getBooleanValue("openStatus")) {
                open++;
            }
        }
        return open;
    }

    /** ipcpanels (wave 6): the latest picture of each of the given cameras ("cover" on the device). */
    private static void registerStation() {
        Cloud.register("tuya.m.ipc.device.cover.list", r -> {
            JSONArray answer = new JSONArray();
            for (String id : r.required("devIds").split(",")) {
                JSONObject dev = PanelApis.device(r, id.trim());
                JSONObject item = new JSONObject();
                item.put("devId", dev.getString("devId"));
                item.put("cover", dev.getString("cover"));
                answer.add(item);
            }
            return answer;
        });
    }
}
