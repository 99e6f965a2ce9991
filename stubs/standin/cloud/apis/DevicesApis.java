// Stand-in for the app cloud's device-list APIs the home page sends (not part of the first commit):
// the client configuration, the device limit, the devices' product warnings of a home, and the home's
// energy-management entrance with the products it names.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class DevicesApis {
    /** How many devices a user may have when the cloud was told no other number. */
    static final int DEFAULT_ALLOW_MAX_NUM = 200;

    private DevicesApis() {
    }

    public static void register() {
        Cloud.register("tuya.m.client.conf.get", r -> {
            r.user();
            Object conf = Store.get().settings.get("client.conf");
            return conf instanceof JSONObject ? conf : new JSONObject();
        });
        Cloud.register("tuya.m.device.allow.maxNum", r -> {
            r.user();
            Object max = Store.get().settings.get("device.allowMaxNum");
            JSONObject answer = new JSONObject();
            answer.put("allowMaxNum", max instanceof Number ? ((Number) max).longValue() : DEFAULT_ALLOW_MAX_NUM);
            return answer;
        });
        Cloud.register("tuya.m.device.latest.product.warn.info", r -> {
            JSONObject home = home(r);
            JSONArray unread = new JSONArray();
            for (Object o : warnings(home)) {
                JSONObject warn = (JSONObject) o;
                if (!warn.getBooleanValue("read")) {
                    unread.add(warn);
                }
            }
            return unread;
        });
        Cloud.register("tuya.m.device.latest.product.warn.read", r -> {
            JSONObject home = home(r);
            String devId = r.required("devId");
            long warnId = Long.parseLong(r.required("latestProdWarnId"));
            for (Object o : warnings(home)) {
                JSONObject warn = (JSONObject) o;
                if (devId.equals(warn.getString("devId")) && warn.getLongValue("id") == warnId) {
                    warn.put("read", true);
                    return true;
                }
            }
            throw new CloudException("WARN_NOT_FOUND", "no such warning");
        });
        // The home's energy-management entrance: open while the home names the product of its
        // energy panel ("energyPid", set by whoever sets the home up).
        Cloud.register("tuya.m.smartenergy.common.isOpen", r -> {
            String uid = r.user().getString("uid");
            JSONObject home = Store.get().homes.get(Long.parseLong(r.required("ownerId")));
            if (home == null || !Store.isMember(home, uid)) {
                throw new CloudException("HOME_NOT_FOUND", "home not found");
            }
            String pid = home.getString("energyPid");
            JSONObject answer = new JSONObject();
            answer.put("isOpen", pid != null);
            answer.put("pid", pid);
            return answer;
        });
        // The products named in productIds (a JSON array), as the cloud keeps them.
        Cloud.register("tuya.m.device.ref.info.list", r -> {
            r.user();
            JSONArray answer = new JSONArray();
            for (Object id : JSONArray.parseArray(r.required("productIds"))) {
                JSONObject product = Store.get().products.get(String.valueOf(id));
                if (product != null) {
                    answer.add(product);
                }
            }
            return answer;
        });
    }

    /** The home named by gid, of which the session user is a member. */
    private static JSONObject home(Cloud.Request r) throws CloudException {
        String uid = r.user().getString("uid");
        String gid = r.param("gid");
        JSONObject home = gid == null ? null : Store.get().homes.get(Long.parseLong(gid));
        if (home == null || !Store.isMember(home, uid)) {
            throw new CloudException("HOME_NOT_FOUND", "home not found");
        }
        return home;
    }

    /** A home's product warnings: {id, devId, latestWarnTime, warnLevel, read}. */
    static JSONArray warnings(JSONObject home) {
        JSONArray list = home.getJSONArray("warnings");
        if (list == null) {
            list = new JSONArray();
            home.put("warnings", list);
        }
        return list;
    }
}
