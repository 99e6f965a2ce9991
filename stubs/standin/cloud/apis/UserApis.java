// Stand-in for the app cloud's account APIs (not part of the first commit): verification codes, password
// tokens, logins (which open the session), guest accounts and their binding, account settings.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class UserApis {
    private static final Map<String, PrivateKey> TOKENS = new HashMap<>();
    private static final Random RANDOM = new Random();

    private UserApis() {
    }

    public static void register() {
        Cloud.register("tuya.m.user.username.code.get", r -> issueCode(r, r.required("username")));
        Cloud.register("coli.aiot.user.mobile.login.code.get", r -> issueCode(r, r.required("username")));
        Cloud.register("tuya.m.user.email.bind.code.send", r -> issueCode(r, r.required("email")) != null);
        Cloud.register("tuya.m.user.username.code.verify", r -> {
            checkCode(r, r.required("username"), r.required("code"), false);
            return true;
        });
        Cloud.register("tuya.m.user.username.token.get", r -> token());
        Cloud.register("tuya.m.user.password.check.token.create", r -> token());
        Cloud.register("tuya.m.user.mobile.passwd.login", r -> passwordLogin(r, r.required("mobile")));
        Cloud.register("tuya.m.user.email.password.login", r -> passwordLogin(r, r.required("email")));
        Cloud.register("tuya.m.user.email.code.login", r -> {
            String email = r.required("email");
            checkCode(r, email, r.required("code"), true);
            JSONObject user = Store.get().findUser(r.param("countryCode"), email);
            if (user == null) {
                user = newUser(r.param("countryCode"), email);
                user.put("email", email);
            }
            return loginAnswer(user);
        });
        // Third-party login: the sign-in service's token names its account; the app account kept for
        // that account (made at its first login, regFrom 5 Facebook / 6 Twitter) logs in.
        Cloud.register("tuya.m.user.third.login", r -> {
            String type = r.required("type");
            JSONObject sns = standin.social.SocialSignIn.account(type, r.required("token"));
            if (sns == null) {
                throw new CloudException("THIRD_TOKEN_INVALID", "the sign-in has expired, please try again");
            }
            for (JSONObject user : Store.get().users.values()) {
                if (sns.getString("id").equals(user.getString("snsId"))) {
                    return loginAnswer(user);
                }
            }
            JSONObject user = newUser(r.param("countryCode"), null);
            user.put("snsId", sns.getString("id"));
            user.put("regFrom", "facebook".equals(type) ? 5 : 6);
            user.put("nickName", sns.getString("name"));
            user.put("snsNickname", sns.getString("name"));
            return loginAnswer(user);
        });
        Cloud.register("tuya.m.user.username.mfa.code.get", r -> {
            String username = r.required("username");
            JSONObject user = checkPassword(r, username);
            issueCode(r, username);
            JSONObject answer = new JSONObject();
            answer.put("countryCode", user.getString("phoneCode"));
            answer.put("mobile", user.getString("mobile"));
            answer.put("email", user.getString("email"));
            return answer;
        });
        Cloud.register("tuya.m.user.uid.passwd.set", r -> {
            JSONObject user = r.user();
            user.put("password", password(r, r.required("passwd")));
            return true;
        });
        Cloud.register("tuya.m.user.password.check", r -> {
            JSONObject user = r.user();
            return password(r, r.required("passwd")).equals(user.getString("password"));
        });
        Cloud.register("tuya.m.user.username.change", r -> {
            JSONObject user = r.user();
            String username = r.required("username");
            checkCode(r, username, r.required("code"), true);
            user.put("username", username);
            user.put(username.contains("@") ? "email" : "mobile", username);
            return true;
        });
        Cloud.register("tuya.m.user.bind.email", r -> {
            JSONObject user = r.user();
            String email = r.required("email");
            checkCode(r, email, r.required("code"), true);
            user.put("email", email);
            return true;
        });
        Cloud.register("tuya.m.user.guest.register", r -> {
            JSONObject user = newUser(r.param("countryCode"), null);
            user.put("nickName", r.param("nickName") != null ? r.param("nickName") : r.param("nickname"));
            user.put("userType", 2);
            return loginAnswer(user);
        });
        Cloud.register("tuya.m.user.guest.bind.username", r -> {
            JSONObject user = r.user();
            String username = r.required("username");
            bindAccount(r, user, username, password(r, r.required("passwd")));
            return true;
        });
        Cloud.register("tuya.m.user.bind.mobile", r -> {
            JSONObject user = r.user();
            String account = r.param("mobile") != null ? r.param("mobile") : r.required("email");
            bindAccount(r, user, account, r.required("password"));
            return true;
        });
        Cloud.register("tuya.m.user.info.get", r -> userAnswer(r.user()));
        // Account deletion (log-off): the code sent to the bound phone confirms it.
        Cloud.register("coli.aiot.user.logout", r -> {
            JSONObject user = r.user();
            checkCode(r, r.required("mobile"), r.required("code"), true);
            Store.get().users.remove(user.getString("uid"));
            Store.get().endSession();
            return true;
        });
        Cloud.register("tuya.m.user.apply.logout", r -> {
            JSONObject user = r.user();
            user.put("logoutApplied", true);
            if ("1".equals(r.param("immediately")) || "true".equals(r.param("immediately"))) {
                Store.get().users.remove(user.getString("uid"));
            }
            Store.get().endSession();
            return true;
        });
        Cloud.register("coli.aiot.msgpush.getsetting", r -> {
            JSONObject user = r.user();
            JSONObject answer = new JSONObject();
            answer.put("uid", user.getString("uid"));
            answer.put("personalized", user.getIntValue("personalized"));
            answer.put("dataAnalysis", user.getIntValue("dataAnalysis"));
            return answer;
        });
        Cloud.register("tuya.m.notification.subscribe.all.info", r -> {
            JSONObject user = r.user();
            JSONObject subscribe = user.getJSONObject("subscribe");
            return subscribe == null ? new JSONObject() : subscribe;
        });
    }

    /** A fresh 6-digit code for the account, kept until it is used. */
    private static String issueCode(Cloud.Request r, String account) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        // The code is only stored here for checkCode to read. No SMS or email is sent, unlike a
        // real verification-code service, which delivers the code to the account.
        Store.get().codes.put(account, code);
        return account;
    }

    private static void checkCode(Cloud.Request r, String account, String code, boolean consume) throws CloudException {
        String issued = Store.get().codes.get(account);
        if (issued == null || !issued.equals(code)) {
            throw new CloudException("VERIFY_CODE_ERROR", "verification code wrong or expired");
        }
        if (consume) {
            Store.get().codes.remove(account);
        }
    }

    /** A token with a fresh RSA key: the app encrypts the password's MD5 with it. */
    private static JSONObject token() throws CloudException {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            KeyPair pair = gen.generateKeyPair();
            RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
            String token = "tk" + Store.get().nextId();
            TOKENS.put(token, pair.getPrivate());
            JSONObject answer = new JSONObject();
            answer.put("token", token);
            answer.put("publicKey", pub.getModulus().toString(16));
            answer.put("exponent", pub.getPublicExponent().toString(16));
            answer.put("pbKey", pub.getModulus().toString(16));
            return answer;
        } catch (Exception e) {
            throw new CloudException("SYSTEM_ERROR", e.getMessage());
        }
    }

    /** The password (MD5 hex) as sent, decrypted with the request's token when ifencrypt is 1. */
    private static String password(Cloud.Request r, String passwd) throws CloudException {
        if (!"1".equals(r.param("ifencrypt"))) {
            return passwd;
        }
        PrivateKey key = TOKENS.remove(r.param("token"));
        if (key == null) {
            throw new CloudException("TOKEN_INVALID", "token invalid");
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = new BigInteger(passwd, 16).toByteArray();
            int size = (((java.security.interfaces.RSAKey) key).getModulus().bitLength() + 7) / 8;
            byte[] block = new byte[size];
            int copy = Math.min(data.length, size);
            System.arraycopy(data, data.length - copy, block, size - copy, copy);
            return new String(cipher.doFinal(block), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new CloudException("PASSWORD_DECRYPT_ERROR", "password cannot be read");
        }
    }

    private static JSONObject checkPassword(Cloud.Request r, String account) throws CloudException {
        JSONObject user = Store.get().findUser(r.param("countryCode"), account);
        if (user == null) {
            throw new CloudException("USER_NOT_EXISTS", "account does not exist");
        }
        String sent = password(r, r.required("passwd"));
        if (!sent.equals(user.getString("password"))) {
            throw new CloudException("USER_PASSWD_WRONG", "account or password wrong");
        }
        if (user.getBooleanValue("logoutApplied")) {
            throw new CloudException("USER_LOGOUT_APPLIED", "account is being deleted");
        }
        return user;
    }

    private static Object passwordLogin(Cloud.Request r, String account) throws CloudException {
        return loginAnswer(checkPassword(r, account));
    }

    private static void bindAccount(Cloud.Request r, JSONObject user, String account, String password) throws CloudException {
        checkCode(r, account, r.required("code"), true);
        JSONObject other = Store.get().findUser(r.param("countryCode"), account);
        if (other != null && other != user) {
            throw new CloudException("USER_NAME_IS_EXIST", "account already registered");
        }
        user.put("username", account);
        user.put(account.contains("@") ? "email" : "mobile", account);
        user.put("password", password);
        user.put("userType", 1);
    }

    /** A new account (its uid and defaults); the caller fills the account name. */
    public static JSONObject newUser(String countryCode, String account) {
        Store store = Store.get();
        JSONObject user = new JSONObject();
        String uid = "ay" + store.nextId();
        user.put("uid", uid);
        user.put("phoneCode", countryCode);
        user.put("username", account);
        if (account != null) {
            user.put(account.contains("@") ? "email" : "mobile", account);
        }
        user.put("nickName", account);
        user.put("regFrom", 0);
        user.put("userType", 1);
        user.put("tempUnit", 1);
        user.put("timezoneId", java.util.TimeZone.getDefault().getID());
        JSONObject extras = new JSONObject();
        extras.put("copUid", uid);
        user.put("extras", extras);
        user.put("copUid", uid);
        store.users.put(uid, user);
        return user;
    }

    /** Opens the session and answers the user as the login APIs do. */
    private static JSONObject loginAnswer(JSONObject user) {
        Store.get().startSession(user);
        return userAnswer(user);
    }

    private static JSONObject userAnswer(JSONObject user) {
        JSONObject mqttConfig = standin.cloud.LoopbackMqttBroker.config(user);
        JSONObject answer = new JSONObject(new HashMap<>(user));
        answer.remove("mqttLoginKey");
        answer.put("mqttConfig", mqttConfig);
        answer.remove("password");
        answer.remove("subscribe");
        answer.remove("logoutApplied");
        return answer;
    }
}
