// Stand-in for the app cloud's account APIs that the login, register, country, privacy-notice,
// QR-login, log-off and account-safety screens send (not part of the first commit). Works on the
// cloud stand-in's store: accounts, sessions, verification codes, notices, QR tokens, authorised apps.
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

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
    public static final String KEY_APP_CONFIG = "login.appConfig";

    private static final Map<String, PrivateKey> TOKEN_KEYS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginApis() {
    }

    public static void register() {
        Cloud.register("tuya.m.user.username.token.get", LoginApis::tokenGet);
        Cloud.register("tuya.m.user.mobile.passwd.login", r -> passwordLogin(r, "mobile"));
        Cloud.register("tuya.m.user.email.password.login", r -> passwordLogin(r, "email"));
        Cloud.register("tuya.m.user.username.mfa.code.get", LoginApis::mfaCodeGet);
        Cloud.register("coli.aiot.app.unified.config.get", r -> appConfig());
        Cloud.register("coli.aiot.msgpush.getsetting", r -> {
            JSONObject user = r.user();
            JSONObject setting = new JSONObject();
            setting.put("personalized", user.getIntValue("personalized"));
            setting.put("dataAnalysis", user.getIntValue("dataAnalysis"));
            return setting;
        });
        // codes: login by phone code, any code by user name, bind e-mail
        Cloud.register("coli.aiot.user.mobile.login.code.get", r -> {
            String countryCode = r.param("countryCode");
            String account = r.required("username");
            if (findUser(account) == null) {
                throw new CloudException("USER_NOT_EXISTS", "The account does not exist");
            }
            issueCode(countryCode, account);
            return Boolean.TRUE;
        });
        Cloud.register("coli.aiot.user.mobile.code.login", r -> {
            String countryCode = r.param("countryCode");
            String account = r.required("mobile");
            JSONObject user = findUser(account);
            if (user == null) {
                throw new CloudException("USER_NOT_EXISTS", "The account does not exist");
            }
            checkCode(countryCode, account, r.param("code"));
            return session(user);
        });
        Cloud.register("tuya.m.user.username.code.get", r -> {
            issueCode(r.param("countryCode"), r.required("username"));
            return Boolean.TRUE;
        });
        Cloud.register("tuya.m.user.username.code.verify", r -> {
            String code = r.param("code");
            String stored = Store.get().codes.get(codeKey(r.param("countryCode"), r.required("username")));
            return code != null && code.equals(stored);
        });
        Cloud.register("tuya.m.user.email.code.login", r -> {
            String account = r.required("email");
            JSONObject user = findUser(account);
            if (user == null) {
                throw new CloudException("USER_NOT_EXISTS", "The account does not exist");
            }
            checkCode(r.param("countryCode"), account, r.param("code"));
            return session(user);
        });
        Cloud.register("tuya.m.user.email.bind.code.send", r -> {
            issueCode(r.param("countryCode"), r.required("email"));
            return Boolean.TRUE;
        });
        Cloud.register("tuya.m.user.bind.email", r -> {
            String email = r.required("email");
            checkCode(r.param("countryCode"), email, r.param("code"));
            JSONObject user = r.user();
            assertFree(email, user);
            user.put("email", email);
            return Boolean.TRUE;
        });
        Cloud.register("tuya.m.user.username.change", r -> {
            JSONObject user = r.user();
            String account = r.required("username");
            checkCode(r.param("countryCode"), account, r.param("code"));
            assertFree(account, user);
            if (account.contains("@")) {
                user.put("email", account);
            } else {
                user.put("mobile", r.param("countryCode") + "-" + account);
                user.put("phoneCode", r.param("countryCode"));
            }
            if (!account.contains("@") == !String.valueOf(user.getString("username")).contains("@")) {
                user.put("username", account);
            }
            return Boolean.TRUE;
        });
        // password checks (log-off, change phone/email) and password set
        Cloud.register("tuya.m.user.password.check.token.create", r -> {
            r.user();
            return newToken();
        });
        Cloud.register("tuya.m.user.password.check", r -> {
            JSONObject user = r.user();
            if (!passwordMatches(user, r.param("passwd"), r.param("token"), "1".equals(r.param("ifencrypt")))) {
                throw new CloudException("USER_PASSWD_WRONG", "Incorrect password");
            }
            return Boolean.TRUE;
        });
        Cloud.register("tuya.m.user.uid.passwd.set", r -> {
            JSONObject user = r.user();
            user.put("passwordMd5", plainMd5(r.param("passwd"), r.param("token"), "1".equals(r.param("ifencrypt"))));
            user.remove("password");
            return Boolean.TRUE;
        });
        // log-off
        Cloud.register("coli.aiot.user.logout", r -> {
            JSONObject user = r.user();
            String mobile = r.required("mobile");
            checkCode(user.getString("phoneCode"), mobile, r.param("code"));
            deleteUser(user);
            return Boolean.TRUE;
        });
        Cloud.register("tuya.m.user.apply.logout", r -> {
            JSONObject user = r.user();
            if ("guest_only".equals(r.param("immediately")) && user.getIntValue("userType") != 3) {
                throw new CloudException("NOT_GUEST", "Only a guest account can leave at once");
            }
            deleteUser(user);
            return Boolean.TRUE;
        });
        // experience (guest) accounts
        Cloud.register("tuya.m.user.guest.register", r -> {
            JSONObject user = new JSONObject();
            String uid = "guest" + Store.get().nextId();
            user.put("uid", uid);
            user.put("username", "");
            user.put("nickname", r.param("nickName"));
            user.put("phoneCode", r.param("countryCode"));
            user.put("userType", 3);
            user.put("regFrom", 0);
            user.put("tempUnit", 1);
            Store.get().users.put(uid, user);
            return session(user);
        });
        Cloud.register("tuya.m.user.guest.bind.username", r -> {
            JSONObject user = r.user();
            String account = r.required("username");
            String countryCode = r.param("countryCode");
            checkCode(countryCode, account, r.param("code"));
            assertFree(account, user);
            user.put("username", account);
            if (account.contains("@")) {
                user.put("email", account);
            } else {
                user.put("mobile", countryCode + "-" + account);
            }
            user.put("phoneCode", countryCode);
            user.put("userType", 1);
            user.put("passwordMd5", plainMd5(r.param("passwd"), r.param("token"), "1".equals(r.param("ifencrypt"))));
            return Boolean.TRUE;
        });
        Cloud.register("tuya.m.user.info.get", r -> publicUser(r.user()));
        Cloud.register("tuya.m.notification.subscribe.all.info", r -> {
            JSONObject user = r.user();
            JSONObject info = new JSONObject();
            info.put("phone_notify_serve", remaining(user, "phoneNotifyTimes"));
            info.put("sms_notification", remaining(user, "smsNotifyTimes"));
            return info;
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
        // notices the user must accept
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
            mfa(user).put("personOpen", on == 1 ? 1 : 0);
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

    // ---- verification codes -------------------------------------------------------------------

    public static String codeKey(String countryCode, String account) {
        return (countryCode == null ? "" : countryCode) + "|" + account;
    }

    /** Issues a fresh six-digit code for the account; it is kept until used. */
    public static String issueCode(String countryCode, String account) {
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        Store.get().codes.put(codeKey(countryCode, account), code);
        return code;
    }

    /** The code must be the one issued last for the account (any country code); it is used up. */
    public static void checkCode(String countryCode, String account, String code) throws CloudException {
        Map<String, String> codes = Store.get().codes;
        String key = codeKey(countryCode, account);
        if (!codes.containsKey(key)) {
            for (String k : codes.keySet()) {
                if (k.endsWith("|" + account)) {
                    key = k;
                    break;
                }
            }
        }
        String stored = codes.get(key);
        if (stored == null || code == null || !stored.equals(code)) {
            throw new CloudException("USER_CODE_WRONG", "The verification code is wrong or has expired");
        }
        codes.remove(key);
    }

    // ---- accounts and passwords ---------------------------------------------------------------

    /** A user by user name, e-mail or mobile number (with or without its "code-" prefix). */
    public static JSONObject findUser(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (JSONObject user : Store.get().users.values()) {
            String mobile = user.getString("mobile");
            if (account.equals(user.getString("username")) || account.equals(user.getString("email"))
                    || account.equals(mobile) || (mobile != null && mobile.endsWith("-" + account))) {
                return user;
            }
        }
        return null;
    }

    static void assertFree(String account, JSONObject self) throws CloudException {
        JSONObject other = findUser(account);
        if (other != null && other != self) {
            throw new CloudException("IS_EXISTS", "The account already exists");
        }
    }

    static JSONObject tokenGet(Cloud.Request r) throws CloudException {
        r.required("username");
        return newToken();
    }

    static JSONObject newToken() throws CloudException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
            String token = "tk" + Long.toHexString(RANDOM.nextLong());
            TOKEN_KEYS.put(token, pair.getPrivate());
            JSONObject bean = new JSONObject();
            bean.put("token", token);
            bean.put("publicKey", pub.getModulus().toString(16));
            bean.put("exponent", pub.getPublicExponent().toString(16));
            return bean;
        } catch (Exception e) {
            throw new CloudException("SYSTEM_ERROR", e.getMessage());
        }
    }

    /** The MD5 (hex) of the password a request sends, decrypting it with its token's key when encrypted. */
    static String plainMd5(String passwd, String token, boolean encrypted) throws CloudException {
        if (passwd == null) {
            throw new CloudException("PARAM_ILLEGAL", "missing parameter passwd");
        }
        if (!encrypted) {
            return passwd;
        }
        PrivateKey key = TOKEN_KEYS.remove(token);
        if (key == null) {
            throw new CloudException("TOKEN_INVALID", "The token has expired");
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] bytes = new BigInteger(passwd, 16).toByteArray();
            int size = (((java.security.interfaces.RSAKey) key).getModulus().bitLength() + 7) / 8;
            if (bytes.length > size) {
                bytes = java.util.Arrays.copyOfRange(bytes, bytes.length - size, bytes.length);
            } else if (bytes.length < size) {
                byte[] padded = new byte[size];
                System.arraycopy(bytes, 0, padded, size - bytes.length, bytes.length);
                bytes = padded;
            }
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new CloudException("USER_PASSWD_WRONG", "Incorrect account or password");
        }
    }

    /** The user's password as MD5 hex (the user keeps either "passwordMd5" or a plain "password"). */
    public static String storedMd5(JSONObject user) {
        String md5 = user.getString("passwordMd5");
        if (md5 != null) {
            return md5;
        }
        String plain = user.getString("password");
        return plain == null ? null : md5Hex(plain);
    }

    /** MD5 of the text in the form the app's MD5Util sends it. */
    public static String md5Hex(String text) {
        return com.tuya.smart.android.common.utils.MD5Util.md5AsBase64(text);
    }

    static boolean passwordMatches(JSONObject user, String passwd, String token, boolean encrypted) throws CloudException {
        String sent = plainMd5(passwd, token, encrypted);
        String stored = storedMd5(user);
        return stored != null && stored.equalsIgnoreCase(sent);
    }

    static Object passwordLogin(Cloud.Request r, String accountKey) throws CloudException {
        String account = r.required(accountKey);
        JSONObject user = findUser(account);
        if (user == null) {
            throw new CloudException("USER_NOT_EXISTS", "The account does not exist");
        }
        if (!passwordMatches(user, r.param("passwd"), r.param("token"), "1".equals(r.param("ifencrypt")))) {
            throw new CloudException("USER_PASSWD_WRONG", "Incorrect account or password");
        }
        return session(user);
    }

    static Object mfaCodeGet(Cloud.Request r) throws CloudException {
        String account = r.required("username");
        JSONObject user = findUser(account);
        if (user == null) {
            throw new CloudException("USER_NOT_EXISTS", "The account does not exist");
        }
        if (!passwordMatches(user, r.param("passwd"), r.param("token"), "1".equals(r.param("ifencrypt")))) {
            throw new CloudException("USER_PASSWD_WRONG", "Incorrect account or password");
        }
        issueCode(r.param("countryCode"), account);
        JSONObject bean = new JSONObject();
        if (account.contains("@")) {
            bean.put("email", account);
        } else {
            bean.put("mobile", account);
        }
        bean.put("countryCode", r.param("countryCode"));
        return bean;
    }

    /** Opens a session for the user and answers the user as the login APIs do. */
    static JSONObject session(JSONObject user) {
        Store.get().startSession(user);
        return publicUser(user);
    }

    /** The user without what the cloud keeps to itself. */
    public static JSONObject publicUser(JSONObject user) {
        JSONObject copy = new JSONObject(new HashMap<>(user));
        copy.remove("password");
        copy.remove("passwordMd5");
        copy.remove("capps");
        copy.put("nickName", user.getString("nickname"));
        JSONObject extras = new JSONObject();
        JSONObject setting = new JSONObject();
        setting.put("mfa", mfa(user));
        extras.put("setting", setting.toJSONString());
        copy.put("extras", extras);
        return copy;
    }

    static JSONObject mfa(JSONObject user) {
        JSONObject mfa = user.getJSONObject("mfa");
        if (mfa == null) {
            mfa = new JSONObject();
            mfa.put("appOpen", 1);
            mfa.put("personOpen", 0);
            user.put("mfa", mfa);
        }
        return mfa;
    }

    static void deleteUser(JSONObject user) {
        Store store = Store.get();
        String uid = user.getString("uid");
        store.users.remove(uid);
        List<Long> emptied = new ArrayList<>();
        for (JSONObject home : store.homes.values()) {
            JSONArray members = home.getJSONArray("members");
            if (members != null) {
                members.removeIf(m -> uid.equals(((JSONObject) m).getString("uid")));
                if (members.isEmpty()) {
                    emptied.add(home.getLongValue("homeId"));
                }
            }
        }
        for (Long homeId : emptied) {
            store.homes.remove(homeId);
        }
        store.endSession();
    }

    static JSONObject remaining(JSONObject user, String key) {
        JSONObject info = new JSONObject();
        info.put("remainingTimes", user.containsKey(key) ? user.getIntValue(key) : 0);
        return info;
    }

    static JSONObject appConfig() {
        Object config = Store.get().settings.get(KEY_APP_CONFIG);
        if (config == null) {
            JSONObject c = new JSONObject();
            c.put("privacyAgreementUrl", "file:///android_asset/login_privacy_policy.html");
            c.put("userAgreementUrl", "file:///android_asset/login_user_agreement.html");
            c.put("customerServicePhone", "400-000-0000");
            Store.get().settings.put(KEY_APP_CONFIG, c);
            config = c;
        }
        return (JSONObject) config;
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

    static String json(Object o) {
        return JSON.toJSONString(o);
    }
}
