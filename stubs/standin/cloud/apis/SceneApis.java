// Stand-in for the app cloud's scene and weather-city APIs (not part of the first commit): scenes of a home
// (save, list, detail, enable, delete, sort, execute with a log; each change told on the home's MQTT topic), the devices and data points a scene can
// use, and the lists (covers, cities, templates) the cloud was given in its settings.
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.LoopbackMqttBroker;
import standin.cloud.Store;
import standin.cloud.sdk.SdkDevices;

public final class SceneApis {
    private SceneApis() {
    }

    public static void register() {
        Cloud.register("scene.m.save", r -> {
            long homeId = homeOf(r);
            JSONObject rule = (JSONObject) JSON.toJSON(r.postData.get("ruleExpr"));
            if (rule == null) {
                throw new CloudException("PARAM_ILLEGAL", "missing ruleExpr");
            }
            String id = r.param("id");
            JSONObject scene = id == null ? null : Store.get().scenes.get(id);
            if (scene == null) {
                id = "sc" + Store.get().nextId();
                scene = new JSONObject();
                scene.put("enabled", true);
                scene.put("displayOrder", scenesOf(homeId).size());
            }
            scene.putAll(rule);
            scene.put("id", id);
            scene.put("sceneId", id);
            if (!scene.containsKey("sceneType")) {
                JSONArray conditions = scene.getJSONArray("conditions");
                scene.put("sceneType", conditions == null || conditions.isEmpty() ? 1 : 2);
            }
            scene.put("homeId", homeId);
            markUnpaidNotices(scene, r.user().getString("uid"));
            markDeviceDisplays(scene);
            Store.get().scenes.put(id, scene);
            tellHome(scene);
            return scene;
        });
        Cloud.register("scene.m.list.query", r -> {
            JSONArray list = new JSONArray();
            list.addAll(scenesOf(homeOf(r)));
            return list;
        });
        Cloud.register("scene.m.query.detail", r -> scene(r, r.required("sceneId")));
        Cloud.register("scene.m.delete", r -> {
            JSONObject scene = Store.get().scenes.remove(scene(r, r.required("sceneId")).getString("id"));
            tellHome(scene);
            return scene != null;
        });
        Cloud.register("scene.m.enable", r -> {
            JSONObject scene = scene(r, r.required("sceneId"));
            scene.put("enabled", r.postData.getBooleanValue("enabled"));
            tellHome(scene);
            return true;
        });
        Cloud.register("scene.m.sort", r -> {
            long homeId = homeOf(r);
            JSONArray ids = (JSONArray) JSON.toJSON(r.postData.get("sceneIds"));
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject scene = Store.get().scenes.get(ids.getString(i));
                if (scene != null && scene.getLongValue("homeId") == homeId) scene.put("displayOrder", i);
            }
            return true;
        });
        Cloud.register("scene.m.execute", r -> run(scene(r, r.required("sceneId")), 0));
        Cloud.register("scene.m.log.info.query", r -> {
            long homeId = homeOf(r);
            JSONArray datas = new JSONArray();
            Object logs = Store.get().settings.get("scene.logs");
            if (logs instanceof JSONArray) {
                for (Object o : (JSONArray) logs) {
                    if (((JSONObject) o).getLongValue("homeId") == homeId) datas.add(o);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("datas", datas);
            answer.put("totalCount", datas.size());
            return answer;
        });
        Cloud.register("scene.m.log.info.dev.query", r -> {
            Object logs = Store.get().settings.get("scene.logs");
            String eventId = r.param("eventId");
            if (logs instanceof JSONArray) {
                for (Object o : (JSONArray) logs) {
                    if (String.valueOf(((JSONObject) o).getLongValue("eventId")).equals(eventId)) {
                        return ((JSONObject) o).getJSONArray("details");
                    }
                }
            }
            return new JSONArray();
        });
        Cloud.register("scene.m.device.list", r -> {
            long homeId = homeOf(r);
            JSONArray devIds = new JSONArray();
            for (JSONObject dev : Store.get().devicesOfHome(homeId)) devIds.add(dev.getString("devId"));
            if ("2.0".equals(r.version)) {
                JSONArray groupIds = new JSONArray();
                for (JSONObject g : Store.get().groupsOfHome(homeId)) groupIds.add(String.valueOf(g.getLongValue("id")));
                JSONObject answer = new JSONObject();
                answer.put("dev", devIds);
                answer.put("devGroup", groupIds);
                return answer;
            }
            return devIds;
        });
        Cloud.register("scene.m.source.function", r -> functionsOf(r, r.required("entityId")));
        Cloud.register("scene.m.source.condition", r -> conditionsOf(r, r.required("entityId")));
        Cloud.register("scene.m.source.condition.all", r -> {
            homeOf(r);
            Object all = Store.get().settings.get("scene.conditions");
            return all == null ? new JSONObject() : all;
        });
        Cloud.register("scene.m.doorlock.list", r -> {
            JSONArray ids = new JSONArray();
            for (JSONObject dev : Store.get().devicesOfHome(homeOf(r))) {
                JSONObject product = Store.get().products.get(dev.getString("productId"));
                if (product != null && "ms".equals(product.getString("category"))) ids.add(dev.getString("devId"));
            }
            return ids;
        });
        Cloud.register("scene.m.cover.list", r -> {
            r.user();
            JSONObject answer = new JSONObject();
            Object covers = Store.get().settings.get("scene.covers");
            answer.put("coverPics", covers == null ? new JSONArray() : covers);
            return answer;
        });
        Cloud.register("scene.m.template.query", r -> listSetting("scene.templates"));
        Cloud.register("scene.m.recom.rule.list", r -> {
            JSONArray list = new JSONArray();
            Object removed = Store.get().settings.get("scene.recom.removed:" + r.param("homeId"));
            for (Object o : listSetting("scene.templates")) {
                if (!(removed instanceof JSONArray) || !((JSONArray) removed).contains(((JSONObject) o).getString("id"))) list.add(o);
            }
            return list;
        });
        Cloud.register("scene.m.recom.rule.detail", r -> template(r.required("templateId")));
        Cloud.register("scene.m.create.bytemplate", r -> {
            JSONObject template = template(r.required("templateId"));
            JSONObject call = new JSONObject();
            call.put("homeId", r.required("homeId"));
            call.put("ruleExpr", template);
            return Cloud.call("scene.m.save", "2.0", call, null, true);
        });
        Cloud.register("scene.m.recom.rule.handle", r -> {
            JSONObject call = new JSONObject();
            call.put("homeId", r.required("homeId"));
            call.put("ruleExpr", r.postData.get("ruleExpr"));
            return Cloud.call("scene.m.save", "2.0", call, null, true);
        });
        Cloud.register("tuya.m.linkage.recom.library.match", r -> {
            r.user();
            Store.get().settings.put("scene.recom.more:" + r.param("gid"), true);
            return true;
        });
        Cloud.register("zh.m.scene.system.type.list", r -> {
            r.user();
            JSONArray ids = JSON.parseArray(r.required("sceneIds"));
            JSONArray list = new JSONArray();
            for (Object id : ids) {
                JSONObject scene = Store.get().scenes.get(String.valueOf(id));
                if (scene != null) {
                    JSONObject item = new JSONObject();
                    item.put("sceneId", scene.getString("id"));
                    item.put("systemType", scene.getIntValue("systemType"));
                    list.add(item);
                }
            }
            return list;
        });
        Cloud.register("zh.m.scene.system.type.update", r -> {
            long homeId = homeOf(r);
            int type = r.postData.getIntValue("systemType");
            for (Object id : JSON.parseArray(r.required("sceneIds"))) {
                JSONObject scene = Store.get().scenes.get(String.valueOf(id));
                if (scene == null || scene.getLongValue("homeId") != homeId) {
                    throw new CloudException("SCENE_NOT_FOUND", "scene not found");
                }
                scene.put("systemType", type);
            }
            return "true";
        });
        Cloud.register("weather.m.city.all", r -> listSetting("cities"));
        Cloud.register("weather.m.city.info.id", r -> {
            for (Object o : listSetting("cities")) {
                if (((JSONObject) o).getString("cityId").equals(r.param("cityId"))) return o;
            }
            throw new CloudException("CITY_NOT_FOUND", "city not found");
        });
        // the city a phone's location fix lies in (the location manager keeps it)
        Cloud.register("tuya.m.location.info", r -> {
            double lat = r.postData.getDoubleValue("lat"), lon = r.postData.getDoubleValue("lon");
            JSONObject city = nearestCity(lat, lon);
            if (city == null) throw new CloudException("CITY_NOT_FOUND", "no city known");
            JSONObject location = new JSONObject();
            location.put("lat", lat);
            location.put("lon", lon);
            location.put("cityCode", city.getString("cityId"));
            location.put("cityName", city.getString("city"));
            return location;
        });
        Cloud.register("weather.m.city.info.position", r -> {
            double lat = Double.parseDouble(r.required("lat")), lon = Double.parseDouble(r.required("lon"));
            JSONObject nearest = null;
            double best = Double.MAX_VALUE;
            for (Object o : listSetting("cities")) {
                JSONObject city = (JSONObject) o;
                double d = Math.pow(city.getDoubleValue("lat") - lat, 2) + Math.pow(city.getDoubleValue("lon") - lon, 2);
                if (d < best) {
                    best = d;
                    nearest = city;
                }
            }
            if (nearest == null) throw new CloudException("CITY_NOT_FOUND", "no city known");
            return nearest;
        });
        registerNotices();
    }

    /**
     * Runs a scene's actions (data points to the devices, delays, other scenes run or switched on/off,
     * notices) and logs the run with each action's result; depth counts the scenes that ran this one.
     */
    static boolean run(JSONObject scene, int depth) {
        JSONArray actions = scene.getJSONArray("actions");
        JSONArray results = new JSONArray();
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            JSONObject dev = Store.get().devices.get(action.getString("entityId"));
            JSONObject props = action.getJSONObject("executorProperty");
            String failure = dev == null ? "device removed" : props == null ? "nothing to do" : "device offline";
            JSONObject result = new JSONObject();
            result.put("entityId", action.getString("entityId"));
            result.put("actionId", scene.getString("id") + "-" + i);
            result.put("actionEntityId", action.getString("entityId"));
            result.put("actionEntityName", dev == null ? action.getString("entityName") : dev.getString("name"));
            result.put("actionExecutor", action.getString("actionExecutor"));
            result.put("executeTime", System.currentTimeMillis());
            if (OTHER_ACTIONS.contains(action.getString("actionExecutor"))) {
                failure = runOther(scene, action, depth);
                result.put("execStatus", failure == null ? 1 : 0);
            } else if (dev != null && props != null && dev.getBooleanValue("isOnline")) {
                JSONObject dps = dev.getJSONObject("dps");
                if (dps == null) {
                    dps = new JSONObject();
                    dev.put("dps", dps);
                }
                dps.putAll(props);
                SdkDevices.INSTANCE.dpChanged(dev.getString("devId"), props.toJSONString());
                result.put("execStatus", 1);
            } else {
                result.put("execStatus", dev == null || props == null ? 0 : 2);
            }
            if (failure != null && result.getIntValue("execStatus") != 1) {
                // why the action failed, as the log's detail page shows it
                JSONObject detail = new JSONObject();
                detail.put("detailId", action.getString("entityId"));
                detail.put("detailName", result.getString("actionEntityName"));
                detail.put("status", 0);
                detail.put("msg", failure);
                JSONArray details = new JSONArray();
                details.add(detail);
                result.put("detail", details);
                result.put("errorMsg", detail.getString("msg"));
            }
            results.add(result);
        }
        int ok = 0;
        for (Object o : results) {
            if (((JSONObject) o).getIntValue("execStatus") == 1) ok++;
        }
        JSONArray logs = Store.get().settings.get("scene.logs") instanceof JSONArray
                ? (JSONArray) Store.get().settings.get("scene.logs") : new JSONArray();
        JSONObject log = new JSONObject();
        log.put("eventId", Store.get().nextId());
        log.put("ruleId", scene.getString("id"));
        log.put("ruleName", scene.getString("name"));
        log.put("sceneId", scene.getString("id"));
        log.put("sceneName", scene.getString("name"));
        log.put("homeId", scene.getLongValue("homeId"));
        log.put("execTime", System.currentTimeMillis());
        log.put("id", String.valueOf(log.getLongValue("eventId")));
        // 1: every action ran, 0: none did, 2: some did
        int execResult = ok == results.size() ? 1 : ok == 0 ? 0 : 2;
        log.put("execResult", execResult);
        log.put("execResultMsg", execResult == 1 ? "Succeeded" : execResult == 0 ? "Failed" : "Partly failed");
        log.put("details", results);
        logs.add(log);
        Store.get().settings.put("scene.logs", logs);
        return true;
    }

