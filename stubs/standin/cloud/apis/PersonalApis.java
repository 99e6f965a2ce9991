// Stand-in for the app cloud's personal-center APIs (not part of the first commit): profile changes, time
// zones, privacy switches and export requests, third-party services, app version, developer mode,
// gateway reset, feedback conversations, home authorisation for third parties, log records.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class PersonalApis {

    /** The time zones the cloud offers (id -> name shown). */
    static final Map<String, String> TIME_ZONES = new LinkedHashMap<>();

    static {
        TIME_ZONES.put("Asia/Shanghai", "(GMT+08:00) Beijing");
        TIME_ZONES.put("Asia/Tokyo", "(GMT+09:00) Tokyo");
        TIME_ZONES.put("Europe/London", "(GMT+00:00) London");
        TIME_ZONES.put("Europe/Berlin", "(GMT+01:00) Berlin");
        TIME_ZONES.put("America/New_York", "(GMT-05:00) New York");
    }

    public static final int FEEDBACK_LIMIT = 300;

    private PersonalApis() {
    }

    /** Amazon's word to the cloud that the user disabled the skill in the Alexa app: the account is no longer linked. */
    public static void alexaSkillDisabled(String uid) {
        synchronized (Store.get()) {
            JSONObject user = Store.get().users.get(uid);
            if (user != null) {
                user.put("alexaLinked", false);
            }
        }
    }

    public static void register() {
        // profile: nickname / sex / real name (3.2), avatar (3.1: an uploaded picture's file name; answers its address)
        Cloud.register("tuya.m.user.update", r -> {
            JSONObject user = r.user();
            if (r.postData.containsKey("headImg")) {
                String headImg = r.required("headImg");
                String address = standin.cloud.StorageHost.base() + "avatar/" + user.getString("uid") + "/" + headImg;
                if (!OssApis.objects().containsKey(address)) {
                    throw new CloudException("FILE_NOT_EXIST", "the avatar picture was not uploaded");
                }
                user.put("headPic", address);
                return address;
            }
            if (r.postData.containsKey("nickname")) {
                String nickname = nonEmpty(r.param("nickname"), "nickname");
                user.put("nickname", nickname);
                user.put("nickName", nickname);
            }
            if (r.postData.containsKey("realName")) {
                user.put("realName", nonEmpty(r.param("realName"), "realName"));
            }
            if (r.postData.containsKey("sex")) {
                int sex = r.postData.getIntValue("sex");
                if (sex < 0 || sex > 2) {
                    throw new CloudException("PARAM_ILLEGAL", "sex must be 0, 1 or 2");
                }
                user.put("sex", sex);
            }
            return true;
        });
        Cloud.register("tuya.m.timezone.list", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> zone : TIME_ZONES.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("timezoneId", zone.getKey());
                item.put("display", zone.getValue());
                list.add(item);
            }
            return list;
        });
        Cloud.register("tuya.m.user.timezone.update", r -> {
            JSONObject user = r.user();
            String id = r.required("timezoneId");
            if (!TIME_ZONES.containsKey(id)) {
                throw new CloudException("PARAM_ILLEGAL", "unknown time zone " + id);
            }
            user.put("timezoneId", id);
            return true;
        });

        // privacy: personalised recommendations and data analysis (1 on, 0 off), personal-info export
        Cloud.register("coli.aiot.msgpush.personalized.setting", r -> {
            r.user().put("personalized", switchValue(r, "personalized"));
            return true;
        });
        Cloud.register("coli.aiot.msgpush.dataanalysis.setting", r -> {
            r.user().put("dataAnalysis", switchValue(r, "dataAnalysis"));
            return true;
        });
        Cloud.register("coli.aiot.user.privacy.record.add", r -> {
            JSONObject user = r.user();
            String email = r.required("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new CloudException("EMAIL_ILLEGAL", "not an email address");
            }
            list(user, "privacyExports").add(email);
            return true;
        });

        // third-party services shown on the personal page (the cloud's configured list)
        Cloud.register("tuya.m.app.third.party.info", r -> {
            r.user();
            Object list = Store.get().settings.get("third.party.integrations");
            return list == null ? new JSONArray() : list;
        });
        Cloud.register("coli.aiot.third.service.get", r -> {
            r.user();
            Object label = Store.get().settings.get("third.service.label");
            return label == null ? "" : String.valueOf(label);
        });

        // about: newest app version (empty when none is published), developer mode, gateway reset
        Cloud.register("tuya.m.app.version.upgrade", r -> {
            Object latest = Store.get().settings.get("app.latest");
            return latest == null ? new JSONObject() : latest;
        });
        Cloud.register("coli.aiot.developer.model.login", r -> {
            JSONObject user = r.user();
            String password = r.required("password");
            if (!password.equals(user.getString("password"))) {
                throw new CloudException("USER_PASSWD_WRONG", "wrong password");
            }
            user.put("developerMode", true);
            JSONObject answer = new JSONObject();
            answer.put("username", user.getString("username"));
            answer.put("sid", Store.get().sid());
            answer.put("developerToken", "dev" + Store.get().nextId());
            answer.put("expireIn", String.valueOf(System.currentTimeMillis() + 60L * 60 * 1000));
            return answer;
        });
        Cloud.register("coli.aiot.developer.model.logout", r -> {
            r.user().put("developerMode", false);
            return "true";
        });
        Cloud.register("scene.m.refresh.device", r -> {
            JSONObject home = homeOf(r, r.required("homeId"));
            home.put("gatewayResetAt", System.currentTimeMillis());
            return true;
        });
        Cloud.register("coli.aiot.health.data.clear", r -> {
            r.user().remove("healthData");
            return true;
        });
        // the test string package of a language bucket (uploaded by translators: an object of the
        // cloud's storage whose address the cloud keeps under "languagePackage.<bucket>")
        Cloud.register("tuya.m.language.debug", r -> {
            r.user();
            Object address = Store.get().settings.get("languagePackage." + r.param("languageBucket"));
            JSONObject result = new JSONObject();
            result.put("fileUrl", address == null ? "" : String.valueOf(address));
            return result;
        });
        Cloud.register("cop.m.hades.storage.app.log", r -> {
            list(r.user(), "appLogs").add(r.required("uploadFileName"));
            return true;
        });

        // homes authorised for third-party services
        Cloud.register("coli.aiot.family.authorize.query", r -> {
            JSONObject user = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject home : Store.get().homesOf(user.getString("uid"))) {
                JSONObject item = new JSONObject();
                item.put("homeId", String.valueOf(home.getLongValue("homeId")));
                item.put("homeName", home.getString("name"));
                item.put("authStatus", home.getBooleanValue("authorized"));
                item.put("constructionState", home.getIntValue("constructionState"));
                list.add(item);
            }
            return list;
        });
        Cloud.register("coli.aiot.family.authorize.change", r -> {
            JSONObject home = homeOf(r, r.required("homeId"));
            home.put("authorized", Boolean.parseBoolean(r.required("status")));
            return true;
        });
        Cloud.register("coli.aiot.home.isCommunityRoom", r -> homeOf(r, r.required("homeId")).getBooleanValue("community"));

        // Google Assistant linking: whether the account is linked, the Google app's deep link, codes
        Cloud.register("tuya.proxy.login.link.getGoogleLinkInfo", r -> {
            JSONObject user = r.user();
            Object link = Store.get().settings.get("google.dplink");
            JSONObject answer = new JSONObject();
            answer.put("bind", user.getBooleanValue("googleLinked"));
            answer.put("skillName", Store.get().settings.get("google.skill"));
            answer.put("linkUrl", link);
            answer.put("supportDeepLink", link != null);
            return answer;
        });
        Cloud.register("tuya.proxy.bind.status.check", r -> {
            JSONObject user = r.user();
            JSONObject answer = new JSONObject();
            answer.put("bind", user.getBooleanValue("googleLinked"));
            answer.put("skillName", Store.get().settings.get("google.skill"));
            return answer;
        });
        Cloud.register("tuya.proxy.authorization.code.generate", r -> {
            JSONObject user = r.user();
            String code = "ac" + Store.get().nextId();
            user.put("googleAuthCode", code);
            JSONObject answer = new JSONObject();
            answer.put("authCode", code);
            return answer;
        });

        // Alexa linking: the account's state, authorisation codes for the Alexa app, linking with a code
        Cloud.register("tuya.proxy.amazon.getAccountInfo", r -> {
            JSONObject user = r.user();
            JSONObject answer = new JSONObject();
            answer.put("binding", user.getBooleanValue("alexaLinked"));
            answer.put("appAccountLink", Boolean.TRUE.equals(Store.get().settings.get("alexa.appLink")));
            JSONObject dto = new JSONObject();
            dto.put("skillName", Store.get().settings.get("alexa.skill"));
            answer.put("amazonAccountLinkDTO", dto);
            return answer;
        });
        Cloud.register("tuya.proxy.login.link.getOauth2ResponseUri", r -> {
            JSONObject user = r.user();
            String redirectUri = r.required("redirectUri");
            String code = "az" + Store.get().nextId();
            user.put("alexaAuthCode", code);
            JSONObject answer = new JSONObject();
            answer.put("responseUri", redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code
                    + "&state=" + (r.param("state") == null ? "" : r.param("state")));
            return answer;
        });
        Cloud.register("tuya.proxy.amazon.bindingAlexaAccount", r -> {
            JSONObject user = r.user();
            r.required("amazonCode");
            user.put("alexaLinked", true);
            JSONObject answer = new JSONObject();
            answer.put("success", true);
            answer.put("skillName", Store.get().settings.get("alexa.skill"));
            return answer;
        });
        Cloud.register("tuya.proxy.amazon.obtainAmazonUrl", r -> {
            r.user();
            JSONObject answer = new JSONObject();
            answer.put("url", Store.get().settings.get("alexa.url"));
            return answer;
        });
        Cloud.register("tuya.m.app.skill.tip", r -> {
            r.user();
            JSONObject answer = new JSONObject();
            answer.put("type", "Alexa");
            answer.put("support", Boolean.TRUE.equals(Store.get().settings.get("alexa.skillTip")));
            return answer;
        });

        // feedback: topics (the app and the user's devices), send, conversations, messages, unread replies
        Cloud.register("tuya.m.feedback.type.list", r -> {
            JSONObject user = r.user();
            JSONArray groups = new JSONArray();
            JSONArray app = new JSONArray();
            app.add(topic("App", "app", 0));
            groups.add(group("About the app", app));
            JSONArray devices = new JSONArray();
            for (JSONObject home : Store.get().homesOf(user.getString("uid"))) {
                for (JSONObject dev : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
                    devices.add(topic(dev.getString("name"), dev.getString("devId"), 1));
                }
            }
            groups.add(group("About a device", devices));
            return groups;
        });
        Cloud.register("tuya.m.feedback.add", r -> addFeedback(r));
        Cloud.register("tuya.m.feedback.config.add", r -> {
            addFeedback(r);
            return "true";
        });
        Cloud.register("tuya.m.feedback.talk.list", r -> {
            Map<String, JSONObject> talks = new LinkedHashMap<>();
            for (Object o : list(r.user(), "feedback")) {
                JSONObject msg = (JSONObject) o;
                String key = msg.getString("hdId") + "|" + msg.getIntValue("hdType");
                JSONObject talk = new JSONObject();
                talk.put("title", msg.getString("title"));
                talk.put("hdId", msg.getString("hdId"));
                talk.put("hdType", msg.getIntValue("hdType"));
                talk.put("content", msg.getString("content"));
                talk.put("ctime", msg.getLongValue("ctime"));
                talks.remove(key);
                talks.put(key, talk);
            }
            JSONArray answer = new JSONArray();
            answer.addAll(talks.values());
            java.util.Collections.reverse(answer);
            return answer;
        });
        Cloud.register("tuya.m.feedback.msg.list", r -> {
            String hdId = r.param("hdId");
            int hdType = r.postData.getIntValue("hdType");
            int startTime = r.postData.getIntValue("startTime");
            JSONArray list = new JSONArray();
            int lastTime = startTime;
            for (Object o : list(r.user(), "feedback")) {
                JSONObject msg = (JSONObject) o;
                if (String.valueOf(msg.getString("hdId")).equals(String.valueOf(hdId)) && msg.getIntValue("hdType") == hdType
                        && msg.getIntValue("ctime") > startTime) {
                    list.add(msg);
                    lastTime = Math.max(lastTime, msg.getIntValue("ctime"));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            answer.put("lastTime", lastTime);
            return answer;
        });
        Cloud.register("tuya.m.feedback.unread.count", r -> {
            int unread = 0;
            for (Object o : list(r.user(), "feedback")) {
                JSONObject msg = (JSONObject) o;
                if (msg.getIntValue("type") == 1 && !msg.getBooleanValue("read")) {
                    unread++;
                }
            }
            return unread;
        });
    }

    private static JSONObject addFeedback(Cloud.Request r) throws CloudException {
        JSONObject user = r.user();
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "feedback is empty");
        }
        if (content.length() > FEEDBACK_LIMIT) {
            throw new CloudException("PARAM_ILLEGAL", "feedback is too long");
        }
        String hdId = r.param("hdId");
        int hdType = r.postData.getIntValue("hdType");
        JSONObject msg = new JSONObject();
        msg.put("id", Store.get().nextId());
        msg.put("hdId", hdId);
        msg.put("hdType", hdType);
        msg.put("title", topicTitle(user, hdId, hdType));
        msg.put("content", content);
        msg.put("contact", r.param("contact"));
        msg.put("type", 0);
        int now = (int) (System.currentTimeMillis() / 1000);
        JSONArray feedback = list(user, "feedback");
        if (!feedback.isEmpty()) {
            now = Math.max(now, ((JSONObject) feedback.get(feedback.size() - 1)).getIntValue("ctime") + 1);
        }
        msg.put("ctime", now);
        feedback.add(msg);
        return msg;
    }

    private static String topicTitle(JSONObject user, String hdId, int hdType) {
        if (hdType == 1 && hdId != null) {
            JSONObject dev = Store.get().devices.get(hdId);
            if (dev != null) {
                return dev.getString("name");
            }
        }
        return "App";
    }

    private static JSONObject topic(String title, String hdId, int hdType) {
        JSONObject topic = new JSONObject();
        topic.put("title", title);
        topic.put("hdId", hdId);
        topic.put("hdType", hdType);
        return topic;
    }

    private static JSONObject group(String type, JSONArray list) {
        JSONObject group = new JSONObject();
        group.put("type", type);
        group.put("list", list);
        return group;
    }

    private static String nonEmpty(String value, String name) throws CloudException {
        if (value == null || value.trim().isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", name + " is empty");
        }
        return value.trim();
    }

    private static int switchValue(Cloud.Request r, String key) throws CloudException {
        int value = r.postData.getIntValue(key);
        if (value != 0 && value != 1) {
            throw new CloudException("PARAM_ILLEGAL", key + " must be 0 or 1");
        }
        return value;
    }

    private static JSONArray list(JSONObject owner, String key) {
        JSONArray list = owner.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            owner.put(key, list);
        }
        return list;
    }

    private static JSONObject homeOf(Cloud.Request r, String homeId) throws CloudException {
        JSONObject user = r.user();
        JSONObject home;
        try {
            home = Store.get().homes.get(Long.parseLong(homeId));
        } catch (NumberFormatException e) {
            home = null;
        }
        if (home == null || !Store.isMember(home, user.getString("uid"))) {
            throw new CloudException("HOME_NOT_EXIST", "no such home");
        }
        return home;
    }
}
