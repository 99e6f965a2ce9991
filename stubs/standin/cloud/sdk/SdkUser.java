// Stand-in for the cloud SDK's user manager (TuyaHomeSdk.getUserInstance(); not in the first commit): the
// login state is the cloud's session; losing the session tells the need-login listener.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.LoginOutBean;
import com.tuya.smart.android.user.bean.User;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

/**
 * Keeps the login state as the in-memory Store's session rather than a server session as in the
 * Tuya SDK. Login, registration, code checks and password resets read and write Store records, and
 * callbacks are posted through Cloud.post. The cached User is rebuilt from the session record when
 * the uid differs or a field is updated, and it is cleared on a Store reset or when the session
 * ends. When a session is lost while a user is cached, the need-login listener is told.
 */
public final class SdkUser implements ITuyaUser {
    public static final SdkUser INSTANCE = new SdkUser();

    private User user;
    private INeedLoginWithTypeListener needLoginListener;

    private SdkUser() {
        Store.get().addSessionLossListener(new Runnable() {
            @Override
            public void run() {
                sessionLost(Store.get().lossReason());
            }
        });
        Store.get().addResetListener(new Runnable() {
            @Override
            public void run() {
                synchronized (SdkUser.this) {
                    user = null;
                }
            }
        });
    }

    public void setNeedLoginListener(INeedLoginWithTypeListener listener) {
        this.needLoginListener = listener;
    }

