// Stand-in for the app cloud's device-activation APIs (not part of the first commit): activation tokens
// (what a device registering with a token binds to), the devices a token has bound, product info for
// found devices, binds by uuid (GPRS / NB devices) and resets after a failed pairing.
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.devices.StandinDevices;
import standin.partner.PartnerCloud;

/**
 * Registers in-process answers for device activation and partner-account calls, after
 * `StandinDevices.install()` runs. Each handler is registered with `Cloud` under an API name and
 * reads or changes the shared `Store`: its products, devices, homes and settings, plus the
 * `thirdTokens` kept on the caller's user object. A token from `tuya.m.device.token.create` is
 * stored in settings under `activator.token:` plus the token, together with the caller's uid.
 * `tuya.m.device.list.token` finds that record again and rejects a uid that differs. Devices bound
 * by uuid, and virtual devices, go through `StandinDevices.pairing` and `StandinDevices.bind`.
 */
public final class ActivatorApis {
    private static final Random RANDOM = new Random();
    private static final String TOKEN_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private ActivatorApis() {
    }

    private static String random(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(TOKEN_CHARS.charAt(RANDOM.nextInt(TOKEN_CHARS.length())));
        }
        return sb.toString();
    }

    /** The home of gid, which the user must be a member of; 0 (no home yet) when gid is absent. */
    private static long home(Cloud.Request r, String uid) throws CloudException {
        String gid = r.param("gid");
        if (gid == null || gid.isEmpty() || "0".equals(gid)) {
            return 0L;
        }
        JSONObject home = Store.get().homes.get(Long.parseLong(gid));
        if (home == null || !Store.isMember(home, uid)) {
            throw new CloudException("HOME_NOT_EXIST", "home not found");
        }
        return home.getLongValue("homeId");
    }

    private static JSONObject memberHome(Cloud.Request r, String homeId) throws CloudException {
        JSONObject home = Store.get().homes.get(Long.parseLong(homeId));
        if (home == null || !Store.isMember(home, r.user().getString("uid"))) {
            throw new CloudException("HOME_NOT_EXIST", "home not found");
        }
        return home;
    }

    private static JSONObject record(Cloud.Request r) throws CloudException {
        Object record = Store.get().settings.get("activator.token:" + r.required("token"));
        if (!(record instanceof JSONObject) || !r.user().getString("uid").equals(((JSONObject) record).getString("uid"))) {
            throw new CloudException("TOKEN_INVALID", "activation token not found");
        }
        return (JSONObject) record;
    }

    private static JSONObject bindByUuid(Cloud.Request r, String uuid, String mode) throws CloudException {
        String uid = r.user().getString("uid");
        long homeId = home(r, uid);
        JSONObject pairing = StandinDevices.pairing(uuid);
        if (pairing == null || !mode.equals(pairing.getString("mode"))) {
            throw new CloudException("DEVICE_NOT_FOUND", "no device with this id is waiting to be bound");
        }
        String devId = StandinDevices.bind(pairing, homeId, uid, null).getDevId();
        return Store.get().devices.get(devId);
    }

    /** The add-device page's level-3 item of a product. */
    private static JSONObject third(JSONObject product) {
        JSONObject item = new JSONObject();
        item.put("id", product.getString("id"));
        item.put("productId", product.getString("id"));
        item.put("name", product.getString("name"));
        item.put("icon", product.getString("icon"));
        item.put("category", product.getString("category"));
        item.put("enableLead", false);
        item.put("channel", product.getString("channel"));
        item.put("thirdPid", product.getString("thirdPid"));
        item.put("activatorDes", product.getString("activatorDes"));
        JSONArray modes = new JSONArray();
        JSONArray types = product.getJSONArray("linkModes");
        for (int i = 0; types != null && i < types.size(); i++) {
            JSONObject mode = new JSONObject();
            mode.put("linkMode", types.getIntValue(i));
            modes.add(mode);
        }
        item.put("linkModes", modes);
        return item;
    }

    /**
     * What a scanned device code tells the pairing flow: the level-3 item of the waiting device's
     * product (productSchemeData) and the gateways the home may need for it (wgList).
     */
    public static void putProductScheme(JSONObject data, String uuid) {
        JSONObject pairing = StandinDevices.pairing(uuid);
        JSONObject product = pairing == null ? null : Store.get().products.get(pairing.getString("productId"));
        if (product == null) {
            return;
        }
        data.put("productSchemeData", third(product));
        JSONArray gateways = new JSONArray();
        for (JSONObject one : Store.get().products.values()) {
            if ("Gateways".equals(one.getString("level1Name"))) {
                gateways.add(third(one));
            }
        }
        data.put("wgList", gateways);
    }

    /** Level-1 code of a category name (its letters, lower case). */
    private static String code(String name) {
        return name.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    /** The products listed under the level-1 code, as level-2 groups. */
    private static JSONArray level2(String levelOneCode) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject product : Store.get().products.values()) {
            if (product.getString("level1Name") == null || !code(product.getString("level1Name")).equals(levelOneCode)) {
                continue;
            }
            JSONObject group = groups.get(product.getString("level2Name"));
            if (group == null) {
                group = new JSONObject();
                group.put("level2Code", code(product.getString("level2Name")));
                group.put("name", product.getString("level2Name"));
                group.put("tagCode", code(product.getString("level2Name")));
                group.put("level3Items", new JSONArray());
                groups.put(product.getString("level2Name"), group);
            }
            group.getJSONArray("level3Items").add(third(product));
        }
        return new JSONArray(new ArrayList<Object>(groups.values()));
    }

    public static void register() {
        StandinDevices.install();
        Cloud.register("coli.aiot.category.scheme.level.one.list", r -> {
            r.user();
            Map<String, JSONObject> level1 = new LinkedHashMap<>();
            JSONArray gateways = new JSONArray();
            for (JSONObject product : Store.get().products.values()) {
                String name = product.getString("level1Name");
                if (name != null && !level1.containsKey(name)) {
                    JSONObject one = new JSONObject();
                    one.put("level1Code", code(name));
                    one.put("name", name);
                    one.put("type", 1);
                    level1.put(name, one);
                }
                if ("Gateways".equals(name)) {
                    gateways.add(third(product));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("level1List", new JSONArray(new ArrayList<Object>(level1.values())));
            answer.put("defaultLevel2List", level1.isEmpty() ? new JSONArray()
                    : level2(level1.values().iterator().next().getString("level1Code")));
            answer.put("defaultWglist", gateways);
            return answer;
        });
        Cloud.register("coli.aiot.category.scheme.sub.list", r -> {
            r.user();
            return level2(r.required("levelOneCode"));
        });
        Cloud.register("coli.aiot.product.scheme.third.detail", r -> {
            r.user();
            JSONObject product = Store.get().products.get(r.required("pid"));
            if (product == null) {
                throw new CloudException("PRODUCT_NOT_EXIST", "product not found");
            }
            return third(product);
        });
        Cloud.register("tuya.m.product.nerwork.search.lang.support", r -> true);
        Cloud.register("tuya.m.product.info.app.search", r -> {
            r.user();
            String key = r.param("searchKey") == null ? "" : r.param("searchKey").toLowerCase();
            int pageNo = Math.max(1, r.postData.getIntValue("pageNo"));
            int pageSize = r.postData.getIntValue("pageSize") <= 0 ? 20 : r.postData.getIntValue("pageSize");
            JSONArray all = new JSONArray();
            for (JSONObject product : Store.get().products.values()) {
                if (!key.isEmpty() && product.getString("name").toLowerCase().contains(key)) {
                    all.add(third(product));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("totalCount", all.size());
            answer.put("pageNo", pageNo);
            answer.put("datas", new JSONArray(all.subList(Math.min(all.size(), (pageNo - 1) * pageSize),
                    Math.min(all.size(), pageNo * pageSize))));
            return answer;
        });
        Cloud.register("tuya.m.device.token.create", r -> {
            String uid = r.user().getString("uid");
            JSONObject record = new JSONObject();
            record.put("region", "AY");
            record.put("token", random(8));
            record.put("secret", random(4));
            record.put("uid", uid);
            record.put("homeId", home(r, uid));
            record.put("expireTime", 600);
            record.put("devIds", new JSONArray());
            Store.get().settings.put("activator.token:" + record.getString("token"), record);
            JSONObject answer = new JSONObject();
            answer.put("region", record.get("region"));
            answer.put("token", record.get("token"));
            answer.put("secret", record.get("secret"));
            answer.put("expireTime", record.get("expireTime"));
            return answer;
        });
        Cloud.register("tuya.m.device.list.token", r -> {
            JSONObject record = record(r);
            JSONArray success = new JSONArray();
            for (Object id : record.getJSONArray("devIds")) {
                JSONObject dev = Store.get().devices.get(String.valueOf(id));
                if (dev != null) {
                    JSONObject item = new JSONObject();
                    item.put("id", dev.getString("devId"));
                    item.put("uuid", dev.getString("uuid"));
                    item.put("name", dev.getString("name"));
                    item.put("iconUrl", dev.getString("iconUrl"));
                    item.put("online", dev.getBooleanValue("isOnline"));
                    success.add(item);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("successDevices", success);
            answer.put("errorDevices", new JSONArray());
            return answer;
        });
        Cloud.register("tuya.m.device.token.reset", r -> {
            String uid = r.user().getString("uid");
            List<String> devIds = JSON.parseArray(JSON.toJSONString(r.postData.get("devIds")), String.class);
            for (String devId : devIds == null ? new JSONArray().toJavaList(String.class) : devIds) {
                JSONObject dev = Store.get().devices.get(devId);
                if (dev != null && uid.equals(dev.getString("uid"))) {
                    Store.get().devices.remove(devId);
                }
            }
            return true;
        });
        Cloud.register("coli.aiot.product.scheme.simple.detail", r -> {
            String productId = r.param("productId");
            if (productId == null || productId.isEmpty()) {
                JSONObject pairing = StandinDevices.pairing(r.param("uuid"));
                productId = pairing == null ? null : pairing.getString("productId");
            }
            JSONObject product = productId == null ? null : Store.get().products.get(productId);
            if (product == null) {
                throw new CloudException("PRODUCT_NOT_EXIST", "product not found");
            }
            JSONObject answer = new JSONObject();
            answer.put("productId", productId);
            answer.put("name", product.getString("name"));
            answer.put("icon", product.getString("icon"));
            answer.put("category", product.getString("category"));
            return answer;
        });
        Cloud.register("device.m.info.third.list", r -> {
            String uid = r.user().getString("uid");
            JSONObject answer = new JSONObject();
            List<String> devIds = JSON.parseArray(JSON.toJSONString(r.postData.get("devIds")), String.class);
            for (String devId : devIds == null ? new ArrayList<String>() : devIds) {
                JSONObject dev = Store.get().devices.get(devId);
                if (dev == null || !uid.equals(dev.getString("uid"))) {
                    continue;
                }
                JSONObject product = Store.get().products.get(dev.getString("productId"));
                JSONObject info = new JSONObject();
                info.put("name", product == null ? dev.getString("name") : product.getString("name"));
                info.put("customName", dev.getString("name"));
                info.put("icon", dev.getString("iconUrl"));
                info.put("devId", devId);
                answer.put(devId, info.toJSONString());
            }
            return answer;
        });
        // A partner (FT) product's id and type in the partner's SDK, by the category's third pid.
        Cloud.register("mi.product.m.type", r -> {
            r.user();
            for (JSONObject product : Store.get().products.values()) {
                if ("FT".equals(product.getString("channel")) && r.required("thirdPid").equals(product.getString("thirdPid"))) {
                    JSONObject answer = new JSONObject();
                    answer.put("productId", product.getString("thirdPid"));
                    answer.put("productType", product.getString("category"));
                    return answer;
                }
            }
            throw new CloudException("PRODUCT_NOT_EXIST", "no partner product " + r.required("thirdPid"));
        });
        // The design models of a home (its "designDrawings": designObjId, designObjName, roomId) that
        // each new device may be bound to; a model bound to another device is marked binded.
        Cloud.register("coli.house.health.to.bind.design.model", r -> {
            JSONObject home = memberHome(r, r.required("homeId"));
            JSONArray drawings = home.getJSONArray("designDrawings");
            JSONArray answer = new JSONArray();
            List<String> devIds = JSON.parseArray(JSON.toJSONString(r.postData.get("devIdList")), String.class);
            for (String devId : devIds == null ? new ArrayList<String>() : devIds) {
                JSONArray list = new JSONArray();
                for (int i = 0; drawings != null && i < drawings.size(); i++) {
                    JSONObject model = drawings.getJSONObject(i).clone();
                    model.put("binded", model.getString("devId") != null && !devId.equals(model.getString("devId")));
                    list.add(model);
                }
                JSONObject item = new JSONObject();
                item.put("devId", devId);
                item.put("needBindModel", !list.isEmpty());
                item.put("designDrawingList", list);
                answer.add(item);
            }
            return answer;
        });
        Cloud.register("coli.house.health.do.bind.design.model", r -> {
            JSONObject home = memberHome(r, r.required("homeId"));
            JSONArray drawings = home.getJSONArray("designDrawings");
            JSONArray refs = JSON.parseArray(JSON.toJSONString(r.postData.get("deviceModeRefList")));
            JSONArray success = new JSONArray();
            JSONArray fail = new JSONArray();
            for (int i = 0; refs != null && i < refs.size(); i++) {
                JSONObject ref = refs.getJSONObject(i);
                JSONObject model = null;
                for (int j = 0; drawings != null && j < drawings.size(); j++) {
                    if (drawings.getJSONObject(j).getString("designObjId").equals(ref.getString("designObjId"))) {
                        model = drawings.getJSONObject(j);
                    }
                }
                if (model == null || !Store.get().devices.containsKey(ref.getString("devId"))) {
                    fail.add(ref.getString("devId"));
                } else {
                    model.put("devId", ref.getString("devId"));
                    success.add(ref.getString("devId"));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("bindResult", fail.isEmpty() ? 1 : 0);
            answer.put("msg", fail.isEmpty() ? null : "design model not bound: " + fail);
            answer.put("successList", success);
            answer.put("failList", fail);
            return answer;
        });
        // The products that can join a gateway of the given product: a gateway takes the Zigbee (3)
        // and 433 MHz (9) sub-devices.
        Cloud.register("tuya.m.category.scheme.third.list", r -> {
            JSONArray answer = new JSONArray();
            String productId = r.param("productId");
            if (productId != null && !productId.isEmpty()) {
                // The level-3 item of one product (a sub-device's pairing guide).
                JSONObject product = Store.get().products.get(productId);
                if (product != null) {
                    answer.add(third(product));
                }
                return answer;
            }
            JSONObject gateway = Store.get().products.get(r.required("gatewayPid"));
            if (gateway == null || !"wg2".equals(gateway.getString("category"))) {
                return answer;
            }
            for (JSONObject product : Store.get().products.values()) {
                JSONArray modes = product.getJSONArray("linkModes");
                if (modes != null && (modes.contains(3) || modes.contains(9))) {
                    answer.add(third(product));
                }
            }
            return answer;
        });
        // A pairing-failure report: kept with the user's feedback (the feedback page lists it).
        Cloud.register("tuya.council.feedback.add", r -> {
            JSONObject input = JSON.parseObject(JSON.toJSONString(r.postData.get("jsonInput")));
            if (input == null) {
                throw new CloudException("PARAM_ILLEGAL", "jsonInput is missing");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("content", input.getString("content"));
            feedback.put("hdId", input.getString("hdId"));
            feedback.put("hdType", input.getIntValue("hdType"));
            Cloud.call("tuya.m.feedback.add", "1.0", feedback, new LinkedHashMap<>(), true);
            return "true";
        });
        // A partner's device renamed by its own id.
        Cloud.register("zh.m.third.device.rename", r -> {
            JSONObject dev = Store.get().devices.get(r.required("devId"));
            if (dev == null || !r.user().getString("uid").equals(dev.getString("uid"))) {
                throw new CloudException("DEVICE_NOT_FOUND", "device not found");
            }
            dev.put("name", r.required("name"));
            return true;
        });
        Cloud.register("tuya.m.nb.device.user.bind", r -> bindByUuid(r, r.required("hid"), "NB"));
        Cloud.register("tuya.m.device.user.bind", r -> {
            JSONObject dev = bindByUuid(r, r.required("devId"), "GPRS");
            JSONObject answer = new JSONObject();
            answer.put("devId", dev.getString("devId"));
            return answer;
        });
        // A virtual device of a product (a scanned virtual-device code: productId and token) joins the home.
        Cloud.register("s.m.dev.virtual.add", r -> {
            String uid = r.user().getString("uid");
            long homeId = home(r, uid);
            JSONObject product = Store.get().products.get(r.required("productId"));
            if (product == null) {
                throw new CloudException("PRODUCT_NOT_EXIST", "product not found");
            }
            JSONObject pairing = StandinDevices.pairing(StandinDevices.enterPairing(product.getString("id"), "VIRTUAL"));
            JSONObject answer = new JSONObject();
            answer.put("devId", StandinDevices.bind(pairing, homeId, uid, null).getDevId());
            return answer;
        });
        // The user's partner accounts (channel "ym", "lvmi" ...): a partner page's code is traded for the
        // partner's access token, kept on the user per channel (thirdTokens) as the user's authorisation
        // of that channel. The partner pages (YM/Lvmi bridges) and the common partner page
        // (ThirdDeviceBridge) ask under two names for the same token.
        Cloud.Handler createToken = r -> {
            JSONObject user = r.user();
            String uid = user.getString("uid");
            String channel = r.required("channel");
            String openId = PartnerCloud.redeem(channel, uid, r.param("authCode") == null ? r.param("code") : r.param("authCode"));
            if (openId == null) {
                throw new CloudException("AUTH_CODE_INVALID", "the authorisation code is not valid");
            }
            JSONObject token = new JSONObject();
            token.put("accessToken", channel + "-token-" + random(12));
            token.put("openId", openId);
            token.put("expiresIn", 7200);
            token.put("isAuth", true);
            token.put("refreshToken", channel + "-refresh-" + random(12));
            token.put("time", String.valueOf(System.currentTimeMillis()));
            token.put("infoValid", true);
            JSONObject tokens = user.getJSONObject("thirdTokens");
            if (tokens == null) {
                tokens = new JSONObject();
                user.put("thirdTokens", tokens);
            }
            tokens.put(channel, token);
            return token;
        };
        Cloud.register("zh.m.third.access.token.create", createToken);
        Cloud.register("zh.m.third.access.token", createToken);
        // A partner SDK's own authorisation (JD's AuthorizeManager) gives the code; the token is kept the same way.
        Cloud.register("token.m.third.get", createToken);
        Cloud.register("token.m.third.user.get", r -> {
            JSONObject tokens = r.user().getJSONObject("thirdTokens");
            if (tokens == null || tokens.getJSONObject(r.required("channel")) == null) {
                throw new CloudException("THIRD_NOT_AUTHORIZED", "no partner account is linked");
            }
            return tokens.getJSONObject(r.required("channel"));
        });
        // A token is expired once its lifetime from its time has passed, or when it is not the user's token of the channel.
        Cloud.register("token.m.third.isOverdue", r -> {
            JSONObject tokens = r.user().getJSONObject("thirdTokens");
            JSONObject token = tokens == null ? null : tokens.getJSONObject(r.required("channel"));
            JSONObject answer = new JSONObject();
            answer.put("isExpired", token == null || !token.getString("accessToken").equals(r.param("accessToken"))
                    || System.currentTimeMillis() > token.getLongValue("time") + token.getLongValue("expiresIn") * 1000);
            return answer;
        });
        // Unlinking the partner account: the user's token of the channel is dropped when it is the one given.
        Cloud.register("token.m.app.unbind", r -> {
            JSONObject tokens = r.user().getJSONObject("thirdTokens");
            JSONObject token = tokens == null ? null : tokens.getJSONObject(r.required("channel"));
            if (token == null || !token.getString("accessToken").equals(r.param("accessToken"))) {
                throw new CloudException("THIRD_NOT_AUTHORIZED", "no partner account is linked");
            }
            tokens.remove(r.required("channel"));
            JSONObject answer = new JSONObject();
            answer.put("isUnbind", true);
            return answer;
        });
        Cloud.register("zh.m.third.access.token.get", r -> {
            JSONObject tokens = r.user().getJSONObject("thirdTokens");
            Object token = tokens == null ? null : tokens.get(r.required("channel"));
            if (token instanceof JSONObject) {
                return token;
            }
            JSONObject none = new JSONObject();
            none.put("isAuth", false);
            return none;
        });
        Cloud.register("zh.m.third.device.unbind", r -> {
            JSONObject dev = Store.get().devices.get(r.required("devId"));
            if (dev == null || !r.user().getString("uid").equals(dev.getString("uid"))) {
                throw new CloudException("DEVICE_NOT_FOUND", "device not found");
            }
            Store.get().devices.remove(dev.getString("devId"));
            return true;
        });
        // The devices' control is handed to the partner app of the account with this mobile: kept on
        // each device of the user's (authorisedMobiles).
        Cloud.register("zh.m.third.device.authorize", r -> {
            String uid = r.user().getString("uid");
            JSONArray ids = r.postData.getJSONArray("devIds");
            if (ids == null || ids.isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "no device to authorise");
            }
            for (Object id : ids) {
                JSONObject dev = Store.get().devices.get(String.valueOf(id));
                if (dev == null || !uid.equals(dev.getString("uid"))) {
                    throw new CloudException("DEVICE_NOT_FOUND", "device not found");
                }
                JSONArray mobiles = dev.getJSONArray("authorisedMobiles");
                if (mobiles == null) {
                    mobiles = new JSONArray();
                    dev.put("authorisedMobiles", mobiles);
                }
                if (!mobiles.contains(r.required("mobile"))) {
                    mobiles.add(r.required("mobile"));
                }
            }
            return true;
        });
    }
}
