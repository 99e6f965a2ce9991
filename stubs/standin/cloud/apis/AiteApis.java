// Stand-in for the cloud's intercom ("aite") authorisation API (not part of the first commit): a home
// panel gets a one-time QR code for its talk id (standin.devices.IntercomPanels); a member of a home who
// scans it confirms it (cop.m.user.oauth.qrcode.confirm, with the home and the talk id): the panel is
// then the home's intercom (kept on the home as "intercomId"). A code the cloud did not give out, or one
// already used, is refused. The intercom member API (cop.m.user.intercom.member) gives each user a talk id
// and, for a home, the panel bound to it.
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
        Cloud.register("cop.m.user.intercom.member", AiteApis::member);
    }

    /** The user's intercom member (talk) id, given once; with homeId also the home's bound panel (intercomId). */
    private static Object member(Cloud.Request r) throws CloudException {
        JSONObject user = r.user();
        if (user.getString("intercomMemberId") == null) {
            user.put("intercomMemberId", "m" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        }
        JSONObject answer = new JSONObject();
        answer.put("memberId", user.getString("intercomMemberId"));
        answer.put("name", user.getString("nickName"));
        if (r.param("homeId") != null) {
            JSONObject home = Store.get().homes.get(Long.parseLong(r.param("homeId")));
            if (home == null || !Store.isMember(home, user.getString("uid"))) {
                throw new CloudException("HOME_NOT_EXIST", "The home does not exist");
            }
            if (home.getString("intercomId") == null) {
                throw new CloudException("INTERCOM_NOT_BOUND", "The home has no intercom panel");
            }
            answer.put("intercomId", home.getString("intercomId"));
        }
        return answer;
    }
}
