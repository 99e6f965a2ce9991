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
}
