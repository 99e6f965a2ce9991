// Stand-in for the app cloud's home backup and restore APIs (not part of the first commit): a home's
// backup (its rooms, devices, groups and scenes as they were), the backup job's state, restoring the
// rooms and matching the backed-up devices, and the restore lock other members of the home see. The
// backup is kept on the home itself ("backup"), so it goes away with the home and with Cloud.reset().
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.sdk.SdkHomes;

public final class BackupApis {
    /** Backup job states: finished, failed. */
    public static final int STATE_FINISH = 71, STATE_ERROR = 79;
    /** Restore lock states (home.m.backup2recovery.valid): none, backup running, restore running. */
    public static final int LOCK_NONE = 0, LOCK_BACKUP = 1, LOCK_RECOVERY = 2;

    private BackupApis() {
    }

    public static void register() {
        Cloud.register("home.m.backup.exec", r -> {
            JSONObject home = FamilyApis.adminHome(r);
            JSONObject backup = new JSONObject();
            backup.put("backUpId", String.valueOf(Store.get().nextId()));
            backup.put("homeId", home.getString("homeId"));
            backup.put("uid", r.uid);
            backup.put("createDateTime", System.currentTimeMillis());
            backup.put("rooms", com.alibaba.fastjson.JSON.parseArray(home.getJSONArray("rooms").toJSONString()));
            long homeId = home.getLongValue("homeId");
            JSONArray devices = new JSONArray();
            for (JSONObject device : Store.get().devicesOfHome(homeId)) {
                devices.add(com.alibaba.fastjson.JSON.parseObject(device.toJSONString()));
            }
            backup.put("devices", devices);
            backup.put("deviceGroupCount", Store.get().groupsOfHome(homeId).size());
            int scenes = 0;
            for (JSONObject scene : Store.get().scenes.values()) {
                if (scene.getLongValue("homeId") == homeId) {
                    scenes++;
                }
            }
            backup.put("sceneCount", scenes);
            home.put("backup", backup);
            home.put("backupState", STATE_FINISH);
            return true;
        });
        Cloud.register("home.m.backup.state", r -> {
            JSONObject state = new JSONObject();
            state.put("state", FamilyApis.home(r).getIntValue("backupState"));
            return state;
        });
        Cloud.register("home.m.backup.valid", r -> FamilyApis.home(r).getJSONObject("backup") != null);
        Cloud.register("home.m.backup.get", r -> {
            JSONObject backup = FamilyApis.home(r).getJSONObject("backup");
            if (backup == null) {
                return null;
            }
            JSONObject answer = new JSONObject();
            for (String key : new String[]{"backUpId", "homeId", "uid", "createDateTime", "deviceGroupCount", "sceneCount"}) {
                answer.put(key, backup.get(key));
            }
            answer.put("deviceCount", backup.getJSONArray("devices").size());
            return answer;
        });
        Cloud.register("home.m.backup2recovery.valid", r -> {
            JSONObject home = FamilyApis.home(r);
            JSONObject state = new JSONObject();
            String owner = home.getString("recoveryUid");
            state.put("state", owner == null || owner.equals(r.uid) ? LOCK_NONE : LOCK_RECOVERY);
            return state;
        });
        Cloud.register("home.m.recovery.room.exec", r -> {
            JSONObject home = FamilyApis.adminHome(r);
            JSONObject answer = new JSONObject();
            JSONObject backup = home.getJSONObject("backup");
            String owner = home.getString("recoveryUid");
            if (backup == null) {
                answer.put("result", false);
                answer.put("msg", "This home has no backup");
                return answer;
            }
            if (owner != null && !owner.equals(r.uid)) {
                answer.put("result", false);
                answer.put("msg", "Another member is restoring this home");
                return answer;
            }
            JSONArray rooms = home.getJSONArray("rooms");
            for (Object o : backup.getJSONArray("rooms")) {
                JSONObject saved = (JSONObject) o;
                if (roomNamed(rooms, saved.getString("name")) == null) {
                    JSONObject room = new JSONObject();
                    room.put("roomId", Store.get().nextId());
                    room.put("name", saved.getString("name"));
                    room.put("displayOrder", rooms.size());
                    rooms.add(room);
                }
            }
            String traceId = String.valueOf(Store.get().nextId());
            home.put("recoveryUid", r.uid);
            home.put("recoveryTraceId", traceId);
            SdkHomes.INSTANCE.homeChanged(home.getLongValue("homeId"));
            answer.put("result", true);
            answer.put("recoveryTraceId", traceId);
            return answer;
        });
        Cloud.register("home.m.recovery.device.exec", r -> {
            JSONObject home = recovering(r);
            JSONObject backup = home.getJSONObject("backup");
            JSONArray rooms = home.getJSONArray("rooms");
            JSONArray auto = new JSONArray(), need = new JSONArray(), missing = new JSONArray();
            for (Object o : backup.getJSONArray("devices")) {
                JSONObject saved = (JSONObject) o;
                String roomName = savedRoomName(backup, saved.getLong("roomId"));
                JSONObject room = roomNamed(rooms, roomName);
                JSONObject item = new JSONObject();
                item.put("devId", saved.getString("devId"));
                item.put("devName", saved.getString("name"));
                item.put("icon", saved.getString("iconUrl"));
                item.put("pid", saved.getString("productId"));
                item.put("category", saved.getString("category"));
                item.put("roomId", room == null ? null : room.getString("roomId"));
                item.put("roomName", roomName);
                JSONObject device = Store.get().devices.get(saved.getString("devId"));
                if (device != null && device.getLongValue("homeId") == home.getLongValue("homeId")) {
                    // still bound to the home: put back in its room
                    device.put("roomId", room == null ? null : room.getLong("roomId"));
                    auto.add(item);
                } else if (Store.get().products.containsKey(saved.getString("productId"))) {
                    need.add(item);
                } else {
                    missing.add(item);
                }
            }
            SdkHomes.INSTANCE.homeChanged(home.getLongValue("homeId"));
            JSONObject answer = new JSONObject();
            answer.put("recoveryTraceId", home.getString("recoveryTraceId"));
            answer.put("autoRecoveryDevice", auto);
            answer.put("needRecoveryDevice", need);
            answer.put("missingRecoveryDevice", missing);
            return answer;
        });
        Cloud.register("home.m.recovery.finish", r -> {
            JSONObject home = recovering(r);
            home.remove("recoveryUid");
            home.remove("recoveryTraceId");
            return true;
        });
    }

    /** The home being restored by this user under the given trace id. */
    static JSONObject recovering(Cloud.Request r) throws CloudException {
        JSONObject home = FamilyApis.home(r);
        if (home.getJSONObject("backup") == null || !r.required("recoveryTraceId").equals(home.getString("recoveryTraceId"))
                || !r.uid.equals(home.getString("recoveryUid"))) {
            throw new CloudException("RECOVERY_NOT_FOUND", "no restore of this home is running");
        }
        return home;
    }

    private static JSONObject roomNamed(JSONArray rooms, String name) {
        for (Object o : rooms) {
            if (((JSONObject) o).getString("name").equals(name)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String savedRoomName(JSONObject backup, Long roomId) {
        for (Object o : backup.getJSONArray("rooms")) {
            if (roomId != null && roomId.equals(((JSONObject) o).getLong("roomId"))) {
                return ((JSONObject) o).getString("name");
            }
        }
        return null;
    }
}
