// Stand-in for the app cloud's home-page APIs (not part of the first commit): the home page's
// frequently used devices, banners, life services, message dot and modal messages, and the
// community services of the home's space: smart pass keys, QR code, remote door opening and access
// records, family care, cloud care camera monitoring, festival reminders and the health page's
// member list. What the community or the operator provides (doors, banners, life services, cloud
// cameras) is kept in the store like everything else; what the app writes, later reads see.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class HomePageApis {

    /** How long an access QR code is valid. */
    public static final long QR_CODE_VALID_MS = 5 * 60 * 1000L;
    /** At most this many persons can be under family care in one space. */
    public static final int MAX_CARE_PERSONS = 2;
    /** Where the app puts a face photo (the request client answers it, see CloudHttp). */
    public static final String UPLOAD_BASE = "https://oss.cloud.standin/faces/";

    private HomePageApis() {
    }

    public static void register() {
        Cloud.register("tuya.apaas.device.offen.use.list", HomePageApis::offenUseList);
        Cloud.register("zh.m.device.type.get", r -> {
            r.user();
            JSONObject types = new JSONObject();
            JSONArray ids = r.postData.getJSONArray("devIds");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject dev = Store.get().devices.get(ids.getString(i));
                // a device whose type the user never set is a normal one (1)
                if (dev != null) {
                    types.put(ids.getString(i), dev.containsKey("deviceType") ? dev.getIntValue("deviceType") : 1);
                }
            }
            return types;
        });
        Cloud.register("zh.m.device.type.update", r -> {
            r.user();
            JSONArray ids = r.postData.getJSONArray("devIds");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject dev = Store.get().devices.get(ids.getString(i));
                if (dev == null) {
                    throw new CloudException("DEVICE_NOT_FOUND", "no device " + ids.getString(i));
                }
                dev.put("deviceType", r.postData.getIntValue("typeId"));
            }
            return "ok";
        });
        Cloud.register("coli.aiot.ad.appservice.list", r -> {
            JSONObject bean = new JSONObject();
            bean.put("locationServer", list(homeBag(r.required("homeId")), "lifeServices"));
            return bean;
        });
        Cloud.register("coli.aiot.ad.banner.list", r -> list(homeBag(r.required("homeId")), "banners"));
        Cloud.register("tuya.m.user.username.token.applets.get", r -> {
            JSONObject user = r.user();
            String token = user.getString("appletToken");
            if (token == null) {
                token = "applet" + Store.get().nextId();
                user.put("appletToken", token);
            }
            return token;
        });
        Cloud.register("coli.aiot.m.msg.new", r -> {
            JSONObject flags = r.user().getJSONObject("msgHasNew");
            JSONObject bean = new JSONObject();
            bean.put("alarm", flags != null && flags.getBooleanValue("alarm"));
            bean.put("family", flags != null && flags.getBooleanValue("family"));
            bean.put("notification", flags != null && flags.getBooleanValue("notification"));
            return bean;
        });
        Cloud.register("coli.aiot.app.msg.to.central", r -> {
            JSONObject msg = new JSONObject();
            msg.put("topic", r.required("topic"));
            msg.put("message", r.param("message"));
            msg.put("uid", r.user().getString("uid"));
            list(bag("central"), "messages").add(msg);
            return true;
        });
        Cloud.register("coli.aiot.m.msg.modal.back", r -> {
            modalBag(r).put(r.user().getString("uid"), r.required("taskId") + "-" + r.required("msgTime"));
            return true;
        });
        Cloud.register("coli.aiot.m.msg.modal.get", r -> {
            String ack = modalBag(r).getString(r.user().getString("uid"));
            return ack == null ? "" : ack;
        });
        registerSmartPass();
        registerCare();
        registerCloudCare();
        registerReminders();
        Cloud.register("health.m.get.user", r -> {
            JSONObject home = home(r.required("homeId"));
            JSONArray users = new JSONArray();
            JSONArray members = home == null ? null : home.getJSONArray("members");
            if (members != null) {
                for (int i = 0; i < members.size(); i++) {
                    JSONObject member = members.getJSONObject(i);
                    JSONObject user = new JSONObject();
                    user.put("uid", member.getString("uid"));
                    user.put("name", member.getString("name"));
                    user.put("avatar", member.getString("headPic"));
                    users.add(user);
                }
            }
            return users;
        });
    }

    // ---- home page -------------------------------------------------------------------------

    private static Object offenUseList(Cloud.Request r) throws CloudException {
        r.user();
        JSONObject home = home(r.required("homeId"));
        JSONArray result = new JSONArray();
        if (home == null) {
            return result;
        }
        long homeId = home.getLongValue("homeId");
        boolean v1 = "1.0".equals(r.version);
        for (JSONObject dev : Store.get().devicesOfHome(homeId)) {
            if (v1) {
                result.add(dev);
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("id", Math.abs((long) dev.getString("devId").hashCode()));
            item.put("devId", dev.getString("devId"));
            item.put("name", dev.getString("name"));
            item.put("type", 1);
            result.add(item);
        }
        if (!v1) {
            for (JSONObject group : Store.get().groupsOfHome(homeId)) {
                JSONObject item = new JSONObject();
                String groupId = group.getString("groupId") != null ? group.getString("groupId") : group.getString("id");
                item.put("id", group.getLongValue("id"));
                item.put("devId", groupId);
                item.put("name", group.getString("name"));
                item.put("type", 2);
                result.add(item);
            }
        }
        return result;
    }

    // ---- smart pass ------------------------------------------------------------------------

    private static void registerSmartPass() {
        Cloud.register("coli.community.m.smart.walk.keys.get", r -> {
            r.user();
            JSONObject space = spaceBag(r.required("spaceId"));
            JSONObject bean = new JSONObject();
            bean.put("allKeys", list(space, "doors"));
            bean.put("commonlyUsedKeys", list(userBag(space, r), "commonlyUsedKeys"));
            return bean;
        });
        Cloud.register("coli.community.m.smart.walk.keys.change", r -> {
            JSONObject space = spaceBag(r.required("spaceId"));
            JSONArray keys = JSONArray.parseArray(JSONArray.toJSONString(r.postData.get("commonlyUsedKeys")));
            JSONArray chosen = new JSONArray();
            for (int i = 0; keys != null && i < keys.size(); i++) {
                JSONObject door = door(space, keys.getJSONObject(i).getString("deviceId"));
                if (door == null) {
                    throw new CloudException("DEVICE_NOT_EXIST", "no such door");
                }
                chosen.add(door);
            }
            userBag(space, r).put("commonlyUsedKeys", chosen);
            return true;
        });
        Cloud.register("coli.community.m.smart.walk.qrcode.get", r -> {
            JSONObject user = r.user();
            String spaceId = r.required("spaceId");
            JSONObject bean = new JSONObject();
            bean.put("qrCode", "pass:" + spaceId + ":" + user.getString("uid") + ":" + Store.get().nextId());
            bean.put("expireTime", System.currentTimeMillis() + QR_CODE_VALID_MS);
            userBag(spaceBag(spaceId), r).put("qrCode", bean);
            return bean;
        });
        Cloud.register("coli.community.m.smart.walk.open.door", r -> {
            JSONObject user = r.user();
            String deviceId = r.required("deviceId");
            JSONObject home = home(r.required("homeId"));
            JSONObject space = home == null || home.getString("spaceId") == null ? null : spaceBag(home.getString("spaceId"));
            JSONObject door = space == null ? null : door(space, deviceId);
            if (door == null) {
                throw new CloudException("DEVICE_NOT_EXIST", "no such door");
            }
            JSONObject record = new JSONObject();
            record.put("accessStatus", 1);
            record.put("accessTime", System.currentTimeMillis());
            record.put("accessType", 2);
            record.put("deviceName", door.getString("deviceName"));
            record.put("uid", user.getString("uid"));
            list(space, "records").add(0, record);
            userBag(space, r).put("opened:" + deviceId, true);
            return true;
        });
        Cloud.register("coli.community.m.smart.walk.open.door.status", r -> {
            JSONObject home = home(r.required("homeId"));
            if (home == null || home.getString("spaceId") == null) {
                return false;
            }
            return userBag(spaceBag(home.getString("spaceId")), r).getBooleanValue("opened:" + r.required("deviceId"));
        });
        Cloud.register("coli.community.m.smart.walk.records.get", r -> {
            JSONObject user = r.user();
            JSONArray mine = new JSONArray();
            for (Object o : list(spaceBag(r.required("spaceId")), "records")) {
                JSONObject record = (JSONObject) o;
                if (user.getString("uid").equals(record.getString("uid"))) {
                    mine.add(record);
                }
            }
            return page(mine, r);
        });
    }

    // ---- family care -----------------------------------------------------------------------

    private static void registerCare() {
        Cloud.register("coli.community.m.photos.upload-url", r -> {
            r.user();
            String faceId = "face" + Store.get().nextId();
            JSONObject bean = new JSONObject();
            bean.put("faceId", faceId);
            bean.put("presignedUrl", UPLOAD_BASE + faceId + "/" + r.required("filename"));
            bean.put("url", UPLOAD_BASE + faceId + "/" + r.required("filename"));
            bag("faces").put(faceId, bean.getString("url"));
            return bean;
        });
        Cloud.register("coli.community.m.photos.detect", r -> uploaded(r.required("faceId")));
        Cloud.register("coli.community.m.member.care.face.unique", r -> {
            String faceId = r.required("faceId");
            for (Object o : list(spaceBag(r.required("spaceId")), "care")) {
                if (faceId.equals(((JSONObject) o).getString("faceId"))) {
                    return false;
                }
            }
            return uploaded(faceId);
        });
        Cloud.register("coli.community.m.member.care.face.modify", r -> {
            JSONObject person = carePerson(r.required("id"));
            String faceId = r.required("faceId");
            return !faceId.equals(person.getString("faceId")) && uploaded(faceId);
        });
        Cloud.register("coli.community.m.member.care.add", r -> {
            r.user();
            String name = r.required("name");
            String faceId = r.required("faceId");
            if (!uploaded(faceId)) {
                throw new CloudException("FACE_NOT_EXIST", "the face photo was not uploaded");
            }
            JSONArray care = list(spaceBag(r.required("spaceId")), "care");
            if (care.size() >= MAX_CARE_PERSONS) {
                throw new CloudException("CARE_OVER_LIMIT", "at most " + MAX_CARE_PERSONS + " persons can be cared for");
            }
            JSONObject person = new JSONObject();
            person.put("id", String.valueOf(Store.get().nextId()));
            person.put("name", name);
            person.put("faceId", faceId);
            person.put("faceUrl", bag("faces").getString(faceId));
            person.put("enable", 1);
            person.put("gmtCreate", System.currentTimeMillis());
            person.put("spaceId", r.required("spaceId"));
            care.add(person);
            return true;
        });
        Cloud.register("coli.community.m.member.care.update", r -> {
            JSONObject person = carePerson(r.required("id"));
            person.put("name", r.required("name"));
            String faceId = r.param("faceId");
            if (faceId != null && !faceId.isEmpty()) {
                if (!uploaded(faceId)) {
                    throw new CloudException("FACE_NOT_EXIST", "the face photo was not uploaded");
                }
                person.put("faceId", faceId);
                person.put("faceUrl", bag("faces").getString(faceId));
            }
            return true;
        });
        Cloud.register("coli.community.m.member.care.list", r -> {
            r.user();
            return list(spaceBag(r.required("spaceId")), "care");
        });
        Cloud.register("coli.community.m.member.care.enable", r -> {
            String enable = r.required("enable");
            if (!"1".equals(enable) && !"2".equals(enable)) {
                throw new CloudException("PARAM_ILLEGAL", "enable is 1 (on) or 2 (off)");
            }
            carePerson(r.required("id")).put("enable", Integer.parseInt(enable));
            return true;
        });
        Cloud.register("coli.community.m.member.care.delete", r -> {
            JSONObject person = carePerson(r.required("id"));
            list(spaceBag(person.getString("spaceId")), "care").remove(person);
            return true;
        });
        Cloud.register("coli.community.m.member.care.setting.detail", r -> {
            JSONObject person = carePerson(r.required("id"));
            JSONObject setting = person.getJSONObject("setting");
            if (setting == null) {
                setting = new JSONObject();
                setting.put("startTime", "00:00");
                setting.put("endTime", "23:59");
                setting.put("loops", "1111111");
            }
            return setting;
        });
        Cloud.register("coli.community.m.member.care.setting", r -> {
            JSONObject person = carePerson(r.required("id"));
            String start = r.required("startTime");
            String end = r.required("endTime");
            String loops = r.required("loops");
            if (!loops.matches("[01]{7}")) {
                throw new CloudException("PARAM_ILLEGAL", "loops must be seven 0/1 flags");
            }
            JSONObject setting = new JSONObject();
            setting.put("startTime", start);
            setting.put("endTime", end);
            setting.put("loops", loops);
            person.put("setting", setting);
            return true;
        });
        Cloud.register("coli.community.m.member.care.trajectories", r -> {
            JSONObject person = carePerson(r.required("id"));
            return page(list(person, "trajectories"), r);
        });
    }

    // ---- cloud care ------------------------------------------------------------------------

    private static void registerCloudCare() {
        Cloud.register("coli.community.m.cloud.monitor.list", r -> {
            r.user();
            return list(spaceBag(r.required("spaceId")), "cloudCameras");
        });
        Cloud.register("coli.community.m.cloud.care.apply.get", r ->
                userBag(spaceBag(r.required("spaceId")), r).getIntValue("cloudCareStatus"));
        Cloud.register("coli.community.m.cloud.care.apply", r -> {
            JSONObject mine = userBag(spaceBag(r.required("spaceId")), r);
            if (mine.getIntValue("cloudCareStatus") == 0) {
                mine.put("cloudCareStatus", 1);
            }
            return true;
        });
        Cloud.register("coli.community.m.cloud.care.monitor.get", r -> {
            JSONObject space = spaceBag(r.required("spaceId"));
            if (userBag(space, r).getIntValue("cloudCareStatus") != 3) {
                throw new CloudException("5005", "cloud care is not approved");
            }
            JSONObject camera = cloudCamera(space, r.required("devId"));
            if (camera == null || !camera.getBooleanValue("online")) {
                throw new CloudException("5011", "the camera is offline");
            }
            JSONObject bean = new JSONObject();
            bean.put("devId", camera.getString("devId"));
            bean.put("hlsUrl", camera.getString("hlsUrl"));
            userBag(space, r).put("watching", camera.getString("devId"));
            return bean;
        });
        Cloud.register("coli.community.m.cloud.care.monitor.exit", r -> {
            JSONObject mine = userBag(spaceBag(r.required("spaceId")), r);
            boolean watching = r.required("devId").equals(mine.getString("watching"));
            mine.remove("watching");
            return watching;
        });
    }

    // ---- festival reminders ----------------------------------------------------------------

    private static void registerReminders() {
        Cloud.register("coli.aiot.reminder.app.dev.list", r -> {
            r.user();
            JSONObject home = home(r.required("homeId"));
            JSONArray devices = new JSONArray();
            if (home != null) {
                for (JSONObject dev : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
                    if (!"speaker".equals(dev.getString("category"))) continue; // the reminder is spoken: speakers only
                    JSONObject item = new JSONObject();
                    item.put("devId", dev.getString("devId"));
                    item.put("name", dev.getString("name"));
                    item.put("customName", dev.getString("customName"));
                    item.put("icon", dev.getString("iconUrl"));
                    item.put("pid", dev.getString("productId"));
                    item.put("roomName", roomName(home, dev.getLongValue("roomId")));
                    devices.add(item);
                }
            }
            return wrap(devices);
        });
        Cloud.register("coli.aiot.reminder.app.holiday.list", r -> {
            r.user();
            JSONObject bag = homeBag(r.required("homeId"));
            JSONObject result = new JSONObject();
            result.put("silence", bag.getBooleanValue("reminderSilence"));
            result.put("holidayRemindVOS", list(bag, "reminders"));
            return wrap(result);
        });
        Cloud.register("coli.aiot.reminder.app.holiday.insert", r -> {
            r.user();
            String homeIdParam = r.required("homeId");
            String startTime = r.required("startTime");
            if (!startTime.matches("\\d{1,2}:\\d{2}")) {
                throw new CloudException("PARAM_ILLEGAL", "startTime must be HH:mm");
            }
            JSONObject home = home(homeIdParam);
            JSONArray reminders = new JSONArray();
            String devIds = r.param("devIds");
            if (devIds != null && !devIds.isEmpty()) {
                for (String devId : devIds.split(",")) {
                    JSONObject dev = Store.get().devices.get(devId.trim());
                    if (dev == null || home == null || dev.getLongValue("homeId") != home.getLongValue("homeId")) {
                        throw new CloudException("DEVICE_NOT_EXIST", "no such device in the home: " + devId);
                    }
                    JSONObject reminder = new JSONObject();
                    reminder.put("devId", dev.getString("devId"));
                    reminder.put("deviceName", dev.getString("name"));
                    reminder.put("roomName", roomName(home, dev.getLongValue("roomId")));
                    reminder.put("startTime", startTime);
                    reminders.add(reminder);
                }
            }
            JSONObject bag = homeBag(homeIdParam);
            bag.put("reminders", reminders);
            bag.put("reminderSilence", "true".equals(r.param("silence")));
            return wrap(true);
        });
    }

    // ---- store helpers ---------------------------------------------------------------------

    /** The home with this id (tuya id or IoT id), or null. */
    public static JSONObject home(String id) {
        for (JSONObject home : Store.get().homes.values()) {
            if (id.equals(home.getString("homeId")) || id.equals(home.getString("iotHomeId"))) {
                return home;
            }
        }
        return null;
    }

    /** What the cloud keeps for one home (banners, life services, reminders ...). */
    public static JSONObject homeBag(String homeId) {
        JSONObject home = home(homeId);
        return bag("home:" + (home == null ? homeId : home.getString("homeId")));
    }

    /** What the community keeps for one space (doors, records, care, cloud cameras). */
    public static JSONObject spaceBag(String spaceId) {
        return bag("space:" + spaceId);
    }

    public static JSONObject bag(String key) {
        Map<String, Object> settings = Store.get().settings;
        JSONObject bag = (JSONObject) settings.get("homeapis:" + key);
        if (bag == null) {
            bag = new JSONObject();
            settings.put("homeapis:" + key, bag);
        }
        return bag;
    }

    public static JSONArray list(JSONObject bag, String key) {
        JSONArray list = bag.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            bag.put(key, list);
        }
        return list;
    }

    private static JSONObject userBag(JSONObject bag, Cloud.Request r) throws CloudException {
        String key = "user:" + r.user().getString("uid");
        JSONObject mine = bag.getJSONObject(key);
        if (mine == null) {
            mine = new JSONObject();
            bag.put(key, mine);
        }
        return mine;
    }

    private static JSONObject modalBag(Cloud.Request r) throws CloudException {
        return bag("modal:" + r.required("homeId"));
    }

    private static JSONObject door(JSONObject space, String deviceId) {
        for (Object o : list(space, "doors")) {
            if (((JSONObject) o).getString("deviceId").equals(deviceId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject cloudCamera(JSONObject space, String devId) {
        for (Object o : list(space, "cloudCameras")) {
            if (((JSONObject) o).getString("devId").equals(devId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean uploaded(String faceId) {
        return bag("uploads").containsKey(faceId);
    }

    /** Marks a face photo as stored (the upload request client calls this). */
    public static void photoUploaded(String faceId, byte[] bytes) {
        bag("uploads").put(faceId, bytes.length);
    }

    private static JSONObject carePerson(String id) throws CloudException {
        for (Map.Entry<String, Object> entry : Store.get().settings.entrySet()) {
            if (entry.getKey().startsWith("homeapis:space:")) {
                for (Object o : list((JSONObject) entry.getValue(), "care")) {
                    if (id.equals(((JSONObject) o).getString("id"))) {
                        return (JSONObject) o;
                    }
                }
            }
        }
        throw new CloudException("MEMBER_NOT_EXIST", "no such person");
    }

    private static String roomName(JSONObject home, long roomId) {
        JSONArray rooms = home.getJSONArray("rooms");
        for (int i = 0; rooms != null && i < rooms.size(); i++) {
            if (rooms.getJSONObject(i).getLongValue("roomId") == roomId) {
                return rooms.getJSONObject(i).getString("name");
            }
        }
        return null;
    }

    private static JSONObject page(JSONArray all, Cloud.Request r) {
        int pageNo = Math.max(1, r.param("pageNo") == null ? 1 : Integer.parseInt(r.param("pageNo")));
        int pageSize = r.param("pageSize") == null ? 20 : Integer.parseInt(r.param("pageSize"));
        JSONArray records = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            records.add(all.get(i));
        }
        JSONObject bean = new JSONObject();
        bean.put("pageNo", pageNo);
        bean.put("pageSize", pageSize);
        bean.put("recordNumber", records.size());
        bean.put("records", records);
        bean.put("total", all.size());
        return bean;
    }

    /** The reminder APIs answer inside a {success, result} envelope. */
    private static JSONObject wrap(Object result) {
        JSONObject bean = new JSONObject();
        bean.put("success", true);
        bean.put("result", result);
        return bean;
    }
}
