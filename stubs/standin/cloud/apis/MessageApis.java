// Stand-in for the app cloud's message-center APIs (not part of the first commit): each user's
// messages (alarm = category 1, home = 2, notice = 3) with their read flags, listing by category or
// source, marking read, deleting; the app-push and per-device push switches; the do-not-disturb
// schedules and the devices they can cover. Messages reach a user through deliver(), as a device
// or the cloud would send them; what the app changes, later reads see.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class MessageApis {

    private MessageApis() {
    }

    public static void register() {
        Cloud.register("coli.aiot.m.msg.list", r -> {
            int category = Integer.parseInt(r.required("category"));
            String src = r.param("msgSrcId");
            // Category 4 is one source's alarms; the alarm list (1) gives the newest alarm of each source.
            boolean bySource = category == 4;
            category = bySource ? 1 : category;
            Set<String> sources = new HashSet<>();
            int offset = r.param("offset") == null ? 0 : Integer.parseInt(r.param("offset"));
            int limit = r.param("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(r.param("limit"));
            List<JSONObject> matching = new ArrayList<>();
            JSONArray all = messages(r);
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject msg = all.getJSONObject(i);
                if (msg.getIntValue("category") == category && (src == null || src.equals(msg.getString("msgSrcId")))
                        && (bySource || category != 1 || msg.getString("msgSrcId") == null || sources.add(msg.getString("msgSrcId")))) {
                    matching.add(msg);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("totalCount", matching.size());
            answer.put("datas", new JSONArray(new ArrayList<Object>(
                    matching.subList(Math.min(offset, matching.size()), (int) Math.min((long) offset + limit, matching.size())))));
            return answer;
        });
        Cloud.register("tuya.m.msg.list", r -> {
            JSONArray answer = new JSONArray();
            answer.addAll(messages(r));
            return answer;
        });
        Cloud.register("coli.aiot.m.msg.read", r -> markRead(r, r.required("category"), r.param("ids")));
        Cloud.register("tuya.m.msg.read.batch", r -> markRead(r, r.required("msgType"), r.param("ids")));
        Cloud.register("tuya.m.msg.read.all", r -> markRead(r, r.required("msgType"), null));
        Cloud.register("coli.aiot.m.msg.remove", r -> remove(r, r.required("category")));
        Cloud.register("tuya.m.msg.remove", r -> remove(r, r.required("msgType")));
        Cloud.register("tuya.m.user.msg.new", r -> {
            for (Object o : messages(r)) {
                if (((JSONObject) o).getBooleanValue("hasNotRead")) {
                    return true;
                }
            }
            return false;
        });
        Cloud.register("tuya.m.device.push.status.get", r -> {
            JSONObject answer = new JSONObject();
            answer.put("isPushEnable", String.valueOf(pushSwitches(r).containsKey(pushKey(r)) ? pushSwitches(r).getIntValue(pushKey(r)) : 1));
            return answer;
        });
        Cloud.register("tuya.m.device.push.status.switch", r -> {
            int status = Integer.parseInt(r.required("status"));
            if (status != 0 && status != 1) {
                throw new CloudException("PARAM_ILLEGAL", "status must be 0 or 1");
            }
            pushSwitches(r).put(pushKey(r), status);
            return true;
        });
        registerNoDisturb();
        registerPush();
    }

    /** Puts a message in the user's message center, unread; returns its id. */
    public static String deliver(String uid, int category, int msgType, String msgSrcId, String title, String content) {
        JSONObject user = Store.get().users.get(uid);
        JSONObject msg = new JSONObject();
        String id = String.valueOf(Store.get().nextId());
        msg.put("id", id);
        msg.put("category", category);
        msg.put("msgType", msgType);
        msg.put("msgSrcId", msgSrcId);
        msg.put("msgTitle", title);
        msg.put("msgContent", content);
        msg.put("time", System.currentTimeMillis() / 1000); // seconds, as the message rows read it
        msg.put("hasNotRead", true);
        list(user, "messages").add(msg);
        return id;
    }

    private static void registerNoDisturb() {
        Cloud.register("tuya.m.device.alarm.nodisturb.list", r -> {
            JSONArray answer = new JSONArray();
            answer.addAll(list(r.user(), "noDisturb"));
            return answer;
        });
        Cloud.register("tuya.m.device.alarm.nodisturb.add", r -> {
            JSONObject schedule = schedule(r, new JSONObject());
            long id = Store.get().nextId();
            schedule.put("id", id);
            list(r.user(), "noDisturb").add(schedule);
            return id;
        });
        Cloud.register("tuya.m.device.alarm.nodisturb.update", r -> {
            JSONObject schedule = findSchedule(r);
            schedule(r, schedule);
            return true;
        });
        Cloud.register("tuya.m.device.alarm.nodisturb.remove", r -> list(r.user(), "noDisturb").remove(findSchedule(r)));
        Cloud.register("tuya.m.device.alarm.nodisturb.setting", r -> {
            r.user().put("noDisturbOpen", Boolean.parseBoolean(r.required("open")));
            return true;
        });
        Cloud.register("tuya.m.device.alarm.nodisturb.status", r -> r.user().getBooleanValue("noDisturbOpen"));
        Cloud.register("tuya.m.device.alarm.nodisturb.devices", r -> {
            // The user's devices, grouped by the home they are in.
            JSONArray answer = new JSONArray();
            for (JSONObject home : Store.get().homesOf(r.user().getString("uid"))) {
                JSONArray devices = new JSONArray();
                for (JSONObject device : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
                    JSONObject d = new JSONObject();
                    d.put("devId", device.getString("devId"));
                    d.put("deviceName", device.getString("name"));
                    d.put("deviceIcon", device.getString("iconUrl"));
                    devices.add(d);
                }
                JSONObject place = new JSONObject();
                place.put("locationName", home.getString("name"));
                place.put("devices", devices);
                answer.add(place);
            }
            return answer;
        });
    }

    private static JSONObject schedule(Cloud.Request r, JSONObject schedule) throws CloudException {
        String start = r.required("startTime");
        String end = r.required("endTime");
        if (!start.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}")) {
            throw new CloudException("PARAM_ILLEGAL", "time must be HH:mm");
        }
        schedule.put("startTime", start);
        schedule.put("endTime", end);
        schedule.put("devIds", r.param("devIds"));
        schedule.put("loops", r.required("loops"));
        return schedule;
    }

    private static JSONObject findSchedule(Cloud.Request r) throws CloudException {
        String id = r.required("id");
        for (Object o : list(r.user(), "noDisturb")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        throw new CloudException("NOT_FOUND", "no such schedule");
    }

    private static Object markRead(Cloud.Request r, String category, String ids) throws CloudException {
        Set<String> idSet = split(ids);
        for (Object o : messages(r)) {
            JSONObject msg = (JSONObject) o;
            if (category.equals(msg.getString("category")) && (idSet.isEmpty() || idSet.contains(msg.getString("id")))) {
                msg.put("hasNotRead", false);
            }
        }
        return true;
    }

    private static Object remove(Cloud.Request r, String category) throws CloudException {
        Set<String> ids = split(r.param("ids"));
        Set<String> srcIds = split(r.param("msgSrcIds"));
        if (ids.isEmpty() && srcIds.isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "no message to remove");
        }
        boolean removed = false;
        for (Iterator<Object> it = messages(r).iterator(); it.hasNext(); ) {
            JSONObject msg = (JSONObject) it.next();
            if (category.equals(msg.getString("category"))
                    && (ids.contains(msg.getString("id")) || srcIds.contains(msg.getString("msgSrcId")))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static Set<String> split(String csv) {
        Set<String> set = new HashSet<>();
        if (csv != null && !csv.isEmpty()) {
            for (String s : Arrays.asList(csv.split(","))) {
                set.add(s.trim());
            }
        }
        return set;
    }

    private static JSONArray messages(Cloud.Request r) throws CloudException {
        return list(r.user(), "messages");
    }

    private static JSONObject pushSwitches(Cloud.Request r) throws CloudException {
        JSONObject user = r.user();
        JSONObject switches = user.getJSONObject("pushSwitches");
        if (switches == null) {
            switches = new JSONObject();
            user.put("pushSwitches", switches);
        }
        return switches;
    }

    /** A device's switch, or the account's app push when no device is named. */
    private static String pushKey(Cloud.Request r) {
        String deviceId = r.param("deviceId");
        return deviceId == null || deviceId.isEmpty() ? "app" : deviceId;
    }

    private static JSONArray list(JSONObject user, String key) {
        JSONArray list = user.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            user.put(key, list);
        }
        return list;
    }

    /**
     * The phone's push tokens per channel (the last one a channel registered) and the user's
     * switch per kind of push message (on until switched off); kept on the user.
     */
    private static void registerPush() {
        Cloud.register("tuya.m.push.token.register", r -> {
            JSONObject tokens = r.user().getJSONObject("pushTokens");
            if (tokens == null) {
                tokens = new JSONObject();
                r.user().put("pushTokens", tokens);
            }
            tokens.put(r.required("type"), r.required("token"));
            return true;
        });
        Cloud.register("tuya.m.push.type.status.get", r -> {
            JSONObject types = r.user().getJSONObject("pushTypes");
            return types == null || !types.containsKey(r.required("type")) || types.getBooleanValue(r.required("type"));
        });
        Cloud.register("tuya.m.push.type.status.set", r -> {
            JSONObject types = r.user().getJSONObject("pushTypes");
            if (types == null) {
                types = new JSONObject();
                r.user().put("pushTypes", types);
            }
            types.put(r.required("type"), Boolean.parseBoolean(r.required("open")));
            return true;
        });
        Cloud.register("tuya.m.app.keep.alive.guide", r -> {
            Object url = Store.get().settings.get("keepAliveGuide:" + r.required("platform"));
            if (url == null) {
                throw new CloudException("GUIDE_NOT_FOUND", "no keep-alive guide for " + r.param("platform"));
            }
            return url;
        });
    }
}