    /**
     * The home's topic hears that a scene or automation was saved, switched or deleted (protocol 16, the rule's id
     * and name), whoever changed it: the app reloads its scene lists.
     */
    private static void tellHome(JSONObject scene) {
        JSONObject data = new JSONObject();
        data.put("ruleId", scene.getString("id"));
        data.put("ruleName", scene.getString("name"));
        LoopbackMqttBroker.get().publishMessage("smart/iot/home/in/" + scene.getLongValue("homeId"), 16, data);
    }

    /** The actions that are not a device's data points. */
    private static final List<String> OTHER_ACTIONS = java.util.Arrays.asList("delay", "ruleEnable", "ruleDisable",
            "ruleTrigger", "appPushTrigger", "mobileVoiceSend", "smsSend");

    /**
     * Runs an action that is not a device's data points; returns why it failed, or null when it ran. A
     * delay waits for no one here; a push reaches the home's members' message center; a phone or SMS
     * notice needs the home owner's package (none is left unless the settings give some).
     */
    private static String runOther(JSONObject scene, JSONObject action, int depth) {
        String executor = action.getString("actionExecutor");
        JSONObject other = Store.get().scenes.get(action.getString("entityId"));
        JSONObject home = Store.get().homes.get(scene.getLongValue("homeId"));
        switch (executor) {
            case "ruleEnable":
            case "ruleDisable":
                if (other == null) return "scene removed";
                other.put("enabled", "ruleEnable".equals(executor));
                tellHome(other);
                return null;
            case "ruleTrigger":
                if (other == null) return "scene removed";
                return depth < 4 && run(other, depth + 1) ? null : "too many scenes run each other";
            case "appPushTrigger":
                JSONArray members = home == null ? new JSONArray() : home.getJSONArray("members");
                for (int i = 0; i < members.size(); i++) {
                    MessageApis.deliver(members.getJSONObject(i).getString("uid"), 2, 0, scene.getString("id"),
                            scene.getString("name"), scene.getString("name") + " ran");
                }
                return null;
            case "mobileVoiceSend":
            case "smsSend":
                String uid = home == null ? null : home.getString("ownerId");
                // No call or SMS is placed here. A notice whose account has times left only counts
                // as run, and those times are not reduced. A real phone or SMS notice would reach
                // the phone.
                return uid != null && timesLeft("smsSend".equals(executor) ? "sms" : "voice", uid)
                        .getIntValue("remainingTimes") > 0 ? null : "package has expired";
            default:
                return null;
        }
    }

