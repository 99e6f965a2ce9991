// Stand-in for the cloud's side of adding a vendor ("ys") camera (not part of the first commit): which home
// has each of some partner devices ("zh.m.third.device.home": devId -> JSON text with its homeId, for the
// devices of that channel the cloud knows), and adding a camera by its label ("ys.device.m.add"): the
// camera must be online and the verification code its label's; it becomes a camera of the home, and the home's
// MQTT topic hears of the bound device (protocol 8).
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.devices.YsCameras;
import standin.devices.YsPairingCameras;

public final class YsPairingApis {
    private YsPairingApis() {
    }

    public static void register() {
        Cloud.register("zh.m.third.device.home", r -> {
            r.user();
            String channel = r.required("channel");
            JSONArray ids = r.postData.getJSONArray("devIds");
            JSONObject answer = new JSONObject();
            synchronized (Store.get()) {
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    JSONObject dev = Store.get().devices.get(ids.getString(i));
                    if (dev != null && channel.equals(dev.getString("channel"))) {
                        JSONObject info = new JSONObject();
                        info.put("homeId", String.valueOf(dev.getLongValue("homeId")));
                        answer.put(ids.getString(i), info.toJSONString());
                    }
                }
            }
            return answer.isEmpty() ? null : answer;
        });
        Cloud.register("ys.device.m.add", r -> {
            String uid = r.user().getString("uid");
            String serial = r.required("deviceSerial");
            long homeId = Long.parseLong(r.required("homeId"));
            JSONObject home = Store.get().homes.get(homeId);
            if (home == null || !Store.isMember(home, uid)) {
                throw new CloudException("HOME_NOT_FOUND", "home not found");
            }
            JSONObject camera = YsPairingCameras.camera(serial);
            if (camera == null || !camera.getBooleanValue("online")) {
                throw new CloudException("20007", "the camera is not online");
            }
            if (!camera.getString("verifyCode").equals(r.param("validateCode"))) {
                throw new CloudException("20010", "wrong verification code");
            }
            YsCameras.add(homeId, serial, camera.getString("model") + " " + serial, uid, camera.getString("verifyCode"), null);
            YsPairingCameras.added(serial);
            PartnerDeviceApis.bound(homeId, serial, YsCameras.CHANNEL);
            return serial;
        });
    }
}
