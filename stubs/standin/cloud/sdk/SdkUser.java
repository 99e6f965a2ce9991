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
}
