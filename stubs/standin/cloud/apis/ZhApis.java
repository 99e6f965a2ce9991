// Stand-in for the zh partner cloud's APIs (not part of the first commit), reached over HTTP through
// standin.cloud.CloudServer by the zh SDK (com/selvelio/zhsdk): device tokens for a home
// (/zh/v1.0/getDeviceToken), removing a zh device (/zh/v1.0/delDevice) and the user's MQTT account on
// the broker (/zh/v1.0/client/getMqtt); and, as an app API, the user's account on a partner platform
// (zh.m.third.account.get). Every call carries the user's session id in the header "sid";
// answers are {code, message, data}. A device that registers with a token (standin.devices.ZhDevices)
// joins the token's home with channel "zh", and the cloud tells the user on smart/zh/user/<uid>.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.MD5;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.LoopbackMqttBroker;
import standin.cloud.Store;
import unnamed.AesCipher;

public final class ZhApis {
    /** The AES key the zh SDK's MQTT service decrypts messages with. */
    static final byte[] MQTT_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    /** token -> {homeId, uid, uuid}. */
    private static final Map<String, JSONObject> TOKENS = new LinkedHashMap<>();

    static {
        Store.get().addResetListener(() -> {
            synchronized (TOKENS) {
                TOKENS.clear();
            }
        });
    }

    private ZhApis() {
    }

    public static void register() {
        Cloud.register("/zh/v1.0/getDeviceToken", r -> {
            JSONObject user = user(r);
            long homeId = home(r.param("homeId"), user.getString("uid"));
            String uuid = r.required("uuid");
            String token = "zh" + Long.toHexString(Store.get().nextId()) + UUID.randomUUID().toString().substring(0, 8);
            JSONObject record = new JSONObject();
            record.put("homeId", homeId);
            record.put("uid", user.getString("uid"));
            record.put("uuid", uuid);
            synchronized (TOKENS) {
                TOKENS.put(token, record);
            }
            return ok(token);
        });
        Cloud.register("/zh/v1.0/delDevice", r -> {
            JSONObject user = user(r);
            String devId = r.postData.getString("devId");
            JSONObject dev = devId == null ? null : Store.get().devices.get(devId);
            if (dev == null || !"zh".equals(dev.getString("channel"))) {
                return error("110404", "device not found");
            }
            home(String.valueOf(dev.getLongValue("homeId")), user.getString("uid"));
            Store.get().devices.remove(devId);
            return ok(Boolean.TRUE);
        });
        // the user's account on a partner platform (FamilyAuthorizeBusiness.getAccessAccountFromThirdPlatform)
        Cloud.register("zh.m.third.account.get", r -> {
            String platform = r.postData.getString("platform");
            if (platform == null || platform.isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "platform missing");
            }
            return platform.toLowerCase() + "_" + r.user().getString("uid");
        });
        Cloud.register("/zh/v1.0/client/getMqtt", r -> {
            JSONObject user = user(r);
            JSONObject config = LoopbackMqttBroker.config(user);
            JSONObject info = new JSONObject();
            info.put("mqttUrl", config.getString("mqttUrl"));
            info.put("port", config.getString("port"));
            info.put("username", user.getString("uid"));
            info.put("pwd", MD5.md5(config.getString("loginKey")).toLowerCase());
            return ok(info);
        });
    }

    private static JSONObject user(Cloud.Request r) throws CloudException {
        String sid = r.param("header:sid");
        if (sid == null || sid.isEmpty() || !sid.equals(Store.get().sid())) {
            throw new CloudException("USER_SESSION_INVALID", "session invalid");
        }
        return r.user();
    }

    private static long home(String homeId, String uid) throws CloudException {
        JSONObject home = null;
        try {
            home = Store.get().homes.get(Long.parseLong(homeId));
        } catch (NumberFormatException ignored) {
        }
        if (home == null || !Store.isMember(home, uid)) {
            throw new CloudException("HOME_NOT_FOUND", "home not found");
        }
        return home.getLongValue("homeId");
    }

    static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", "200");
        answer.put("message", "");
        answer.put("data", data);
        return answer;
    }

    static JSONObject error(String code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    /** The record of a token the cloud gave out, or null. */
    public static JSONObject token(String token) {
        synchronized (TOKENS) {
            return token == null ? null : TOKENS.get(token);
        }
    }

    /** The cloud tells the user (smart/zh/user/<uid>) in the zh MQTT message format: {v, data (AES), sign}. */
    public static void tell(String uid, JSONObject message) {
        try {
            JSONObject dto = new JSONObject();
            dto.put("v", 1);
            dto.put("data", new AesCipher("AES", MQTT_KEY).encrypt(message.toJSONString()));
            dto.put("sign", unnamed.HashUtils.hashString(message.toJSONString()));
            LoopbackMqttBroker.get().publish("smart/zh/user/" + uid, dto.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
