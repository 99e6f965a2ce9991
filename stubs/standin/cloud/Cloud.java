// Stand-in for the app's cloud (not part of the first commit): an in-process, in-memory cloud that
// keeps what it is told (accounts, sessions, homes, rooms, members, devices, groups, scenes) and
// answers the API names the app's requests send. No network: what a call writes, later reads see.
package standin.cloud;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.cloud.apis.ActivatorApis;
import standin.cloud.apis.DeviceApis;
import standin.cloud.apis.FamilyApis;
import standin.cloud.apis.HomeApis;
import standin.cloud.apis.LoginApis;
import standin.cloud.apis.HomePageApis;
import standin.cloud.apis.SceneApis;
import standin.cloud.apis.SplashApis;
import standin.cloud.apis.UserApis;

public final class Cloud {

    /** One API of the cloud: returns the result (a bean, Map, List, JSONObject, String, Boolean, Number or null) or throws. */
    public interface Handler {
        Object handle(Request request) throws CloudException;
    }

    public static final class Request {
        public final String api, version;
        public final JSONObject postData;
        public final Map<String, String> urlParams;
        public final String uid;

        Request(String api, String version, JSONObject postData, Map<String, String> urlParams, String uid) {
            this.api = api;
            this.version = version;
            this.postData = postData == null ? new JSONObject() : postData;
            this.urlParams = urlParams == null ? Collections.<String, String>emptyMap() : urlParams;
            this.uid = uid;
        }

        /** The session's user; throws USER_SESSION_INVALID when there is none. */
        public JSONObject user() throws CloudException {
            JSONObject user = uid == null ? null : Store.get().users.get(uid);
            if (user == null) {
                throw new CloudException("USER_SESSION_INVALID", "session invalid");
            }
            return user;
        }

        /** A post-data value, or the url parameter of that name. */
        public String param(String key) {
            Object value = postData.get(key);
            if (value == null) {
                value = urlParams.get(key);
            }
            return value == null ? null : String.valueOf(value);
        }

        public String required(String key) throws CloudException {
            String value = param(key);
            if (value == null || value.isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "missing parameter " + key);
            }
            return value;
        }
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static android.os.Handler mainHandler;

    static {
        SplashApis.register();
        UserApis.register();
        HomeApis.register();
        FamilyApis.register();
        DeviceApis.register();
        SceneApis.register();
        LoginApis.register();
        ActivatorApis.register();
        HomePageApis.register();
        standin.cloud.apis.PersonalApis.register();
        standin.cloud.apis.BackupApis.register();
        standin.cloud.apis.SecurityApis.register();
        standin.cloud.apis.MessageApis.register();
        standin.cloud.apis.DevicesApis.register();
        standin.cloud.apis.PanelApis.register();
        standin.cloud.apis.CameraApis.register();
        standin.cloud.apis.WebApis.register();
        standin.cloud.apis.OssApis.register();
        standin.cloud.apis.FixApis.register();
        standin.cloud.apis.ShareApis.register();
        standin.cloud.apis.DashboardApis.register();
        standin.cloud.apis.ControlApis.register();
        standin.cloud.apis.CommunityApis.register();
        standin.cloud.apis.ZhApis.register();
        standin.cloud.apis.MatterApis.register();
        standin.cloud.apis.YsPairingApis.register();
        standin.cloud.apis.YsCameraApis.register();
        standin.cloud.apis.PartnerDeviceApis.register();
        standin.cloud.apis.AiteApis.register();
    }

    private Cloud() {
    }

    public static void register(String api, Handler handler) {
        HANDLERS.put(api, handler);
    }

    /** Synchronous call; unknown api -> API_NOT_FOUND; sessionRequire and no session -> USER_SESSION_INVALID. */
    public static Object call(String api, String version, JSONObject postData,
                              Map<String, String> urlParams, boolean sessionRequire) throws CloudException {
        if (unreachableCode != null) {
            throw new CloudException(unreachableCode, "cloud unreachable");
        }
        Handler handler = HANDLERS.get(api);
        if (handler == null) {
            throw new CloudException("API_NOT_FOUND", "api " + api + " not found");
        }
        Store store = Store.get();
        String uid;
        synchronized (store) {
            uid = store.sessionUid();
        }
        if (sessionRequire && uid == null) {
            store.sessionLost();
            throw new CloudException("USER_SESSION_INVALID", "session invalid");
        }
        synchronized (store) {
            return handler.handle(new Request(api, version, postData,
                    urlParams == null ? null : new HashMap<>(urlParams), uid));
        }
    }

    /** Posts to the main looper (every async SDK/Business callback goes through this). */
    public static void post(Runnable r) {
        synchronized (Cloud.class) {
            if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
                mainHandler = new android.os.Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    /** Forget all state (tests). */
    public static void reset() {
        Store.get().clear();
        unreachableCode = null;
        standin.cloud.apis.SplashApis.answerTrialEnded(true);
    }

    private static volatile String unreachableCode;

    /**
     * While set, every call fails with that code, as the network layer reports a cloud it cannot
     * reach (the codes of BusinessErrorHelper: no network, request failed, untrusted certificate);
     * null reaches the cloud again.
     */
    public static void setUnreachable(String code) {
        unreachableCode = code;
    }
}
