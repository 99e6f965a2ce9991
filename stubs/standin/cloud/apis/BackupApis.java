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
            backup.put("groups", copy(new JSONArray(new java.util.ArrayList<Object>(Store.get().groupsOfHome(homeId)))));
            JSONArray savedScenes = new JSONArray();
            for (JSONObject scene : Store.get().scenes.values()) {
                if (scene.getLongValue("homeId") == homeId) {
                    savedScenes.add(scene);
                }
            }
            backup.put("scenes", copy(savedScenes));
            backup.put("multiControls", copy(list(home, "mcGroups")));
            backup.put("panelBindings", copy(list(home, "panelBindings")));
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
            publish(home, "recovery", 1);
            SdkHomes.INSTANCE.homeChanged(home.getLongValue("homeId"));
            answer.put("result", true);
            answer.put("recoveryTraceId", traceId);
            return answer;
        });
        Cloud.register("home.m.recovery.device.exec", r -> {
            JSONObject home = recovering(r);
            JSONObject backup = home.getJSONObject("backup");
            JSONArray rooms = home.getJSONArray("rooms");
            JSONObject located = home.getJSONObject("recoveryLocated");
            JSONArray auto = new JSONArray(), need = new JSONArray(), missing = new JSONArray();
            java.util.Set<String> known = new java.util.HashSet<>();
            for (Object o : backup.getJSONArray("devices")) {
                JSONObject saved = (JSONObject) o;
                String roomName = savedRoomName(backup, saved.getLong("roomId"));
                JSONObject room = roomNamed(rooms, roomName);
                JSONObject item = deviceItem(backup, saved);
                item.put("roomId", room == null ? null : room.getString("roomId"));
                known.add(saved.getString("devId"));
                String now = located == null ? null : located.getString(saved.getString("devId"));
                if (now != null && inHome(home, now)) {
                    // re-paired and put back in its place
                    known.add(now);
                    item.put("devId", now);
                    auto.add(item);
                } else if (inHome(home, saved.getString("devId"))) {
                    // still bound to the home: put back in its room
                    Store.get().devices.get(saved.getString("devId")).put("roomId", room == null ? null : room.getLong("roomId"));
                    auto.add(item);
                } else {
                    // gone: the user pairs it again
                    missing.add(item);
                }
            }
            for (JSONObject device : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
                if (!known.contains(device.getString("devId"))) {
                    // paired since the backup: its place (which backed-up device it is) is still to be chosen
                    JSONObject item = new JSONObject();
                    item.put("devId", device.getString("devId"));
                    item.put("devName", device.getString("name"));
                    item.put("icon", device.getString("iconUrl"));
                    item.put("pid", device.getString("productId"));
                    item.put("category", device.getString("category"));
                    need.add(item);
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
        // The places a device paired during the restore may take: the backed-up devices of its product
        // that are not back yet (their names and rooms).
        Cloud.register("home.m.recovery.device.location.get", r -> {
            JSONObject home = recoveringByTrace(r);
            JSONObject backup = home.getJSONObject("backup");
            JSONObject device = Store.get().devices.get(r.required("deviceId"));
            JSONObject located = home.getJSONObject("recoveryLocated");
            JSONArray answer = new JSONArray();
            for (Object o : backup.getJSONArray("devices")) {
                JSONObject saved = (JSONObject) o;
                String old = saved.getString("devId");
                boolean back = inHome(home, old) || located != null && inHome(home, located.getString(old))
                        && !located.getString(old).equals(r.required("deviceId"));
                if (device != null && !back && device.getString("productId").equals(saved.getString("productId"))) {
                    JSONObject item = deviceItem(backup, saved);
                    JSONObject room = roomNamed(home.getJSONArray("rooms"), item.getString("roomName"));
                    item.put("roomId", room == null ? null : room.getString("roomId"));
                    answer.add(item);
                }
            }
            return answer;
        });
        // The new device takes the backed-up device's place: its name and room.
        Cloud.register("home.m.recovery.device.location.set", r -> {
            JSONObject home = recoveringByTrace(r);
            JSONObject saved = savedDevice(home.getJSONObject("backup"), r.required("oldDeviceId"));
            JSONObject device = Store.get().devices.get(r.required("newDeviceId"));
            if (saved == null || device == null || !inHome(home, device.getString("devId"))) {
                throw new CloudException("DEVICE_NOT_FOUND", "device not found");
            }
            JSONObject room = roomNamed(home.getJSONArray("rooms"), savedRoomName(home.getJSONObject("backup"), saved.getLong("roomId")));
            device.put("name", saved.getString("name"));
            device.put("roomId", room == null ? null : room.getLong("roomId"));
            JSONObject located = home.getJSONObject("recoveryLocated");
            if (located == null) {
                located = new JSONObject();
                home.put("recoveryLocated", located);
            }
            located.put(saved.getString("devId"), device.getString("devId"));
            SdkHomes.INSTANCE.homeChanged(home.getLongValue("homeId"));
            return true;
        });
        Cloud.register("home.m.recovery.finish", r -> {
            JSONObject home = recovering(r);
            home.remove("recoveryUid");
            home.remove("recoveryTraceId");
            home.remove("recovery");
            home.remove("recoveryLocated");
            publish(home, "recovery", 2);
            return true;
        });
        Cloud.register("home.m.recovery.device.list", r -> {
            JSONObject home = recovering(r);
            JSONObject backup = home.getJSONObject("backup");
            JSONArray answer = new JSONArray();
            for (Object o : backup.getJSONArray("devices")) {
                answer.add(deviceItem(backup, (JSONObject) o));
            }
            return answer;
        });
        registerControls();
        registerGroups();
        registerScenes();
        registerPanels();
        Cloud.register("home.m.recovery.get", r -> {
            JSONObject home = recovering(r);
            JSONObject backup = home.getJSONObject("backup");
            JSONObject steps = steps(home);
            JSONObject answer = new JSONObject();
            int devices = backup.getJSONArray("devices").size(), present = 0;
            for (Object o : backup.getJSONArray("devices")) {
                if (now(home, ((JSONObject) o).getString("devId")) != null) {
                    present++;
                }
            }
            answer.put("deviceCount", devices);
            answer.put("successDeviceCount", present);
            answer.put("failedDeviceCount", devices - present);
            int groups = backup.getJSONArray("groups").size();
            int groupsDone = steps.getJSONObject("groupMap") == null ? 0 : steps.getJSONObject("groupMap").size();
            answer.put("deviceGroupCount", groups);
            answer.put("successDeviceGroupCount", groupsDone);
            answer.put("failedDeviceGroupCount", groups - groupsDone);
            int scenes = backup.getJSONArray("scenes").size();
            int scenesDone = steps.getJSONObject("sceneMap") == null ? 0 : steps.getJSONObject("sceneMap").size();
            answer.put("sceneCount", scenes);
            answer.put("successSceneCount", scenesDone);
            answer.put("failedSceneCount", scenes - scenesDone);
            return answer;
        });
    }

    /** Multi-control links: the home's "mcGroups" [{id, groupDetail [{devId, dpCode, dpName}]}] (ControlApis), kept as the backup's "multiControls". */
    private static void registerControls() {
        Cloud.register("home.m.recovery.group.multi.list", r -> {
            JSONObject home = recovering(r);
            JSONObject backup = home.getJSONObject("backup");
            JSONArray answer = new JSONArray();
            for (Object o : backup.getJSONArray("multiControls")) {
                JSONObject link = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("id", link.getString("id"));
                JSONArray info = new JSONArray();
                for (Object d : link.getJSONArray("groupDetail")) {
                    JSONObject dev = (JSONObject) d;
                    JSONObject saved = savedDevice(backup, dev.getString("devId"));
                    JSONObject row = new JSONObject();
                    row.put("devId", dev.getString("devId"));
                    row.put("devName", saved == null ? null : saved.getString("name"));
                    row.put("devIcon", saved == null ? null : saved.getString("iconUrl"));
                    row.put("dpCode", dev.getString("dpCode"));
                    row.put("dpName", dev.getString("dpName"));
                    info.add(row);
                }
                item.put("deviceAndDpInfo", info);
                answer.add(item);
            }
            return answer;
        });
        Cloud.register("home.m.recovery.group.multi.exec", r -> {
            JSONObject home = recovering(r);
            JSONObject backup = home.getJSONObject("backup");
            JSONArray links = new JSONArray(), success = new JSONArray(), failed = new JSONArray();
            for (Object o : backup.getJSONArray("multiControls")) {
                JSONObject link = (JSONObject) o;
                JSONArray present = new JSONArray(), okIds = new JSONArray(), missingIds = new JSONArray();
                for (Object d : link.getJSONArray("groupDetail")) {
                    JSONObject dev = copy((JSONObject) d);
                    String devId = now(home, dev.getString("devId"));
                    if (devId != null) {
                        dev.put("devId", devId);
                        present.add(dev);
                        okIds.add(dev.getString("devId"));
                    } else {
                        missingIds.add(dev.getString("devId"));
                    }
                }
                JSONObject item = new JSONObject();
                item.put("id", link.getString("id"));
                item.put("successId", okIds);
                item.put("failedId", missingIds);
                // a link needs two of its devices back
                if (present.size() >= 2) {
                    JSONObject restored = new JSONObject();
                    long id = Store.get().nextId();
                    restored.put("id", id);
                    restored.put("multiRuleId", "mr" + id);
                    restored.put("enabled", true);
                    restored.put("groupDetail", present);
                    links.add(restored);
                    success.add(item);
                } else {
                    failed.add(item);
                }
            }
            home.put("mcGroups", links);
            JSONObject state = new JSONObject();
            state.put("state", 59);
            state.put("success", success);
            state.put("failed", failed);
            steps(home).put("control", state);
            return true;
        });
        Cloud.register("home.m.recovery.group.multi.state", r -> steps(recovering(r)).getJSONObject("control"));
    }

    /** Groups: each backed-up group is made again (or mended, when still in the home) with the devices the home has back. */
    private static void registerGroups() {
        Cloud.register("home.m.recovery.group.device.list", r -> {
            JSONObject home = recovering(r);
            JSONObject backup = home.getJSONObject("backup");
            JSONArray answer = new JSONArray();
            for (Object o : backup.getJSONArray("groups")) {
                JSONObject group = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("zhGroupId", group.getString("id"));
                item.put("groupName", group.getString("name"));
                item.put("icon", group.getString("iconUrl"));
                item.put("roomName", savedRoomName(backup, group.getLong("roomId")));
                answer.add(item);
            }
            return answer;
        });
        Cloud.register("home.m.recovery.group.device.exec", r -> {
            JSONObject home = recovering(r);
            JSONObject backup = home.getJSONObject("backup");
            long homeId = home.getLongValue("homeId");
            JSONArray success = new JSONArray(), failed = new JSONArray();
            JSONObject groupMap = new JSONObject();
            for (Object o : backup.getJSONArray("groups")) {
                JSONObject saved = (JSONObject) o;
                JSONArray back = new JSONArray(), missing = new JSONArray();
                for (Object id : saved.getJSONArray("devIds")) {
                    JSONObject saveDev = savedDevice(backup, (String) id);
                    JSONObject row = saveDev == null ? new JSONObject() : deviceItem(backup, saveDev);
                    String devId = now(home, (String) id);
                    row.put("devId", devId == null ? id : devId);
                    (devId != null ? back : missing).add(row);
                }
                JSONObject item = new JSONObject();
                item.put("oldGroupId", saved.getString("id"));
                item.put("successDevList", back);
                item.put("failDevList", missing);
                // none is back in the group until the app adds it (gateway, then group.device.add)
                item.put("actualSuccessDevList", new JSONArray());
                item.put("meshId", "");
                item.put("localId", "");
                if (back.isEmpty()) {
                    failed.add(item);
                    continue;
                }
                // a group gone comes back empty, one still in the home keeps its id and devices; the app adds the devices back
                JSONObject group = Store.get().groups.getOrDefault(saved.getString("id"), new JSONObject());
                long id = group.isEmpty() ? Store.get().nextId() : group.getLongValue("id");
                group.put("id", id);
                group.put("name", saved.getString("name"));
                group.put("productId", saved.getString("productId"));
                group.put("isStandard", saved.getBooleanValue("isStandard"));
                group.put("homeId", homeId);
                JSONObject room = roomNamed(home.getJSONArray("rooms"), savedRoomName(backup, saved.getLong("roomId")));
                group.put("roomId", room == null ? null : room.getLong("roomId"));
                group.putIfAbsent("devIds", new JSONArray());
                group.put("dps", new JSONObject());
                Store.get().groups.put(String.valueOf(id), group);
                item.put("newGroupId", String.valueOf(id));
                groupMap.put(saved.getString("id"), String.valueOf(id));
                success.add(item);
            }
            JSONObject state = new JSONObject();
            state.put("state", 49);
            state.put("successGroupList", success);
            state.put("failedGroupList", failed);
            steps(home).put("group", state);
            steps(home).put("groupMap", groupMap);
            SdkHomes.INSTANCE.homeChanged(homeId);
            return true;
        });
        Cloud.register("home.m.recovery.group.device.state", r -> steps(recovering(r)).getJSONObject("group"));
        Cloud.register("home.m.recovery.group.device.add", r -> {
            JSONObject home = recovering(r);
            JSONObject group = Store.get().groups.get(r.required("groupId"));
            if (group == null || group.getLongValue("homeId") != home.getLongValue("homeId")) {
                throw new CloudException("GROUP_NOT_FOUND", "group not found");
            }
            JSONArray devIds = group.getJSONArray("devIds");
            for (Object id : r.postData.getJSONArray("devIds")) {
                if (inHome(home, (String) id) && !devIds.contains(id)) {
                    devIds.add(id);
                }
            }
            // the group's state tells the devices it now holds back (actualSuccessDevList)
            for (Object o : steps(home).getJSONObject("group").getJSONArray("successGroupList")) {
                JSONObject item = (JSONObject) o;
                if (!r.required("groupId").equals(item.getString("newGroupId"))) continue;
                JSONArray back = new JSONArray();
                for (Object d : item.getJSONArray("successDevList")) {
                    if (devIds.contains(((JSONObject) d).getString("devId"))) back.add(d);
                }
                item.put("actualSuccessDevList", back);
            }
            return true;
        });
    }

    /** Scenes: each backed-up scene is made again (or mended, when still in the home) with the actions whose devices are back. */
    private static void registerScenes() {
        Cloud.register("home.m.recovery.scene.list", r -> {
            JSONObject backup = recovering(r).getJSONObject("backup");
            JSONArray manual = new JSONArray(), auto = new JSONArray();
            for (Object o : backup.getJSONArray("scenes")) {
                JSONObject scene = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("sceneId", scene.getString("id"));
                item.put("sceneName", scene.getString("name"));
                item.put("coverIcon", scene.getString("coverIcon"));
                item.put("actionCount", list(scene, "actions").size());
                (list(scene, "conditions").isEmpty() ? manual : auto).add(item);
            }
            JSONObject bean = new JSONObject();
            bean.put("onclickSceneList", manual);
            bean.put("autoSceneList", auto);
            JSONArray answer = new JSONArray();
            answer.add(bean);
            return answer;
        });
        Cloud.register("home.m.recovery.scene.exec", r -> {
            JSONObject home = recovering(r);
            JSONObject backup = home.getJSONObject("backup");
            JSONArray results = new JSONArray();
            JSONObject sceneMap = new JSONObject();
            for (Object o : backup.getJSONArray("scenes")) {
                JSONObject saved = (JSONObject) o;
                JSONArray actions = new JSONArray(), details = new JSONArray();
                for (Object a : list(saved, "actions")) {
                    JSONObject action = (JSONObject) a;
                    String entityId = action.getString("entityId");
                    boolean device = savedDevice(backup, entityId) != null;
                    boolean ok = !device || now(home, entityId) != null;
                    JSONObject detail = new JSONObject();
                    detail.put("resourceId", entityId);
                    detail.put("success", ok);
                    detail.put("recoveryFailType", ok ? null : "action_device_not_exists");
                    details.add(detail);
                    if (ok) {
                        JSONObject restored = copy(action);
                        restored.put("entityId", device ? now(home, entityId) : entityId);
                        actions.add(restored);
                    }
                }
                JSONObject item = new JSONObject();
                item.put("oldSceneId", saved.getString("id"));
                item.put("sceneRecoveryDetailList", details);
                if (actions.isEmpty()) {
                    item.put("sceneRecoveryResultType", "fail");
                } else {
                    JSONObject scene = copy(saved);
                    // a scene still in the home is mended in place, not made twice
                    String id = Store.get().scenes.containsKey(saved.getString("id")) ? saved.getString("id") : String.valueOf(Store.get().nextId());
                    scene.put("id", id);
                    scene.put("actions", actions);
                    Store.get().scenes.put(id, scene);
                    sceneMap.put(saved.getString("id"), id);
                    item.put("newSceneId", id);
                    item.put("sceneRecoveryResultType", actions.size() == details.size() ? "success" : "part_success");
                }
                results.add(item);
            }
            JSONObject state = new JSONObject();
            state.put("state", 69);
            state.put("recoverySceneList", results);
            steps(home).put("scene", state);
            steps(home).put("sceneMap", sceneMap);
            return true;
        });
        Cloud.register("home.m.recovery.scene.state", r -> steps(recovering(r)).getJSONObject("scene"));
    }

    /** Scene-switch bindings: the home's "panelBindings" [{panelId, buttonId, sceneId}]. */
    private static void registerPanels() {
        Cloud.register("home.m.recovery.panel.scene.list", r -> {
            JSONObject backup = recovering(r).getJSONObject("backup");
            java.util.Map<String, JSONObject> panels = new java.util.LinkedHashMap<>();
            for (Object o : backup.getJSONArray("panelBindings")) {
                JSONObject binding = (JSONObject) o;
                String panelId = binding.getString("panelId");
                JSONObject panel = panels.get(panelId);
                if (panel == null) {
                    JSONObject saved = savedDevice(backup, panelId);
                    panel = new JSONObject();
                    panel.put("panelId", panelId);
                    panel.put("panelName", saved == null ? null : saved.getString("name"));
                    panel.put("icon", saved == null ? null : saved.getString("iconUrl"));
                    panel.put("roomName", saved == null ? null : savedRoomName(backup, saved.getLong("roomId")));
                    panel.put("sceneList", new JSONArray());
                    panels.put(panelId, panel);
                }
                JSONObject scene = savedScene(backup, binding.getString("sceneId"));
                JSONObject item = new JSONObject();
                item.put("buttonId", binding.getIntValue("buttonId"));
                item.put("sceneId", binding.getString("sceneId"));
                item.put("sceneName", scene == null ? null : scene.getString("name"));
                item.put("coverIcon", scene == null ? null : scene.getString("coverIcon"));
                item.put("actionCount", scene == null ? 0 : list(scene, "actions").size());
                panel.getJSONArray("sceneList").add(item);
            }
            return new JSONArray(new java.util.ArrayList<Object>(panels.values()));
        });
        Cloud.register("home.m.recovery.panel.scene.exec", r -> {
            JSONObject home = recovering(r);
            JSONObject backup = home.getJSONObject("backup");
            JSONObject sceneMap = steps(home).getJSONObject("sceneMap");
            JSONArray bindings = new JSONArray(), success = new JSONArray(), failed = new JSONArray();
            for (Object o : backup.getJSONArray("panelBindings")) {
                JSONObject binding = (JSONObject) o;
                String newScene = sceneMap == null ? null : sceneMap.getString(binding.getString("sceneId"));
                String panelNow = now(home, binding.getString("panelId"));
                boolean panelBack = panelNow != null;
                JSONObject item = new JSONObject();
                item.put("oldPanelId", binding.getString("panelId"));
                item.put("panelId", binding.getString("panelId"));
                item.put("buttonId", binding.getString("buttonId"));
                if (panelBack && newScene != null) {
                    JSONObject bound = copy(binding);
                    bound.put("sceneId", newScene);
                    bound.put("panelId", panelNow);
                    bindings.add(bound);
                    success.add(item);
                } else {
                    item.put("msg", panelBack ? "The scene was not restored" : "The switch is not back in the home");
                    failed.add(item);
                }
            }
            home.put("panelBindings", bindings);
            JSONObject state = new JSONObject();
            state.put("state", 79);
            state.put("finished", true);
            state.put("successPanelSceneStateList", success);
            state.put("failedPanelSceneStateList", failed);
            steps(home).put("panel", state);
            // the bindings are the last step: the restore is over, the home is no longer locked
            home.remove("recoveryUid");
            publish(home, "recovery", 2);
            return true;
        });
        Cloud.register("home.m.recovery.panel.scene.state", r -> steps(recovering(r)).getJSONObject("panel"));
    }

    /**
     * The cloud's message to the home's MQTT topic (smart/iot/home/in/<home id>) that a backup or
     * restore started (action 1) or ended (2); delivered in process to the app's MQTT listeners.
     */
    private static void publish(JSONObject home, String eventType, int action) {
        JSONObject event = new JSONObject();
        event.put("eventType", eventType);
        event.put("action", action);
        JSONObject message = new JSONObject();
        message.put("data", event.toJSONString());
        message.put("t", System.currentTimeMillis());
        final String topic = "smart/iot/home/in/" + home.getLongValue("homeId");
        final byte[] payload = message.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        Cloud.post(() -> ((com.tuya.iotfusion.mqtt.FusionMqttServerManager) com.tuya.iotfusion.mqtt.FusionMqttServerManager.getInstance())
                .messageArrived(topic, new com.tuya.iotfusion.mqtt.clientv3.MqttMessage(payload)));
    }

    /** What the running restore has done so far, step by step. */
    private static JSONObject steps(JSONObject home) {
        JSONObject steps = home.getJSONObject("recovery");
        if (steps == null) {
            steps = new JSONObject();
            home.put("recovery", steps);
        }
        return steps;
    }

    private static boolean inHome(JSONObject home, String devId) {
        JSONObject device = Store.get().devices.get(devId);
        return device != null && device.getLongValue("homeId") == home.getLongValue("homeId");
    }

    /**
     * The device that stands for a backed-up one now: itself while it is still in the home, else the
     * device re-paired in its place during the restore (device.location.set, "recoveryLocated"), or null.
     */
    private static String now(JSONObject home, String oldId) {
        if (inHome(home, oldId)) {
            return oldId;
        }
        JSONObject located = home.getJSONObject("recoveryLocated");
        String newId = located == null ? null : located.getString(oldId);
        return newId != null && inHome(home, newId) ? newId : null;
    }

    private static JSONArray list(JSONObject owner, String key) {
        JSONArray list = owner.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private static <T> T copy(T json) {
        return (T) com.alibaba.fastjson.JSON.parse(com.alibaba.fastjson.JSON.toJSONString(json));
    }

    private static JSONObject savedDevice(JSONObject backup, String devId) {
        for (Object o : backup.getJSONArray("devices")) {
            if (((JSONObject) o).getString("devId").equals(devId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject savedScene(JSONObject backup, String sceneId) {
        for (Object o : backup.getJSONArray("scenes")) {
            if (((JSONObject) o).getString("id").equals(sceneId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A backed-up device as the restore lists show it. */
    private static JSONObject deviceItem(JSONObject backup, JSONObject saved) {
        JSONObject item = new JSONObject();
        item.put("devId", saved.getString("devId"));
        item.put("devName", saved.getString("name"));
        item.put("icon", saved.getString("iconUrl"));
        item.put("pid", saved.getString("productId"));
        item.put("category", saved.getString("category"));
        item.put("roomName", savedRoomName(backup, saved.getLong("roomId")));
        return item;
    }

    /** The home being restored by this user under the given trace id (or whose restore is over). */
    static JSONObject recovering(Cloud.Request r) throws CloudException {
        JSONObject home = FamilyApis.home(r);
        String owner = home.getString("recoveryUid");
        if (home.getJSONObject("backup") == null || !r.required("recoveryTraceId").equals(home.getString("recoveryTraceId"))
                || owner != null && !r.uid.equals(owner)) {
            throw new CloudException("RECOVERY_NOT_FOUND", "no restore of this home is running");
        }
        return home;
    }

    /** The home whose restore runs under the request's trace id, restored by this user. */
    private static JSONObject recoveringByTrace(Cloud.Request r) throws CloudException {
        String traceId = r.required("recoveryTraceId");
        for (JSONObject home : Store.get().homesOf(r.user().getString("uid"))) {
            if (traceId.equals(home.getString("recoveryTraceId")) && home.getJSONObject("backup") != null) {
                return home;
            }
        }
        throw new CloudException("RECOVERY_NOT_FOUND", "no restore of this home is running");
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