    /** The known city nearest to a point, or null when no city is known. */
    private static JSONObject nearestCity(double lat, double lon) {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (Object o : listSetting("cities")) {
            JSONObject city = (JSONObject) o;
            double d = Math.pow(city.getDoubleValue("lat") - lat, 2) + Math.pow(city.getDoubleValue("lon") - lon, 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }

    private static JSONArray listSetting(String key) {
        Object list = Store.get().settings.get(key);
        return list instanceof JSONArray ? (JSONArray) list : new JSONArray();
    }

    private static JSONObject template(String id) throws CloudException {
        for (Object o : listSetting("scene.templates")) {
            if (id.equals(((JSONObject) o).getString("id"))) return ((JSONObject) o).clone();
        }
        throw new CloudException("TEMPLATE_NOT_FOUND", "template not found");
    }

    private static long homeOf(Cloud.Request r) throws CloudException {
        String uid = r.user().getString("uid");
        JSONObject home = Store.get().homes.get(Long.parseLong(r.required("homeId")));
        if (home == null || !Store.isMember(home, uid)) {
            throw new CloudException("HOME_NOT_FOUND", "home not found");
        }
        return home.getLongValue("homeId");
    }

    private static List<JSONObject> scenesOf(long homeId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject scene : Store.get().scenes.values()) {
            if (scene.getLongValue("homeId") == homeId) list.add(scene);
        }
        list.sort((a, b) -> Integer.compare(a.getIntValue("displayOrder"), b.getIntValue("displayOrder")));
        return list;
    }

    private static JSONObject scene(Cloud.Request r, String sceneId) throws CloudException {
        String uid = r.user().getString("uid");
        JSONObject scene = Store.get().scenes.get(sceneId);
        JSONObject home = scene == null ? null : Store.get().homes.get(scene.getLongValue("homeId"));
        if (scene == null || home == null || !Store.isMember(home, uid)) {
            throw new CloudException("SCENE_NOT_FOUND", "scene not found");
        }
        return scene;
    }

    /** The data points of the device's product, as listed in its schema. */
    private static JSONArray schemaOf(Cloud.Request r, String devId) throws CloudException {
        r.user();
        JSONObject dev = Store.get().devices.get(devId);
        if (dev == null) {
            throw new CloudException("DEVICE_NOT_FOUND", "device not found");
        }
        JSONObject product = Store.get().products.get(dev.getString("productId"));
        JSONObject info = product == null ? null : product.getJSONObject("schemaInfo");
        String schema = info == null ? null : info.getString("schema");
        return schema == null ? new JSONArray() : JSON.parseArray(schema);
    }

    /** The writable data points of a device's product as scene functions, each with its one data point. */
    private static JSONArray functionsOf(Cloud.Request r, String devId) throws CloudException {
        JSONArray functions = new JSONArray();
        String productId = Store.get().devices.get(devId) == null ? null : Store.get().devices.get(devId).getString("productId");
        for (Object o : schemaOf(r, devId)) {
            JSONObject dp = (JSONObject) o;
            if ("ro".equals(dp.getString("mode"))) {
                continue;
            }
            JSONObject property = dp.getJSONObject("property");
            String type = property == null ? null : property.getString("type");
            JSONObject point = new JSONObject();
            point.put("dpId", dp.getIntValue("id"));
            point.put("dpCode", dp.getString("code"));
            point.put("dpName", dp.getString("name") == null ? dp.getString("code") : dp.getString("name"));
            point.put("valueType", type);
            point.put("dpProperty", property == null ? null : property.toJSONString());
            point.put("valueRangeJson", range(property));
            JSONObject function = new JSONObject();
            function.put("id", dp.getIntValue("id"));
            function.put("functionCode", dp.getString("code"));
            function.put("functionName", point.getString("dpName"));
            function.put("functionType", type);
            function.put("productId", productId);
            function.put("status", "enable");
            JSONArray points = new JSONArray();
            points.add(point);
            function.put("dataPoints", points);
            functions.add(function);
        }
        return functions;
    }

    /** The values a bool or enum data point takes, each with its name. */
    private static JSONArray range(JSONObject property) {
        String type = property == null ? null : property.getString("type");
        JSONArray range = new JSONArray();
        if ("bool".equals(type)) {
            range.add(new JSONArray(java.util.Arrays.<Object>asList(true, "ON")));
            range.add(new JSONArray(java.util.Arrays.<Object>asList(false, "OFF")));
        } else if ("enum".equals(type) && property.getJSONArray("range") != null) {
            for (Object v : property.getJSONArray("range")) {
                range.add(new JSONArray(java.util.Arrays.<Object>asList(v, String.valueOf(v))));
            }
        }
        return range;
    }

    /**
     * The device's data points as automation conditions, each under the point's name: entity type 1, the
     * operators of the point's type, and its schema as an object (dpId, dpCode, name, the property as JSON text).
     */
    private static JSONArray conditionsOf(Cloud.Request r, String devId) throws CloudException {
        JSONArray conditions = new JSONArray();
        for (Object o : schemaOf(r, devId)) {
            JSONObject dp = (JSONObject) o;
            JSONObject property = dp.getJSONObject("property");
            JSONObject schema = new JSONObject();
            schema.put("dpId", dp.getString("id"));
            schema.put("dpCode", dp.getString("code"));
            schema.put("name", dp.getString("name") == null ? dp.getString("code") : dp.getString("name"));
            schema.put("mode", dp.getString("mode"));
            schema.put("type", dp.getString("type"));
            schema.put("property", property == null ? null : property.toJSONString());
            JSONObject condition = new JSONObject();
            condition.put("id", dp.getLongValue("id"));
            condition.put("entityId", devId);
            condition.put("entityName", schema.getString("name"));
            condition.put("entityType", 1);
            boolean value = property != null && "value".equals(property.getString("type"));
            condition.put("operators", value ? "[\"<\",\"==\",\">\"]" : "[\"==\"]");
            condition.put("property", schema);
            condition.put("valueRangeJson", range(property));
            conditions.add(condition);
        }
        return conditions;
    }

    /**
     * A device reported data points (changed): each enabled automation of its home with a condition on
     * one of them runs when its conditions hold (any one of them, or all with match type 2: matchType in the
     * SDK's scene bean, conditionMatchType in the app's own).
     */
    public static void deviceReported(String devId, JSONObject changed) {
        List<JSONObject> fired = new ArrayList<>();
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            if (dev == null) return;
            for (JSONObject scene : scenesOf(dev.getLongValue("homeId"))) {
                JSONArray conditions = scene.getJSONArray("conditions");
                if (!scene.getBooleanValue("enabled") || conditions == null || conditions.isEmpty()) continue;
                boolean all = scene.getIntValue("matchType") == 2 || scene.getIntValue("conditionMatchType") == 2, triggered = false, holds = all;
                for (int i = 0; i < conditions.size(); i++) {
                    JSONObject condition = conditions.getJSONObject(i);
                    JSONArray expr = condition.getJSONArray("expr");
                    // a timer's or weather's expr holds an object ({time, loops ...}), not a rule
                    JSONArray rule = expr == null || expr.isEmpty() || expr.get(0) instanceof JSONObject ? null : expr.getJSONArray(0);
                    String dp = rule == null ? null : dpOf(condition.getString("entityId"), rule.getString(0));
                    boolean ok = condition.getIntValue("entityType") == 1 && dp != null && compare(
                            Store.get().devices.get(condition.getString("entityId")), dp, rule.getString(1), rule.get(2));
                    triggered |= ok && devId.equals(condition.getString("entityId")) && changed.containsKey(dp);
                    holds = all ? holds && ok : holds || ok;
                }
                if (triggered && holds) fired.add(scene);
            }
        }
        for (JSONObject scene : fired) run(scene, 0);
    }

