// Stand-in for the app cloud's device-activation APIs (not part of the first commit): activation tokens
// (what a device registering with a token binds to), the devices a token has bound, product info for
// found devices, binds by uuid (GPRS / NB devices) and resets after a failed pairing.
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.devices.StandinDevices;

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

    public static void register() {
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
        Cloud.register("tuya.m.nb.device.user.bind", r -> bindByUuid(r, r.required("hid"), "NB"));
        Cloud.register("tuya.m.device.user.bind", r -> {
            JSONObject dev = bindByUuid(r, r.required("devId"), "GPRS");
            JSONObject answer = new JSONObject();
            answer.put("devId", dev.getString("devId"));
            return answer;
        });
    }
}
