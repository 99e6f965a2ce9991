// Stand-in for the app cloud's start-up APIs (not part of the first commit): privacy-agreement version,
// experience mode, SMS whitelist, the app's common config and theme, start-up ads.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.Store;

public final class SplashApis {
    /** Read by the SDK stand-in's getCommonServices (service agreement and privacy links). */
    public static final String SDK_COMMON_CONFIG = "sdk.user.common.config";

    /**
     * The trial check answers as a licence server does: the trial has ended. No setting passes it; only a
     * test's own call changes the answer, for the runs behind it, until the cloud is reset.
     */
    private static volatile boolean trialEnded = true;

    private SplashApis() {
    }

    public static void answerTrialEnded(boolean ended) {
        trialEnded = ended;
    }

    public static void register() {
        final Map<String, Object> s = Store.get().settings;
        Cloud.register("coli.aiot.user.xhzj.privacy.agreement.version", r -> s.get("privacy.version"));
        Cloud.register("tuya.m.app.experience.get", r -> {
            JSONObject answer = new JSONObject();
            answer.put("experience", Boolean.TRUE.equals(s.get("experience.enabled")));
            answer.put("expire", trialEnded);
            return answer;
        });
        Cloud.register("tuya.m.user.mobile.sendcode.whitelist", r -> s.get("sms.whitelist"));
        Cloud.register("coli.aiot.app.unified.config.get", r -> {
            JSONObject answer = new JSONObject();
            answer.put("customerServicePhone", s.get("service.phone"));
            answer.put("privacyAgreementUrl", s.get("privacy.url"));
            answer.put("userAgreementUrl", s.get("agreement.url"));
            return answer;
        });
        Cloud.register(SDK_COMMON_CONFIG, r -> {
            JSONObject answer = new JSONObject();
            answer.put("service_url", s.get("agreement.url"));
            answer.put("privacy", s.get("privacy.url"));
            return answer;
        });
        Cloud.register("coli.aiot.theme.get", r -> {
            JSONObject answer = new JSONObject();
            answer.put("color", s.get("theme.color"));
            return answer;
        });
        // Start-up ads the cloud was given (settings "ads": a list); the first one for this home or for all.
        Cloud.register("coli.aiot.ad.appstartup.get", r -> {
            Object ads = s.get("ads");
            if (!(ads instanceof JSONArray)) {
                return null;
            }
            String homeId = r.param("homeId");
            for (Object o : (JSONArray) ads) {
                JSONObject ad = (JSONObject) o;
                String target = ad.getString("homeId");
                if (target == null || target.equals(homeId)) {
                    return ad;
                }
            }
            return null;
        });
    }
}