    /** The data point id a condition's variable ("$dp1", "$dpswitch_1", "$1" or "$switch_1") names on the device. */
    private static String dpOf(String devId, String variable) {
        String name = variable == null ? "" : variable.replace("$", "").replaceFirst("^dp", "");
        JSONObject dev = Store.get().devices.get(devId);
        JSONObject product = dev == null ? null : Store.get().products.get(dev.getString("productId"));
        JSONObject info = product == null ? null : product.getJSONObject("schemaInfo");
        for (Object o : info == null ? new JSONArray() : JSON.parseArray(info.getString("schema"))) {
            JSONObject dp = (JSONObject) o;
            if (name.equals(dp.getString("code")) || name.equals(dp.getString("id"))) {
                return dp.getString("id");
            }
        }
        return null;
    }

    private static boolean compare(JSONObject dev, String dp, String operator, Object value) {
        Object current = dev == null || dev.getJSONObject("dps") == null ? null : dev.getJSONObject("dps").get(dp);
        if (current instanceof Number && value instanceof Number) {
            int c = Double.compare(((Number) current).doubleValue(), ((Number) value).doubleValue());
            return "<".equals(operator) ? c < 0 : ">".equals(operator) ? c > 0 : c == 0;
        }
        return current != null && String.valueOf(current).equals(String.valueOf(value));
    }