    /** The cloud ended the session: forget the user and tell the listener once. */
    public void sessionLost(String from) {
        final LoginOutBean bean = new LoginOutBean(from);
        synchronized (this) {
            if (user == null) {
                return;
            }
            user = null;
        }
        Store.get().endSession();
        final INeedLoginWithTypeListener listener = needLoginListener;
        if (listener != null) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNeedLogin(bean);
                }
            });
        }
    }

    @Override
    public boolean isLogin() {
        return Store.get().sessionUser() != null;
    }

    @Override
    public synchronized User getUser() {
        JSONObject session = Store.get().sessionUser();
        if (session == null) {
            return null;
        }
        if (user == null || !session.getString("uid").equals(user.getUid())) {
            user = JSON.toJavaObject(session, User.class);
        }
        return user;
    }

    /** The app logged in through the login APIs: keep the user; the cloud session must be the user's. */
    @Override
    public synchronized void loginSuccess(User loggedIn) {
        Store store = Store.get();
        synchronized (store) {
            JSONObject known = loggedIn == null || loggedIn.getUid() == null ? null : store.users.get(loggedIn.getUid());
            if (known != null && !loggedIn.getUid().equals(store.sessionUid())) {
                store.startSession(known);
            }
        }
        this.user = loggedIn;
        if (loggedIn != null && store.sid() != null) {
            loggedIn.setSid(store.sid());
        }
    }

    @Override
    public void logout(final ILogoutCallback callback) {
        synchronized (this) {
            user = null;
        }
        // Only the local session ends and success is always reported, whereas the library's logout
        // sends a request to the server.
        Store.get().endSession();
        if (callback != null) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    @Override
    public void getCommonServices(final ICommonConfigCallback callback) {
        try {
            final Object config = Cloud.call(standin.cloud.apis.SplashApis.SDK_COMMON_CONFIG, "1.0", null, null, false);
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(JSON.toJavaObject((JSONObject) JSON.toJSON(config), CommonConfigBean.class));
                }
            });
        } catch (final CloudException e) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e.code, e.getMessage());
                }
            });
        }
    }

    /** The avatar file becomes the session user's head picture. */
    @Override
    public void uploadUserAvatar(final java.io.File file, final com.tuya.smart.android.user.api.IBooleanCallback callback) {
        final boolean ok;
        synchronized (Store.get()) {
            JSONObject session = Store.get().sessionUser();
            ok = session != null && file != null && file.exists();
            if (ok) {
                // The local file's URI becomes the head picture and no upload takes place, unlike
                // the library, which uploads the image and keeps a remote address.
                session.put("headPic", file.toURI().toString());
                if (user != null) {
                    user.setHeadPic(session.getString("headPic"));
                }
            }
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(); else callback.onError("AVATAR_UPLOAD_FAILED", "no session or no file");
            }
        });
    }

    // ---- account: codes, register, password, login, binding (the login area's calls) --------

    /** Runs the cloud call and answers the callback on the main looper. */
    private static void answer(String api, JSONObject post, boolean session, final com.tuya.smart.sdk.api.IResultCallback callback) {
        try {
            Object result = Cloud.call(api, "1.0", post, null, session);
            final boolean ok = !Boolean.FALSE.equals(result);
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    if (ok) callback.onSuccess(); else callback.onError("VERIFY_CODE_ERROR", "verification code wrong or expired");
                }
            });
        } catch (final CloudException e) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e.code, e.getMessage());
                }
            });
        }
    }

    private static JSONObject post(String countryCode, String account) {
        JSONObject post = new JSONObject();
        post.put("countryCode", countryCode);
        post.put("username", account);
        return post;
    }

    /** The code sent to the account (UserApis' tuya.m.user.username.code.get). */
    @Override
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, com.tuya.smart.sdk.api.IResultCallback callback) {
        JSONObject post = post(countryCode, userName);
        post.put("codeType", type);
        answer("tuya.m.user.username.code.get", post, false, callback);
    }

    /** Checks the code without using it up (the register or reset that follows uses it). */
    @Override
    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, com.tuya.smart.sdk.api.IResultCallback callback) {
        JSONObject post = post(countryCode, userName);
        post.put("code", code);
        post.put("codeType", type);
        answer("tuya.m.user.username.code.verify", post, false, callback);
    }

    /** Uses up the code issued for the account, or throws VERIFY_CODE_ERROR. */
    private static void useCode(String account, String code) throws CloudException {
        // The code is matched against the Store's codes map rather than being checked by a server.
        String issued = Store.get().codes.get(account);
        if (issued == null || !issued.equals(code)) {
            throw new CloudException("VERIFY_CODE_ERROR", "verification code wrong or expired");
        }
        Store.get().codes.remove(account);
    }

    private static String md5(String password) {
        return com.tuya.smart.android.common.utils.MD5Util.md5AsBase64(password);
    }

    private void loggedIn(final JSONObject account, final com.tuya.smart.android.user.api.ILoginCallback login,
                          final com.tuya.smart.android.user.api.IRegisterCallback register) {
        final User logged;
        synchronized (this) {
            Store.get().startSession(account);
            user = null;
            logged = getUser();
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (login != null) login.onSuccess(logged); else register.onSuccess(logged);
            }
        });
    }

    private static void failed(final CloudException e, final com.tuya.smart.android.user.api.ILoginCallback login,
                               final com.tuya.smart.android.user.api.IRegisterCallback register) {
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (login != null) login.onError(e.code, e.getMessage()); else register.onError(e.code, e.getMessage());
            }
        });
    }

    /** A new account with the code sent to it and the password; it is logged in at once. */
    @Override
    public void registerWithUserName(String userName, String region, String countryCode, String code, String password,
                                     com.tuya.smart.android.user.api.IRegisterCallback callback) {
        JSONObject account;
        try {
            synchronized (Store.get()) {
                if (Store.get().findUser(countryCode, userName) != null) {
                    throw new CloudException("IS_EXISTS", "account already registered");
                }
                useCode(userName, code);
                account = standin.cloud.apis.UserApis.newUser(countryCode, userName);
                account.put("password", md5(password));
            }
        } catch (CloudException e) {
            failed(e, null, callback);
            return;
        }
        loggedIn(account, null, callback);
    }

    private void resetPassword(String countryCode, String account, String code, String newPassword,
                               final com.tuya.smart.android.user.api.IResetPasswordCallback callback) {
        try {
            synchronized (Store.get()) {
                JSONObject known = Store.get().findUser(countryCode, account);
                if (known == null) {
                    throw new CloudException("USER_NOT_EXISTS", "account does not exist");
                }
                useCode(account, code);
                known.put("password", md5(newPassword));
                // A new password ends the account's sessions: it must log in again.
                if (known.getString("uid").equals(Store.get().sessionUid())) {
                    Store.get().expireSession("");
                }
            }
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        } catch (final CloudException e) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e.code, e.getMessage());
                }
            });
        }
    }

    @Override
    public void resetEmailPassword(String countryCode, String email, String code, String newPassword,
                                   com.tuya.smart.android.user.api.IResetPasswordCallback callback) {
        resetPassword(countryCode, email, code, newPassword, callback);
    }

    @Override
    public void resetPhonePassword(String countryCode, String phone, String code, String newPassword,
                                   com.tuya.smart.android.user.api.IResetPasswordCallback callback) {
        resetPassword(countryCode, phone, code, newPassword, callback);
    }

    /** Login with the code sent to the phone. */
    @Override
    public void loginWithPhone(String countryCode, String phone, String code, com.tuya.smart.android.user.api.ILoginCallback callback) {
        JSONObject account;
        try {
            synchronized (Store.get()) {
                account = Store.get().findUser(countryCode, phone);
                if (account == null) {
                    throw new CloudException("USER_NOT_EXISTS", "account does not exist");
                }
                useCode(phone, code);
            }
        } catch (CloudException e) {
            failed(e, callback, null);
            return;
        }
        loggedIn(account, callback, null);
    }

    private void passwordLogin(String countryCode, String account, String password, com.tuya.smart.android.user.api.ILoginCallback callback) {
        JSONObject known = Store.get().findUser(countryCode, account);
        if (known == null) {
            failed(new CloudException("USER_NOT_EXISTS", "account does not exist"), callback, null);
        } else if (!md5(password).equals(known.getString("password"))) {
            failed(new CloudException("USER_PASSWD_WRONG", "account or password wrong"), callback, null);
        } else {
            loggedIn(known, callback, null);
        }
    }

    @Override
    public void loginWithPhonePassword(String countryCode, String phone, String password, com.tuya.smart.android.user.api.ILoginCallback callback) {
        passwordLogin(countryCode, phone, password, callback);
    }

    @Override
    public void loginWithEmail(String countryCode, String email, String password, com.tuya.smart.android.user.api.ILoginCallback callback) {
        passwordLogin(countryCode, email, password, callback);
    }

    /** The code for binding the phone to the logged-in account. */
    @Override
    public void sendBindVerifyCode(String countryCode, String phone, com.tuya.smart.sdk.api.IResultCallback callback) {
        answer("tuya.m.user.username.code.get", post(countryCode, phone), false, callback);
    }

    /** Binds the phone (with its code) to the logged-in account. */
    @Override
    public void bindMobile(String countryCode, String phone, String code, final com.tuya.smart.sdk.api.IResultCallback callback) {
        try {
            synchronized (Store.get()) {
                JSONObject session = Store.get().sessionUser();
                if (session == null) {
                    throw new CloudException("USER_SESSION_INVALID", "session invalid");
                }
                JSONObject other = Store.get().findUser(countryCode, phone);
                if (other != null && other != session) {
                    throw new CloudException("USER_NAME_IS_EXIST", "account already registered");
                }
                useCode(phone, code);
                session.put("mobile", phone);
                session.put("phoneCode", countryCode);
            }
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        } catch (final CloudException e) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e.code, e.getMessage());
                }
            });
        }
    }

    public INeedLoginWithTypeListener getNeedLoginListener() {
        return needLoginListener;
    }

    /** The app's copy of the user: later getUser() calls return it (same session). */
    @Override
    public synchronized void saveUser(User saved) {
        this.user = saved;
    }

    /** Reads the session user again from the cloud. */
    @Override
    public void updateUserInfo(final com.tuya.smart.sdk.api.IResultCallback callback) {
        final JSONObject session = Store.get().sessionUser();
        synchronized (this) {
            if (session != null) {
                user = JSON.toJavaObject(session, User.class);
            }
        }
        post(callback, session == null ? "USER_SESSION_INVALID" : null, "session invalid");
    }

    @Override
    public void reRickName(final String nickName, final com.tuya.smart.android.user.api.IReNickNameCallback callback) {
        final String error = updateSession("nickname", nickName == null || nickName.trim().isEmpty() ? null : nickName.trim());
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (error == null) callback.onSuccess(); else callback.onError(error, "nickname not changed");
            }
        });
    }

    @Override
    public void setTempUnit(com.tuya.smart.sdk.enums.TempUnitEnum unit, com.tuya.smart.sdk.api.IResultCallback callback) {
        String error = updateSession("tempUnit", unit == null ? null : unit.getType());
        post(callback, error, "temperature unit not changed");
    }

    @Override
    public void updateTimeZone(String timezoneId, com.tuya.smart.sdk.api.IResultCallback callback) {
        String error = updateSession("timezoneId", timezoneId == null || timezoneId.isEmpty() ? null : timezoneId);
        post(callback, error, "time zone not changed");
    }

    /** Domains the cloud gave the app for a business code (kept in the store's settings). */
    @Override
    public String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key) {
        synchronized (Store.get()) {
            Object value = Store.get().settings.get("domain." + bizCode + "." + key);
            return value == null ? null : String.valueOf(value);
        }
    }

    /** Writes one field of the session user (store and the SDK's copy); returns an error code or null. */
    private String updateSession(String field, Object value) {
        synchronized (Store.get()) {
            JSONObject session = Store.get().sessionUser();
            if (session == null) {
                return "USER_SESSION_INVALID";
            }
            if (value == null) {
                return "PARAM_ILLEGAL";
            }
            session.put(field, value);
            synchronized (this) {
                user = JSON.toJavaObject(session, User.class);
            }
            return null;
        }
    }

    private static void post(final com.tuya.smart.sdk.api.IResultCallback callback, final String error, final String message) {
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (error == null) callback.onSuccess(); else callback.onError(error, message);
            }
        });
    }

    /** The address kept for a business code and key (help pages ...); none kept is an error. */
    @Override
    public void queryDomainByBizCodeAndKey(final String bizCode, final String key,
                                           final com.tuya.smart.android.user.api.IQurryDomainCallback callback) {
        final String url = queryDomainByBizCodeAndKeyFromCache(bizCode, key);
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (url == null) callback.onError("DOMAIN_NOT_FOUND", "no address for " + bizCode + "/" + key);
                else callback.onSuccess(url);
            }
        });
    }
}
