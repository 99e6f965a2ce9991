// Stand-in for the vendor ("ys", yingshi) camera cloud's APIs that the app reaches through its own cloud
// (not part of the first commit): the user's camera account and its access tokens (the token the camera
// SDK stand-in com.videogo accepts), a camera's verification code, battery and name, and its settings kept on the
// stand-in camera (standin.cloud.devices.YsCameras): arming, person/frame detection, human tracking,
// motion sensitivity, privacy mode and the picture flip. Flags come and go as the strings "1"/"0" and
// answers as "true"/"false", the way the app's YsDeviceBusiness sends and reads them.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.devices.YsCameras;

public final class YsCameraApis {
    private YsCameraApis() {
    }

    public static void register() {
        // The user's camera account (one per user), with a fresh token.
        Cloud.register("ys.account.register", r -> {
            String uid = r.user().getString("uid");
            r.required("homeId");
            return token(uid, "ys-" + uid);
        });
        // A new token for the user's own camera account.
        Cloud.register("ys.account.token.m.get", r -> {
            String uid = r.user().getString("uid");
            String accountId = r.required("accountId");
            if (!accountId.equals("ys-" + uid)) {
                throw new CloudException("YS_ACCOUNT_NOT_FOUND", "camera account not found");
            }
            return token(uid, accountId);
        });
        // Whether the user may use the camera of this serial: "false" when it is bound to someone else.
        Cloud.register("ys.device.m.right", r -> {
            String uid = r.user().getString("uid");
            JSONObject dev = Store.get().devices.get(r.required("deviceSerial"));
            if (dev == null || dev.getJSONObject("ys") == null) {
                return "true";
            }
            JSONObject home = Store.get().homes.get(dev.getLongValue("homeId"));
            return String.valueOf(uid.equals(dev.getString("uid")) || home != null && Store.isMember(home, uid));
        });
        Cloud.register("ys.device.m.valid.code", r -> {
            JSONObject ys = camera(r);
            JSONObject answer = new JSONObject();
            answer.put("validateCode", ys.getString("verifyCode"));
            answer.put("deviceSerial", r.required("devId"));
            return answer;
        });
        Cloud.register("ys.device.m.power", r -> camera(r).getIntValue("battery"));
        Cloud.register("ys.device.m.rename", r -> {
            camera(r);
            Store.get().devices.get(r.required("devId")).put("name", r.required("name"));
            standin.cloud.sdk.SdkDevices.INSTANCE.infoChanged(r.required("devId"));
            return "true";
        });
        Cloud.register("ys.device.m.defence", r -> {
            JSONObject ys = online(r);
            if (ys.getBooleanValue("privacy")) {
                throw new CloudException("YS_PRIVACY_MODE", "the camera is in privacy mode");
            }
            ys.put("defence", "1".equals(r.required("isDefence")) ? 1 : 0);
            return "true";
        });
        Cloud.register("ys.device.m.intelligence.detection.status", r -> camera(r).getString("detection"));
        Cloud.register("ys.device.m.set.intelligence.detection", r -> {
            JSONObject ys = online(r);
            if (ys.getIntValue("defence") != 1) {
                return "false";
            }
            ys.put("detection", String.valueOf("1".equals(r.required("enable"))));
            return "true";
        });
        Cloud.register("ys.device.m.human.track", r -> String.valueOf(camera(r).getBooleanValue("humanTrack")));
        Cloud.register("ys.device.m.set.human.track", r -> {
            online(r).put("humanTrack", "1".equals(r.required("enable")));
            return "true";
        });
        Cloud.register("ys.device.m.algorithm.config", r -> camera(r).getString("sensitivity"));
        // Motion sensitivity 1-6.
        Cloud.register("ys.device.m.set.algorithm.config", r -> {
            JSONObject ys = online(r);
            int value;
            try {
                value = Integer.parseInt(r.required("value"));
            } catch (NumberFormatException e) {
                throw new CloudException("PARAM_ILLEGAL", "sensitivity is a number");
            }
            if (value < 1 || value > 6) {
                throw new CloudException("PARAM_ILLEGAL", "sensitivity is 1 to 6");
            }
            ys.put("sensitivity", String.valueOf(value));
            return String.valueOf(value);
        });
        Cloud.register("ys.device.m.scene.switch.status", r -> String.valueOf(camera(r).getBooleanValue("privacy")));
        // Privacy mode on disarms the camera.
        Cloud.register("ys.device.m.set.scene.switch", r -> {
            JSONObject ys = online(r);
            boolean on = "1".equals(r.required("enable"));
            ys.put("privacy", on);
            if (on) {
                ys.put("defence", 0);
            }
            return "true";
        });
        // Command "2" flips the picture (counted on the camera).
        Cloud.register("ys.device.m.ptz.mirror", r -> {
            JSONObject ys = online(r);
            if (!"2".equals(r.required("command"))) {
                throw new CloudException("PARAM_ILLEGAL", "unknown mirror command");
            }
            ys.put("flips", ys.getIntValue("flips") + 1);
            return "true";
        });
    }

    private static JSONObject token(String uid, String accountId) {
        String token = "at." + UUID.randomUUID();
        Store.get().settings.put("ysToken:" + token, uid);
        JSONObject answer = new JSONObject();
        answer.put("accessToken", token);
        answer.put("accountId", accountId);
        answer.put("expireTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        return answer;
    }

    /** The user's vendor camera named by devId (its serial). */
    private static JSONObject camera(Cloud.Request r) throws CloudException {
        JSONObject dev = PanelApis.device(r, r.required("devId"));
        JSONObject ys = dev.getJSONObject("ys");
        if (ys == null) {
            throw new CloudException("DEVICE_NOT_FOUND", "not a vendor camera");
        }
        return ys;
    }

    private static JSONObject online(Cloud.Request r) throws CloudException {
        JSONObject ys = camera(r);
        if (ys.getIntValue("status") != 1) {
            throw new CloudException("DEVICE_OFFLINE", "the camera is offline");
        }
        return ys;
    }

    /** The user a camera token was given to, or null. */
    public static String tokenUser(String token) {
        Object uid = Store.get().settings.get("ysToken:" + token);
        return uid == null ? null : uid.toString();
    }
}
