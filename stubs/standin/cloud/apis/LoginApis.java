// Stand-in for the app cloud's APIs of the login area that UserApis does not answer (not part of the
// first commit): SMS-code login, the country list, notices to accept, QR-code login, login verification
// and authorised apps. Works on the cloud stand-in's store, with UserApis' accounts and codes.
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class LoginApis {

    /** Countries the cloud serves: abbreviation, phone code, English name, Chinese name. */
    static final String[][] COUNTRIES = {
            {"CN", "86", "China", "中国"},
            {"US", "1", "United States", "美国"},
            {"CA", "1", "Canada", "加拿大"},
            {"GB", "44", "United Kingdom", "英国"},
            {"DE", "49", "Germany", "德国"},
            {"FR", "33", "France", "法国"},
            {"JP", "81", "Japan", "日本"},
            {"KR", "82", "South Korea", "韩国"},
            {"IN", "91", "India", "印度"},
            {"AU", "61", "Australia", "澳大利亚"},
            {"BR", "55", "Brazil", "巴西"},
            {"SG", "65", "Singapore", "新加坡"},
    };

    /** Settings keys (Store.settings) of this file. */
    public static final String KEY_NOTICES = "login.notices";
    public static final String KEY_QR_TOKENS = "login.qrTokens";

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginApis() {
    }

    public static void register() {
        // The tenant offers login verification (MFA): every account's settings say so.
        Store.get().addSessionChangeListener(new Runnable() {
            @Override
            public void run() {
                JSONObject user = Store.get().sessionUser();
                if (user != null) {
                    mfa(user);
                }
            }
        });
        Cloud.register("coli.aiot.user.mobile.code.login", r -> {
            String account = r.required("mobile");
            JSONObject user = Store.get().findUser(r.param("countryCode"), account);
            if (user == null) {
                throw new CloudException("USER_NOT_EXISTS", "account does not exist");
            }
            useCode(account, r.param("code"));
            return session(user);
        });
        // country list
        Cloud.register("tuya.m.country.list", r -> {
            JSONArray list = new JSONArray();
            for (String[] c : COUNTRIES) {
                JSONObject item = new JSONObject();
                item.put("abbr", c[0]);
                item.put("code", c[1]);
                item.put("name", c[2]);
                item.put("chinese", c[3]);
                item.put("pinyin", c[2]);
                list.add(item);
            }
            return list;
        });
        // notices the user must accept; published by the operator (tuya.m.notice.publish)
        Cloud.register("tuya.m.notice.new.get", r -> {
            r.user();
            for (Object o : notices()) {
                JSONObject notice = (JSONObject) o;
                JSONArray confirmed = notice.getJSONArray("confirmedBy");
                if (confirmed == null || !confirmed.contains(r.uid)) {
                    JSONObject copy = new JSONObject(new HashMap<>(notice));
                    copy.remove("confirmedBy");
                    return copy;
                }
            }
            return null;
        });
        Cloud.register("tuya.m.notice.user.confirm", r -> {
            r.user();
            long id = Long.parseLong(r.required("noticeId"));
            for (Object o : notices()) {
                JSONObject notice = (JSONObject) o;
                if (notice.getLongValue("id") == id) {
                    JSONArray confirmed = notice.getJSONArray("confirmedBy");
                    if (confirmed == null) {
                        confirmed = new JSONArray();
                        notice.put("confirmedBy", confirmed);
                    }
                    if (!confirmed.contains(r.uid)) {
                        confirmed.add(r.uid);
                    }
                    return Boolean.TRUE;
                }
            }
            throw new CloudException("NOTICE_NOT_EXISTS", "The notice does not exist");
        });
        Cloud.register("tuya.m.notice.publish", r -> {
            JSONObject notice = new JSONObject();
            notice.put("id", Store.get().nextId());
            notice.put("title", r.required("title"));
            notice.put("content", r.required("content"));
            notice.put("buttonText", r.param("buttonText"));
            notice.put("type", r.param("type") == null ? 1 : Integer.parseInt(r.param("type")));
            notices().add(notice);
            return notice.getLong("id");
        });
        // QR login: another device shows a token; the logged-in app approves it
        Cloud.register("tuya.m.qrcode.token.create", r -> {
            JSONObject token = new JSONObject();
            String value = "qr" + Long.toHexString(RANDOM.nextLong());
            token.put("token", value);
            token.put("appName", r.param("appName") == null ? "" : r.param("appName"));
            token.put("cappId", r.param("cappId") == null ? Store.get().nextId() : Long.parseLong(r.param("cappId")));
            qrTokens().put(value, token);
            return value;
        });
        Cloud.register("tuya.m.qrcode.token.info", r -> {
            r.user();
            JSONObject token = qrToken(r.required("token"));
            return token.getString("appName");
        });
        Cloud.register("tuya.m.qrcode.token.authorize", r -> {
            JSONObject user = r.user();
            JSONObject token = qrToken(r.required("token"));
            if (token.getString("uid") != null) {
                throw new CloudException("QR_TOKEN_USED", "The QR code has been used");
            }
            token.put("uid", user.getString("uid"));
            token.put("homeId", r.param("homeId"));
            JSONArray capps = user.getJSONArray("capps");
            if (capps == null) {
                capps = new JSONArray();
                user.put("capps", capps);
            }
            JSONObject capp = new JSONObject();
            capp.put("cappId", token.getLongValue("cappId"));
            capp.put("name", token.getString("appName"));
            capp.put("userId", user.getString("uid"));
            capp.put("authTime", System.currentTimeMillis());
            capps.add(capp);
            return Boolean.TRUE;
        });
        Cloud.register("tuya.m.qrcode.token.state", r -> {
            JSONObject token = qrToken(r.required("token"));
            return token.getString("uid");
        });
        // account safety
        Cloud.register("tuya.m.user.mfa.setting", r -> {
            JSONObject user = r.user();
            int on = Integer.parseInt(r.required("mfaOn"));
            JSONObject mfa = mfa(user);
            mfa.put("personOpen", on == 1 ? 1 : 0);
            writeSetting(user, mfa);
            return Boolean.TRUE;
        });
        Cloud.register("tuya.op.user.capp.list", r -> {
            JSONArray capps = r.user().getJSONArray("capps");
            return capps == null ? new JSONArray() : capps;
        });
        Cloud.register("tuya.op.capp.user.unbind", r -> {
            JSONObject user = r.user();
            long cappId = Long.parseLong(r.required("cappId"));
            JSONArray capps = user.getJSONArray("capps");
            if (capps != null) {
                for (Iterator<Object> it = capps.iterator(); it.hasNext(); ) {
                    if (((JSONObject) it.next()).getLongValue("cappId") == cappId) {
                        it.remove();
                        return Boolean.TRUE;
                    }
                }
            }
            throw new CloudException("CAPP_NOT_BOUND", "The app is not authorised");
        });
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The code issued last for the account (UserApis keeps codes per account) is used up. */
    public static void useCode(String account, String code) throws CloudException {
        String issued = Store.get().codes.get(account);
        if (issued == null || !issued.equals(code)) {
            throw new CloudException("VERIFY_CODE_ERROR", "verification code wrong or expired");
        }
        Store.get().codes.remove(account);
    }

    /** Opens a session for the user and answers the user without the password. */
    static JSONObject session(JSONObject user) {
        Store.get().startSession(user);
        JSONObject answer = new JSONObject(new HashMap<>(user));
        answer.remove("password");
        answer.remove("capps");
        return answer;
    }

    /** The user's login-verification setting (appOpen: offered, personOpen: on), kept in its extras. */
    static JSONObject mfa(JSONObject user) {
        JSONObject extras = user.getJSONObject("extras");
        JSONObject mfa = null;
        if (extras != null && extras.getString("setting") != null) {
            JSONObject setting = JSON.parseObject(extras.getString("setting"));
            mfa = setting == null ? null : setting.getJSONObject("mfa");
        }
        if (mfa == null) {
            mfa = new JSONObject();
            mfa.put("appOpen", 1);
            mfa.put("personOpen", 0);
            writeSetting(user, mfa);
        }
        return mfa;
    }

    static void writeSetting(JSONObject user, JSONObject mfa) {
        JSONObject extras = user.getJSONObject("extras");
        if (extras == null) {
            extras = new JSONObject();
            user.put("extras", extras);
        }
        JSONObject setting = new JSONObject();
        setting.put("mfa", mfa);
        extras.put("setting", setting.toJSONString());
    }



    static JSONArray notices() {
        Object list = Store.get().settings.get(KEY_NOTICES);
        if (list == null) {
            list = new JSONArray();
            Store.get().settings.put(KEY_NOTICES, list);
        }
        return (JSONArray) list;
    }

    @SuppressWarnings("unchecked")
    static Map<String, JSONObject> qrTokens() {
        Object map = Store.get().settings.get(KEY_QR_TOKENS);
        if (map == null) {
            map = new HashMap<String, JSONObject>();
            Store.get().settings.put(KEY_QR_TOKENS, map);
        }
        return (Map<String, JSONObject>) map;
    }

    static JSONObject qrToken(String value) throws CloudException {
        JSONObject token = qrTokens().get(value);
        if (token == null) {
            throw new CloudException("QR_TOKEN_INVALID", "The QR code is invalid or has expired");
        }
        return token;
    }

}
