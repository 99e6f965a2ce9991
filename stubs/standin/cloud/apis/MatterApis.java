// Stand-in for the app cloud's Matter APIs (not part of the first commit): each home's Matter fabric (its id,
// certificates and the app's node on it, made on first request), node ids for commissioned devices, the
// product check of a device's vendor/product id (a Tuya Matter product, or the generic product of third-party
// Matter devices), the activation of a third-party device into the home, the devices' fabric nodes, their
// access-control subjects and the passcodes that share a device to another fabric.
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.security.SecureRandom;
import java.util.Base64;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.devices.StandinDevices;

public final class MatterApis {
    /** The generic product third-party Matter devices are bound with. */
    public static final String THIRD_PARTY_PRODUCT = "standinmatter01";
    /** Vendor / product id of the stand-in plug when it ships as a Tuya Matter device. */
    public static final int TUYA_VID = 0x125D;
    public static final int TUYA_PLUG_PID = 0x0001;

    private static final SecureRandom RANDOM = new SecureRandom();

    private MatterApis() {
    }

    private static JSONObject home(Cloud.Request r) throws CloudException {
        String uid = r.user().getString("uid");
        String gid = r.param("gid");
        JSONObject home = gid == null ? null : Store.get().homes.get(Long.parseLong(gid));
        if (home == null || !Store.isMember(home, uid)) {
            throw new CloudException("HOME_NOT_EXIST", "home not found");
        }
        return home;
    }

    /** The home's fabric, made on first use: fabric id, the app's node id, root and intermediate certificates. */
    private static JSONObject fabric(JSONObject home) {
        JSONObject fabric = home.getJSONObject("matterFabric");
        if (fabric == null) {
            fabric = new JSONObject();
            fabric.put("fabricId", RANDOM.nextLong() & Long.MAX_VALUE);
            fabric.put("nodeId", 0x1000L + home.getLongValue("homeId"));
            fabric.put("rcac", certificate());
            fabric.put("icac", certificate());
            fabric.put("nextNodeId", 0x10000L);
            home.put("matterFabric", fabric);
        }
        return fabric;
    }

