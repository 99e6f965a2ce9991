// Stand-in for the home security cloud APIs (not part of the first commit): each home's security mode
// (arm / home (stay) / disarmed), the per-mode delays (arming countdown, alarm delay) and the sensors that
// take part in a mode (offline ones are in trouble, and left out (bypassed) when the mode is armed), the SOS
// alarm going on and its cancelling, the home's emergency contacts (with the calls made to them), and the
// covers of its cameras (a camera record's "coverUrl", its last picture). Kept on the home ("security"), so
// it goes away with the home and with Cloud.reset(). The home is the request's "gid".
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class SecurityApis {
    /** The home modes. */
    public static final List<String> MODES = Arrays.asList("arm", "home", "disarmed");
    /** Longest delay (seconds) a mode may have. */
    public static final int MAX_DELAY = 300;
    /** The categories of devices that sense for a mode: door/window, motion, smoke, gas, water leak, CO, SOS button, temperature/humidity. */
    public static final List<String> SENSOR_CATEGORIES = Arrays.asList("mcs", "pir", "ywbj", "rqbj", "sj", "cobj", "sos", "wsdcg");
    /** The SOS kinds by their number (tuya.m.security.task.alarm.start). */
    public static final String[] SOS_TYPES = {"sos_panic", "sos_emergency", "sos_fire"};
    /** The gateway state that ends the alarm going on (tuya.m.security.gw.state.update). */
    public static final int STATE_CANCEL_ALARM = 2;

    private SecurityApis() {
    }

    public static void register() {
        Cloud.register("tuya.industry.security.home.mode.get", r -> {
            JSONObject answer = new JSONObject();
            answer.put("mode", security(r).getString("mode"));
            return answer;
        });
        Cloud.register("tuya.industry.security.home.mode.switch", r -> {
            JSONObject security = security(r);
            String mode = r.required("mode");
            if (!MODES.contains(mode)) {
                throw new CloudException("PARAM_ILLEGAL", "unknown mode " + mode);
            }
            security.put("mode", mode);
            // the mode's sensors in trouble (offline) when it is armed are left out of it
            security.put("bypass", troubled(security, Long.parseLong(r.required("gid"))));
            return mode;
        });
        Cloud.register("tuya.m.security.home.info.get", r -> {
            JSONObject security = security(r);
            JSONObject answer = new JSONObject();
            answer.put("mode", security.getString("mode"));
            answer.put("alarmType", security.getString("alarmType"));
            return answer;
        });
        Cloud.register("tuya.m.security.camera.cover.get", r -> {
            security(r);
            long homeId = Long.parseLong(r.required("gid"));
            JSONArray answer = new JSONArray();
            for (Object id : r.postData.getJSONArray("devIds")) {
                JSONObject device = Store.get().devices.get(String.valueOf(id));
                if (device == null || device.getLongValue("homeId") != homeId) {
                    throw new CloudException("DEVICE_NOT_FOUND", "device not found");
                }
                if (device.getString("coverUrl") != null) {
                    JSONObject cover = new JSONObject();
                    cover.put("devId", id);
                    cover.put("coverUrl", device.getString("coverUrl"));
                    answer.add(cover);
                }
            }
            return answer;
        });
        Cloud.register("tuya.m.security.service.location.gateway.list", r -> {
            // The home's gateways: its devices that other devices of the home hang on (parentId).
            long homeId = Long.parseLong(r.required("gid"));
            JSONArray answer = new JSONArray();
            for (JSONObject device : Store.get().devicesOfHome(homeId)) {
                String parent = device.getString("parentId");
                if (parent != null && !answer.contains(parent) && Store.get().devices.containsKey(parent)) {
                    answer.add(parent);
                }
            }
            return answer;
        });
        Cloud.register("tuya.m.security.dp.abnormal.get", r -> {
            JSONObject security = security(r);
            return troubled(security, Long.parseLong(r.required("gid")));
        });
        Cloud.register("tuya.m.security.task.bypass.get", r -> {
            JSONArray bypass = security(r).getJSONArray("bypass");
            return bypass == null ? new JSONArray() : bypass;
        });
        Cloud.register("tuya.m.security.task.alarm.start", r -> {
            JSONObject security = security(r);
            int type = Integer.parseInt(r.required("type"));
            if (type < 1 || type > SOS_TYPES.length) {
                throw new CloudException("PARAM_ILLEGAL", "unknown SOS type " + type);
            }
            security.put("alarmType", SOS_TYPES[type - 1]);
            return true;
        });
        Cloud.register("tuya.m.security.gw.state.update", r -> {
            JSONObject security = security(r);
            if (Integer.parseInt(r.required("state")) != STATE_CANCEL_ALARM) {
                throw new CloudException("PARAM_ILLEGAL", "unknown gateway state");
            }
            if (security.getString("alarmType") == null) {
                throw new CloudException("NO_ALARM", "there is no alarm to cancel");
            }
            security.remove("alarmType");
            return true;
        });
        Cloud.register("tuya.m.security.home.delay.time.list.get", r -> {
            JSONObject security = security(r);
            JSONArray answer = new JSONArray();
            for (String mode : MODES) {
                JSONObject delay = delay(security, mode);
                delay.put("mode", mode);
                answer.add(delay);
            }
            return answer;
        });
        Cloud.register("tuya.m.security.delay.time.get", r -> delay(security(r), mode(r)));
        Cloud.register("tuya.m.security.delay.time.save", r -> {
            JSONObject security = security(r);
            String mode = mode(r);
            int enable = seconds(r, "enableDelayTime"), alarm = seconds(r, "alarmDelayTime");
            JSONObject delay = new JSONObject();
            delay.put("enableDelayTime", enable);
            delay.put("alarmDelayTime", alarm);
            security.getJSONObject("delays").put(mode, delay);
            return true;
        });
        Cloud.register("tuya.m.security.rule.device.get", r -> {
            JSONObject security = security(r);
            String mode = mode(r);
            JSONArray chosen = security.getJSONObject("sensors").getJSONArray(mode);
            JSONArray answer = new JSONArray();
            for (JSONObject device : Store.get().devicesOfHome(Long.parseLong(r.required("gid")))) {
                if (!isSensor(device)) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("deviceId", device.getString("devId"));
                item.put("deviceName", device.getString("name"));
                item.put("iconUrl", device.getString("iconUrl"));
                item.put("selected", chosen != null && chosen.contains(device.getString("devId")));
                answer.add(item);
            }
            return answer;
        });
        Cloud.register("tuya.m.security.rule.device.save", r -> {
            JSONObject security = security(r);
            String mode = mode(r);
            long homeId = Long.parseLong(r.required("gid"));
            JSONArray chosen = new JSONArray();
            for (Object o : r.postData.getJSONArray("data")) {
                JSONObject item = (JSONObject) o;
                JSONObject device = Store.get().devices.get(item.getString("deviceId"));
                if (device == null || device.getLongValue("homeId") != homeId) {
                    throw new CloudException("DEVICE_NOT_FOUND", "device not found");
                }
                if (item.getBooleanValue("selected")) {
                    chosen.add(item.getString("deviceId"));
                }
            }
            security.getJSONObject("sensors").put(mode, chosen);
            return true;
        });
        Cloud.register("tuya.m.security.emergency.contact.list", r -> sorted(security(r).getJSONArray("contacts")));
        Cloud.register("tuya.m.security.service.home.emergency.contact.list", r -> {
            JSONArray answer = new JSONArray();
            for (Object o : sorted(security(r).getJSONArray("contacts"))) {
                JSONObject contact = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("name", (contact.getString("firstName") + " " + contact.getString("lastName")).trim());
                item.put("phone", contact.getString("phone"));
                item.put("areaCode", contact.getString("areaCode"));
                answer.add(item);
            }
            return answer;
        });
        Cloud.register("tuya.m.security.operation.log.add", r -> {
            JSONObject security = security(r);
            String phone = r.required("phoneNum");
            boolean known = false;
            for (Object o : security.getJSONArray("contacts")) {
                known |= phone.equals(((JSONObject) o).getString("phone"));
            }
            if (!known) {
                throw new CloudException("CONTACT_NOT_FOUND", "not an emergency contact of this home");
            }
            JSONArray calls = security.getJSONArray("calls");
            if (calls == null) {
                calls = new JSONArray();
                security.put("calls", calls);
            }
            JSONObject call = new JSONObject();
            call.put("phone", phone);
            call.put("time", System.currentTimeMillis());
            calls.add(call);
            return true;
        });
        Cloud.register("tuya.m.security.emergency.contact.add", r -> {
            JSONObject security = security(r);
            JSONObject contact = new JSONObject();
            contact.put("id", (int) Store.get().nextId());
            contact.put("phone", phone(r.param("phone")));
            contact.put("firstName", r.param("firstName"));
            contact.put("lastName", r.param("lastName"));
            contact.put("areaCode", r.param("areaCode"));
            String sequence = r.param("sequence");
            contact.put("sequence", sequence == null ? security.getJSONArray("contacts").size() : Integer.parseInt(sequence));
            security.getJSONArray("contacts").add(contact);
            return contact;
        });
        Cloud.register("tuya.m.security.emergency.contact.update", r -> {
            JSONArray contacts = security(r).getJSONArray("contacts");
            for (Object o : JSON.parseArray(r.required("contacts"))) {
                JSONObject changed = (JSONObject) o;
                JSONObject contact = contact(contacts, changed.getIntValue("id"));
                contact.put("phone", phone(changed.getString("phone")));
                for (String key : new String[]{"firstName", "lastName", "areaCode", "sequence"}) {
                    if (changed.containsKey(key)) {
                        contact.put(key, changed.get(key));
                    }
                }
            }
            return true;
        });
        Cloud.register("tuya.m.security.emergency.contact.remove", r -> {
            JSONArray contacts = security(r).getJSONArray("contacts");
            for (Object id : r.postData.getJSONArray("ids")) {
                contacts.remove(contact(contacts, ((Number) id).intValue()));
            }
            return true;
        });
    }

    /** The security state of the request's home (gid), for a member of it. */
    static JSONObject security(Cloud.Request r) throws CloudException {
        r.user();
        JSONObject home = Store.get().homes.get(Long.parseLong(r.required("gid")));
        if (home == null || !Store.isMember(home, r.uid)) {
            throw new CloudException("HOME_NOT_FOUND", "home not found");
        }
        JSONObject security = home.getJSONObject("security");
        if (security == null) {
            security = new JSONObject();
            security.put("mode", "disarmed");
            security.put("delays", new JSONObject());
            security.put("sensors", new JSONObject());
            security.put("contacts", new JSONArray());
            home.put("security", security);
        }
        return security;
    }

    /** A device that can take part in a mode: its category (or its product's) is one of SENSOR_CATEGORIES. */
    private static boolean isSensor(JSONObject device) {
        String category = device.getString("category");
        JSONObject product = Store.get().products.get(device.getString("productId"));
        if (category == null && product != null) {
            category = product.getString("category");
        }
        return SENSOR_CATEGORIES.contains(category);
    }

    /** The sensors of the armed mode that are offline ([] when disarmed). */
    private static JSONArray troubled(JSONObject security, long homeId) {
        JSONArray answer = new JSONArray();
        JSONArray sensors = security.getJSONObject("sensors").getJSONArray(security.getString("mode"));
        if (sensors == null) {
            return answer;
        }
        for (Object id : sensors) {
            JSONObject device = Store.get().devices.get((String) id);
            if (device != null && device.getLongValue("homeId") == homeId && !device.getBooleanValue("isOnline")) {
                JSONObject item = new JSONObject();
                item.put("deviceId", id);
                item.put("deviceName", device.getString("name"));
                answer.add(item);
            }
        }
        return answer;
    }

    private static String mode(Cloud.Request r) throws CloudException {
        String mode = r.required("mode");
        if (!MODES.contains(mode)) {
            throw new CloudException("PARAM_ILLEGAL", "unknown mode " + mode);
        }
        return mode;
    }

    private static JSONObject delay(JSONObject security, String mode) {
        JSONObject saved = security.getJSONObject("delays").getJSONObject(mode);
        JSONObject delay = new JSONObject();
        delay.put("enableDelayTime", saved == null ? 0 : saved.getIntValue("enableDelayTime"));
        delay.put("alarmDelayTime", saved == null ? 0 : saved.getIntValue("alarmDelayTime"));
        return delay;
    }

    private static int seconds(Cloud.Request r, String key) throws CloudException {
        int value = Integer.parseInt(r.required(key));
        if (value < 0 || value > MAX_DELAY) {
            throw new CloudException("DELAY_OUT_OF_RANGE", "a delay is 0 to " + MAX_DELAY + " seconds");
        }
        return value;
    }

    private static String phone(String phone) throws CloudException {
        if (phone == null || !phone.matches("[0-9]{3,20}")) {
            throw new CloudException("PHONE_ILLEGAL", "the phone number is not valid");
        }
        return phone;
    }

    private static JSONObject contact(JSONArray contacts, int id) throws CloudException {
        for (Object o : contacts) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw new CloudException("CONTACT_NOT_FOUND", "contact not found");
    }

    private static JSONArray sorted(JSONArray contacts) {
        JSONArray answer = new JSONArray(new java.util.ArrayList<>(contacts));
        answer.sort((a, b) -> Integer.compare(((JSONObject) a).getIntValue("sequence"), ((JSONObject) b).getIntValue("sequence")));
        return answer;
    }
}