    // ---- notices (wave 5): app push, SMS and phone-call actions. The phone and SMS notices are paid
    // packages; no purchase can be made in this stand-in, so every account has none left (unpaid) unless
    // the cloud's settings give it some ("scene.notice.times:<voice|sms>:<uid>").

    private static void registerNotices() {
        // the paid services a notice can use: the cloud offers the phone call (its package is bought on the
        // shop page); the settings may give another list
        Cloud.register("tuya.m.third.party.info", r -> {
            r.user();
            return Store.get().settings.get("scene.thirdParty") instanceof JSONArray ? listSetting("scene.thirdParty")
                    : JSON.parseArray("[{\"nameKey\":\"personal_push_call_service\",\"url\":\"https://cloud.standin/shop/call\"}]");
        });
        Cloud.register("tuya.m.mobile.voice.times.count", r -> timesLeft("voice", r.user().getString("uid")));
        Cloud.register("tuya.m.notification.subscribe.info", r -> timesLeft("sms", r.user().getString("uid")));
        Cloud.register("scene.m.sms.send.mobiles", r -> {
            homeOf(r);
            return r.user().getString("mobile");
        });
        Cloud.register("tuya.m.linkage.voice.config.user.query", r -> noticeUser(r, "mobileVoiceSend"));
        Cloud.register("tuya.m.notification.subscribe.linkage.usage", r -> noticeUser(r, "smsSend"));
        // arriving-home conditions: the cars and faces the residents registered with the community
        Cloud.register("coli.community.m.car.list", r -> communityList(r, "communityCars"));
        Cloud.register("coli.community.m.face.list", r -> communityList(r, "communityFaces"));
    }