    /**
     * Each certificate is 64 random bytes in Base64, not a Matter operational certificate: it
     * carries no subject, public key or signature, so nothing that parses or verifies Matter
     * certificates can read the rcac or icac this stub hands out.
     */
    private static String certificate() {
        byte[] bytes = new byte[64];
        RANDOM.nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static void ensureProduct() {
        if (!Store.get().products.containsKey(THIRD_PARTY_PRODUCT)) {
            JSONObject product = new JSONObject();
            product.put("id", THIRD_PARTY_PRODUCT);
            product.put("name", "Matter Device");
            product.put("category", "matter");
            product.put("icon", "https://cloud.standin/icons/matter.png");
            JSONObject schemaInfo = new JSONObject();
            schemaInfo.put("schema", "[]");
            product.put("schemaInfo", schemaInfo);
            product.put("defaultDps", new JSONObject());
            Store.get().products.put(THIRD_PARTY_PRODUCT, product);
        }
    }

    /** A device of the user with its fabric node. */
    private static JSONObject device(Cloud.Request r, String devId) throws CloudException {
        JSONObject dev = devId == null ? null : Store.get().devices.get(devId);
        if (dev == null || !r.user().getString("uid").equals(dev.getString("uid"))) {
            throw new CloudException("DEVICE_NOT_EXIST", "device not found");
        }
        return dev;
    }

    public static void register() {
        Cloud.register("tuya.m.matter.product.info.check", r -> {
            r.user();
            int vid = Integer.parseInt(r.required("vid"));
            int pid = Integer.parseInt(r.required("pid"));
            JSONObject answer = new JSONObject();
            synchronized (Store.get()) {
                ensureProduct();
                if (vid == TUYA_VID && pid == TUYA_PLUG_PID) {
                    answer.put("productId", StandinDevices.PLUG);
                    answer.put("accessType", 2);
                } else {
                    answer.put("productId", THIRD_PARTY_PRODUCT);
                    answer.put("accessType", 1);
                }
            }
            return answer;
        });
        Cloud.register("tuya.m.matter.icac.issue", r -> {
            if (r.param("pubKey") == null || r.param("pubKey").isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "missing public key");
            }
            synchronized (Store.get()) {
                JSONObject fabric = fabric(home(r));
                JSONObject answer = new JSONObject();
                answer.put("fabricId", fabric.getLongValue("fabricId"));
                answer.put("nodeId", fabric.getLongValue("nodeId"));
                answer.put("rcac", fabric.getString("rcac"));
                answer.put("icac", fabric.getString("icac"));
                return answer;
            }
        });
        Cloud.register("tuya.m.matter.node.alloc", r -> {
            synchronized (Store.get()) {
                JSONObject fabric = fabric(home(r));
                long nodeId = fabric.getLongValue("nextNodeId");
                fabric.put("nextNodeId", nodeId + 1);
                JSONObject answer = new JSONObject();
                answer.put("nodeId", String.valueOf(nodeId));
                return answer;
            }
        });
        Cloud.register("tuya.m.matter.third.device.active", r -> {
            String uid = r.user().getString("uid");
            JSONObject home;
            JSONObject fabric;
            synchronized (Store.get()) {
                home = home(r);
                fabric = fabric(home);
                ensureProduct();
            }
            String productId = r.required("productId");
            long nodeId = Long.parseLong(r.required("nodeId"));
            JSONObject pairing = new JSONObject();
            pairing.put("uuid", "mtr-" + Long.toHexString(fabric.getLongValue("fabricId") & 0xFFFFFF) + Long.toHexString(nodeId));
            pairing.put("productId", productId);
            pairing.put("mac", "");
            DeviceBean bean = StandinDevices.bind(pairing, home.getLongValue("homeId"), uid, null);
            synchronized (Store.get()) {
                JSONObject dev = Store.get().devices.get(bean.getDevId());
                dev.put("accessType", 1);
                dev.put("matterFabricId", fabric.getLongValue("fabricId"));
                dev.put("matterNodeId", nodeId);
                dev.put("matterVendorId", r.param("vendorId"));
            }
            JSONObject answer = new JSONObject();
            answer.put("devId", bean.getDevId());
            return answer;
        });
        Cloud.register("tuya.m.matter.device.node.batch.get", r -> {
            JSONArray nodes = new JSONArray();
            JSONArray devIds = JSON.parseArray(JSON.toJSONString(r.postData.get("devIds")));
            synchronized (Store.get()) {
                for (int i = 0; devIds != null && i < devIds.size(); i++) {
                    JSONObject dev = device(r, devIds.getString(i));
                    if (dev.containsKey("matterNodeId")) {
                        JSONObject node = new JSONObject();
                        node.put("devId", dev.getString("devId"));
                        node.put("fabricId", dev.getLongValue("matterFabricId"));
                        node.put("nodeId", dev.getLongValue("matterNodeId"));
                        node.put("control", true);
                        nodes.add(node);
                    }
                }
            }
            return nodes;
        });
        Cloud.register("tuya.m.device.matter.acl.sync", r -> {
            synchronized (Store.get()) {
                JSONObject dev = device(r, r.required("devId"));
                JSONObject home = Store.get().homes.get(dev.getLongValue("homeId"));
                JSONArray subjects = new JSONArray();
                if (home != null) {
                    subjects.add(fabric(home).getLongValue("nodeId"));
                }
                return subjects;
            }
        });
        Cloud.register("tuya.m.device.matter.acl.report", r -> {
            synchronized (Store.get()) {
                JSONObject dev = device(r, r.required("devId"));
                dev.put("matterAcl", r.postData.get("subjects"));
            }
            return true;
        });
        Cloud.register("tuya.m.matter.derivation.passcode.get", r -> {
            synchronized (Store.get()) {
                JSONObject dev = device(r, r.required("devId"));
                JSONObject passcode = dev.getJSONObject("matterSharePasscode");
                if (passcode == null || "true".equals(r.param("forceRefresh"))) {
                    passcode = new JSONObject();
                    passcode.put("duration", 600);
                    passcode.put("iteration", 1000);
                    passcode.put("discriminator", RANDOM.nextInt(0x1000));
                    // The passcode is drawn from 1 to 99999997 with no further check, so values
                    // that the Matter specification forbids as setup passcodes, such as 11111111
                    // or 12345678, can be handed out.
                    passcode.put("passcode", 1 + RANDOM.nextInt(99999997));
                    dev.put("matterSharePasscode", passcode);
                }
                return passcode;
            }
        });
    }
}
