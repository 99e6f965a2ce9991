// Stand-in for the app cloud's storage (not part of the first commit): the in-memory state every
// cloud API handler and every cloud-SDK stand-in reads and writes.
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    private static final Store INSTANCE = new Store();

    /** uid -> user (uid, username, countryCode, password, nickname, sid, ...). */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** countryCode + "|" + account -> verification code issued last. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /**
     * homeId -> home: homeId, name, geoName, lon, lat, ownerId, rooms [{roomId, name, displayOrder}],
     * members [{memberId, uid, name, username, headPic, role (0 member, 1 admin, 2 owner), dealStatus
     * (1 invited, 2 joined)}], invitationCode.
     */
    public final Map<Long, JSONObject> homes = new LinkedHashMap<>();
    /**
     * devId -> device: devId, name, iconUrl, productId, uid (who bound it), homeId, roomId, isOnline,
     * dps {dp id -> value}, optional parentId (gateway), displayOrder, homeDisplayOrder, category.
     */
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /**
     * productId -> product: id, name, category, schemaInfo {schema: JSON text of
     * [{id, code, name, type ("obj"/"raw"), mode, property (JSON text: {type: bool|value|enum|string|bitmap, ...})}]}.
     */
    public final Map<String, JSONObject> products = new LinkedHashMap<>();
    /** String(id) -> group: id (long), name, productId, homeId, roomId, devIds [], dps {}. */
    public final Map<String, JSONObject> groups = new LinkedHashMap<>();
    /** sceneId -> scene: id, homeId, name, enabled, displayOrder, conditions [], actions [{entityId, executorProperty {dp: value}}]. */
    public final Map<String, JSONObject> scenes = new LinkedHashMap<>();
    /** key -> value the app asked the cloud to keep (settings, config). */
    public final Map<String, Object> settings = new LinkedHashMap<>();

    private final List<Runnable> sessionLossListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> sessionChangeListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> resetListeners = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private String sessionUid;
    private String sid;
    private String lossReason = "";

    private Store() {
        Seed.apply(settings);
    }

    public static Store get() {
        return INSTANCE;
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public synchronized String sessionUid() {
        return sessionUid;
    }

    public synchronized String sid() {
        return sid;
    }

    public synchronized JSONObject sessionUser() {
        return sessionUid == null ? null : users.get(sessionUid);
    }

    /** Opens a session for the user; the user gets a fresh sid. */
    public synchronized JSONObject startSession(JSONObject user) {
        sessionUid = user.getString("uid");
        sid = "sid" + nextId();
        lossReason = "";
        user.put("sid", sid);
        fireAll(sessionChangeListeners);
        return user;
    }

    /** The user logged out: the session ends without a session-loss notice. */
    public synchronized void endSession() {
        sessionUid = null;
        sid = null;
        fireAll(sessionChangeListeners);
    }

    /**
     * The cloud ends the session on its side (expiry, login elsewhere: "accountChange", "applyLogout", ...);
     * the app learns it at its next call that needs a session.
     */
    public synchronized void expireSession(String reason) {
        lossReason = reason == null ? "" : reason;
        sessionUid = null;
        sid = null;
        fireAll(sessionChangeListeners);
    }

    /** Why the last session ended on the cloud's side ("" when it just expired). */
    public synchronized String lossReason() {
        return lossReason;
    }

    /** The session was lost (expired / ended elsewhere): listeners learn that a login is needed. */
    public void sessionLost() {
        fireAll(sessionLossListeners);
    }

    public void addSessionLossListener(Runnable r) {
        sessionLossListeners.add(r);
    }

    public void addSessionChangeListener(Runnable r) {
        sessionChangeListeners.add(r);
    }

    /** Told when the whole store is forgotten (Cloud.reset()). */
    public void addResetListener(Runnable r) {
        resetListeners.add(r);
    }

    private static void fireAll(List<Runnable> listeners) {
        for (Runnable r : listeners) {
            r.run();
        }
    }

    public synchronized JSONObject findUser(String countryCode, String account) {
        for (JSONObject user : users.values()) {
            if (account != null && (account.equals(user.getString("username"))
                    || account.equals(user.getString("mobile")) || account.equals(user.getString("email")))) {
                return user;
            }
        }
        return null;
    }

    /** Homes the user owns or is a member of. */
    public synchronized List<JSONObject> homesOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject home : homes.values()) {
            if (uid != null && isMember(home, uid)) {
                list.add(home);
            }
        }
        return list;
    }

    public static boolean isMember(JSONObject home, String uid) {
        JSONArray members = home.getJSONArray("members");
        if (members == null) {
            return false;
        }
        for (int i = 0; i < members.size(); i++) {
            if (uid.equals(members.getJSONObject(i).getString("uid"))) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<JSONObject> devicesOfHome(long homeId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject dev : devices.values()) {
            if (dev.getLongValue("homeId") == homeId) {
                list.add(dev);
            }
        }
        return list;
    }

    public synchronized List<JSONObject> groupsOfHome(long homeId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject group : groups.values()) {
            if (group.getLongValue("homeId") == homeId) {
                list.add(group);
            }
        }
        return list;
    }

    public synchronized void clear() {
        users.clear();
        codes.clear();
        homes.clear();
        devices.clear();
        products.clear();
        groups.clear();
        scenes.clear();
        settings.clear();
        Seed.apply(settings);
        sessionUid = null;
        sid = null;
        lossReason = "";
        fireAll(resetListeners);
    }
}