    /** The list kept under key on the user's home of the community space spaceId. */
    private static JSONArray communityList(Cloud.Request r, String key) throws CloudException {
        String uid = r.user().getString("uid");
        String spaceId = r.required("spaceId");
        for (JSONObject home : Store.get().homes.values()) {
            if (spaceId.equals(home.getString("spaceId")) && Store.isMember(home, uid)) {
                JSONArray list = home.getJSONArray(key);
                return list == null ? new JSONArray() : list;
            }
        }
        throw new CloudException("SPACE_NOT_FOUND", "no house " + spaceId);
    }

    private static JSONObject timesLeft(String kind, String uid) {
        JSONObject answer = new JSONObject();
        Object times = Store.get().settings.get("scene.notice.times:" + kind + ":" + uid);
        answer.put("remainingTimes", times instanceof Number ? ((Number) times).intValue() : 0);
        return answer;
    }

    /** The number a saved scene's phone or SMS notice goes to: its owner's, when the scene has that notice. */
    private static JSONObject noticeUser(Cloud.Request r, String executor) throws CloudException {
        JSONObject scene = scene(r, r.required("ruleId"));
        JSONArray actions = scene.getJSONArray("actions");
        JSONObject answer = new JSONObject();
        for (int i = 0; actions != null && i < actions.size(); i++) {
            if (executor.equals(actions.getJSONObject(i).getString("actionExecutor"))) {
                answer.put("mobile", r.user().getString("mobile"));
            }
        }
        return answer;
    }

