// Stand-in for the cloud's intercom ("aite") authorisation API (not part of the first commit): a home
// panel gets a one-time QR code for its talk id (standin.devices.IntercomPanels); a member of a home who
// scans it confirms it (cop.m.user.oauth.qrcode.confirm, with the home and the talk id): the panel is
// then the home's intercom (kept on the home as "intercomId"). A code the cloud did not give out, or one
// already used, is refused.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class AiteApis {
    private static final String QR = "intercomQr.";

    private AiteApis() {
    }

    /** A fresh authorisation code for the panel of talkId (gateway gwId); call with the store locked. */
    public static String issueQrCode(String talkId, String gwId) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JSONObject panel = new JSONObject();
        panel.put("talkId", talkId);
        panel.put("gwId", gwId);
        Store.get().settings.put(QR + code, panel);
        return code;
    }

    public static void register() {
        Cloud.register("cop.m.user.oauth.qrcode.confirm", r -> {
            String uid = r.user().getString("uid");
            JSONObject home = Store.get().homes.get(Long.parseLong(r.required("homeId")));
            if (home == null || !Store.isMember(home, uid)) {
                throw new CloudException("HOME_NOT_EXIST", "The home does not exist");
            }
            Object panel = Store.get().settings.get(QR + r.required("qrcode"));
            if (!(panel instanceof JSONObject)
                    || !((JSONObject) panel).getString("talkId").equals(r.param("intercomId"))) {
                throw new CloudException("QRCODE_INVALID", "The QR code is invalid or has expired");
            }
            Store.get().settings.remove(QR + r.required("qrcode"));
            home.put("intercomId", ((JSONObject) panel).getString("talkId"));
            return true;
        });
    }
}