    /**
     * A device action saved without what it shows (the app sends it, another client may not) gets the
     * device's name and, per data point it sets, [the point's name, the value's name or the value with its unit].
     */
    private static void markDeviceDisplays(JSONObject scene) {
        JSONArray actions = scene.getJSONArray("actions");
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            JSONObject dev = Store.get().devices.get(action.getString("entityId"));
            JSONObject props = action.getJSONObject("executorProperty");
            JSONObject product = dev == null ? null : Store.get().products.get(dev.getString("productId"));
            JSONObject info = product == null ? null : product.getJSONObject("schemaInfo");
            if (info == null || props == null || action.get("actionDisplayNew") != null) continue;
            if (action.getString("entityName") == null) action.put("entityName", dev.getString("name"));
            JSONObject display = new JSONObject();
            for (Object o : JSON.parseArray(info.getString("schema"))) {
                JSONObject dp = (JSONObject) o;
                if (!props.containsKey(dp.getString("id"))) continue;
                Object value = props.get(dp.getString("id"));
                String text = value + (dp.getJSONObject("property").getString("unit") == null ? "" : dp.getJSONObject("property").getString("unit"));
                for (Object named : range(dp.getJSONObject("property"))) {
                    if (String.valueOf(((JSONArray) named).get(0)).equals(String.valueOf(value))) text = ((JSONArray) named).getString(1);
                }
                display.put(dp.getString("id"), new JSONArray(java.util.Arrays.<Object>asList(dp.getString("name"), text)));
            }
            action.put("actionDisplayNew", display);
        }
    }

    /** A phone or SMS notice of an account with no package left is saved with the "package has expired" note. */
    private static void markUnpaidNotices(JSONObject scene, String uid) {
        JSONArray actions = scene.getJSONArray("actions");
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            String executor = action.getString("actionExecutor");
            String kind = "mobileVoiceSend".equals(executor) ? "voice" : "smsSend".equals(executor) ? "sms" : null;
            if (kind != null && timesLeft(kind, uid).getIntValue("remainingTimes") <= 0) {
                JSONObject display = new JSONObject();
                display.put("voice".equals(kind) ? "voice_package_has_expired" : "package_has_expired",
                        new JSONArray(java.util.Collections.<Object>singletonList("Package has expired")));
                action.put("actionDisplayNew", display);
            }
        }
    }
}
