// Stand-in for the cloud SDK's home manager and homes (TuyaHomeSdk.getHomeManagerInstance(),
// newHomeInstance(id); not in the first commit): the session user's homes from the cloud store.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.cloud.Cloud;
import standin.cloud.Store;

public final class SdkHomes implements ITuyaHomeManager {
    public static final SdkHomes INSTANCE = new SdkHomes();

    private final List<ITuyaHomeChangeListener> listeners = new CopyOnWriteArrayList<>();

    private SdkHomes() {
    }

    /** The home as the SDK shows it to the session user, or null. */
    public static HomeBean homeBean(long homeId) {
        Store store = Store.get();
        synchronized (store) {
            JSONObject home = store.homes.get(homeId);
            if (home == null) {
                return null;
            }
            HomeBean bean = new HomeBean();
            bean.setHomeId(homeId);
            bean.setName(home.getString("name"));
            bean.setGeoName(home.getString("geoName"));
            bean.setBackground(home.getString("background"));
            bean.setLon(home.getDoubleValue("lon"));
            bean.setLat(home.getDoubleValue("lat"));
            bean.setDisplayOrder(home.getLongValue("displayOrder"));
            String uid = store.sessionUid();
            JSONArray members = home.getJSONArray("members");
            if (members != null && uid != null) {
                for (int i = 0; i < members.size(); i++) {
                    JSONObject m = members.getJSONObject(i);
                    if (uid.equals(m.getString("uid"))) {
                        bean.setRole(m.getIntValue("role"));
                        bean.setAdmin(m.getIntValue("role") >= 1);
                        bean.setHomeStatus(m.getIntValue("memberStatus"));
                    }
                }
            }
            List<RoomBean> rooms = new ArrayList<>();
            JSONArray roomArray = home.getJSONArray("rooms");
            if (roomArray != null) {
                for (int i = 0; i < roomArray.size(); i++) {
                    JSONObject r = roomArray.getJSONObject(i);
                    RoomBean room = new RoomBean();
                    room.setRoomId(r.getLong("roomId"));
                    room.setName(r.getString("name"));
                    room.setDisplayOrder(r.getIntValue("displayOrder"));
                    room.setIconUrl(r.getString("iconUrl"));
                    List<DeviceBean> roomDevs = new ArrayList<>();
                    for (JSONObject d : store.devicesOfHome(homeId)) {
                        if (d.getLongValue("roomId") == room.getRoomId()) {
                            roomDevs.add(SdkDevices.INSTANCE.getDev(d.getString("devId")));
                        }
                    }
                    room.setDeviceList(roomDevs);
                    List<GroupBean> roomGroups = new ArrayList<>();
                    for (JSONObject g : store.groupsOfHome(homeId)) {
                        if (g.getLongValue("roomId") == room.getRoomId()) {
                            roomGroups.add(JSON.toJavaObject(g, GroupBean.class));
                        }
                    }
                    room.setGroupList(roomGroups);
                    rooms.add(room);
                }
            }
            bean.setRooms(rooms);
            List<DeviceBean> devs = new ArrayList<>();
            for (JSONObject d : store.devicesOfHome(homeId)) {
                devs.add(SdkDevices.INSTANCE.getDev(d.getString("devId")));
            }
            bean.setDeviceList(devs);
            List<GroupBean> groups = new ArrayList<>();
            for (JSONObject g : store.groupsOfHome(homeId)) {
                groups.add(JSON.toJavaObject(g, GroupBean.class));
            }
            bean.setGroupList(groups);
            // the meshes the home keeps (a mesh gateway or the add-mesh dialog creates one)
            List<BlueMeshBean> meshes = new ArrayList<>();
            com.alibaba.fastjson.JSONArray meshList = store.homes.get(homeId) == null ? null : store.homes.get(homeId).getJSONArray("meshList");
            for (int i = 0; meshList != null && i < meshList.size(); i++) {
                meshes.add(meshList.getObject(i, BlueMeshBean.class));
            }
            bean.setMeshList(meshes);
            List<SigMeshBean> sigMeshes = new ArrayList<>();
            com.alibaba.fastjson.JSONArray sigMeshList = store.homes.get(homeId) == null ? null : store.homes.get(homeId).getJSONArray("sigMeshList");
            for (int i = 0; sigMeshList != null && i < sigMeshList.size(); i++) {
                sigMeshes.add(sigMeshList.getObject(i, SigMeshBean.class));
            }
            bean.setSigMeshList(sigMeshes);
            // Shared devices and shared groups are always empty lists in this stub, unlike the
            // SDK, which fills them with what others have shared with the user.
            bean.setSharedDeviceList(new ArrayList<DeviceBean>());
            bean.setSharedGroupList(new ArrayList<GroupBean>());
            return bean;
        }
    }

    @Override
    public void queryHomeList(final ITuyaGetHomeListCallback callback) {
        Store store = Store.get();
        final List<HomeBean> list = new ArrayList<>();
        final boolean loggedIn;
        synchronized (store) {
            loggedIn = store.sessionUid() != null;
            for (JSONObject home : store.homesOf(store.sessionUid())) {
                list.add(homeBean(home.getLongValue("homeId")));
            }
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    callback.onSuccess(list);
                } else {
                    callback.onError("USER_SESSION_INVALID", "session invalid");
                }
            }
        });
    }

    @Override
    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tell the home-change listeners (called by the home APIs). */
    public void homeAdded(final long homeId) {
        if (listeners.isEmpty()) {
            return;
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                for (ITuyaHomeChangeListener l : listeners) l.onHomeAdded(homeId);
            }
        });
    }

    public void homeRemoved(final long homeId) {
        if (listeners.isEmpty()) {
            return;
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                for (ITuyaHomeChangeListener l : listeners) l.onHomeRemoved(homeId);
            }
        });
    }

    public void homeChanged(final long homeId) {
        if (listeners.isEmpty()) {
            return;
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                for (ITuyaHomeChangeListener l : listeners) l.onHomeInfoChanged(homeId);
            }
        });
    }

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           final com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback callback) {
        JSONObject post = new JSONObject();
        post.put("homeName", name);
        post.put("lon", lon);
        post.put("lat", lat);
        post.put("geoName", geoName);
        post.put("roomNames", rooms == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(rooms)));
        try {
            JSONObject answer = (JSONObject) Cloud.call("home.m.create", "1.0", post, null, true);
            final HomeBean bean = homeBean(answer.getLongValue("homeId"));
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(bean);
                }
            });
        } catch (final standin.cloud.CloudException e) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e.code, e.getMessage());
                }
            });
        }
    }

    @Override
    public void joinHomeByInviteCode(String inviteCode, IResultCallback callback) {
        JSONObject post = new JSONObject();
        post.put("inviteCode", inviteCode);
        try {
            Cloud.call("home.m.invite.code.confirm", "1.0", post, null, true);
            Calls.ok(callback);
        } catch (standin.cloud.CloudException e) {
            Calls.fail(callback, e.code, e.getMessage());
        }
    }

    /** One home of the SDK. */
    public static final class Home implements ITuyaHome {
        private final long homeId;
        private final List<ITuyaHomeStatusListener> statusListeners = new CopyOnWriteArrayList<>();

        public Home(long homeId) {
            this.homeId = homeId;
        }

        @Override
        public HomeBean getHomeBean() {
            return homeBean(homeId);
        }

        @Override
        public void getHomeDetail(final com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback callback) {
            final HomeBean bean = homeBean(homeId);
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    if (bean == null) callback.onError("HOME_NOT_FOUND", "home not found"); else callback.onSuccess(bean);
                }
            });
        }

        /**
         * There is no separate local cache in this stub; the home is read from the store as it is
         * for getHomeDetail.
         */
        @Override
        public void getHomeLocalCache(com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback callback) {
            getHomeDetail(callback);
        }

        @Override
        public void sortHome(List<Long> homeIds, IResultCallback callback) {
            synchronized (Store.get()) {
                for (int i = 0; i < homeIds.size(); i++) {
                    JSONObject home = Store.get().homes.get(homeIds.get(i));
                    if (home != null) {
                        home.put("displayOrder", i);
                    }
                }
            }
            Calls.ok(callback);
        }

        @Override
        public void bindNewConfigDevs(List<String> devIds, IResultCallback callback) {
            synchronized (Store.get()) {
                if (!Store.get().homes.containsKey(homeId)) {
                    Calls.fail(callback, "HOME_NOT_FOUND", "home not found");
                    return;
                }
                for (String devId : devIds) {
                    JSONObject dev = Store.get().devices.get(devId);
                    if (dev != null) {
                        dev.put("homeId", homeId);
                    }
                }
            }
            Calls.ok(callback);
        }

        /**
         * This stub always answers with a failure, whereas the SDK fetches the weather for the
         * given coordinates.
         */
        @Override
        public void getHomeWeatherSketch(double lat, double lon, final IIGetHomeWetherSketchCallBack callBack) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure("NO_WEATHER", "the cloud keeps no weather");
                }
            });
        }

        /**
         * As with the sketch, this stub always fails, whereas the SDK returns the weather details.
         */
        @Override
        public void getHomeWeatherDetail(int dataType, Map<String, Object> extra, final IGetHomeWetherCallBack callBack) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure("NO_WEATHER", "the cloud keeps no weather");
                }
            });
        }

        @Override
        /** The home's SIG mesh (kept in its sigMeshList, as its detail and the radio read it). */
        public void createSigMesh(final ITuyaResultCallback<SigMeshBean> callback) {
            final SigMeshBean bean = new SigMeshBean();
            synchronized (Store.get()) {
                JSONObject home = Store.get().homes.get(homeId);
                if (home != null) {
                    JSONObject mesh = new JSONObject();
                    mesh.put("meshId", "sigmesh" + Long.toHexString(Store.get().nextId()));
                    mesh.put("name", "SIG mesh " + home.getString("name"));
                    mesh.put("code", mesh.getString("meshId").substring(0, 8));
                    mesh.put("localKey", Long.toHexString(Store.get().nextId() * 7919L));
                    mesh.put("pv", "1.0");
                    if (home.getJSONArray("sigMeshList") == null) {
                        home.put("sigMeshList", new JSONArray());
                    }
                    home.getJSONArray("sigMeshList").add(mesh);
                    bean.setMeshId(mesh.getString("meshId"));
                    bean.setName(mesh.getString("name"));
                    bean.setCode(mesh.getString("code"));
                    bean.setLocalKey(mesh.getString("localKey"));
                    bean.setPv("1.0");
                }
            }
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    if (bean.getMeshId() == null) callback.onError("HOME_NOT_FOUND", "home not found"); else callback.onSuccess(bean);
                }
            });
        }

        /**
         * No Bluetooth mesh is created in this stub; the callback always gets an error, whereas
         * the SDK creates the mesh.
         */
        @Override
        public void createBlueMesh(String bluetoothName, final ITuyaResultCallback<BlueMeshBean> callback) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("NOT_SUPPORTED", "meshes are not kept");
                }
            });
        }

        @Override
        public void registerHomeStatusListener(ITuyaHomeStatusListener listener) {
            statusListeners.add(listener);
        }

        @Override
        public void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener) {
            statusListeners.remove(listener);
        }

        /**
         * The listener is dropped by this empty body, so it never hears of device status changes
         * as it would with the SDK.
         */
        @Override
        public void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
        }

        @Override
        public void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
        }

        /**
         * The empty body drops the listener, so no product warnings ever reach it.
         */
        @Override
        public void registerProductWarnListener(IWarningMsgListener listener) {
        }

        @Override
        public void unRegisterProductWarnListener(IWarningMsgListener listener) {
        }

        /**
         * The callback is dropped by this empty body, so no upgrade status is ever reported to it.
         */
        @Override
        public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback) {
        }

        @Override
        public void onDestroy() {
            statusListeners.clear();
        }

        @Override
        public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
            JSONObject post = new JSONObject();
            post.put("homeId", homeId);
            post.put("homeName", name);
            post.put("lon", lon);
            post.put("lat", lat);
            post.put("geoName", geoName);
            try {
                Cloud.call("home.m.update", "1.0", post, null, true);
                Calls.ok(callback);
            } catch (standin.cloud.CloudException e) {
                Calls.fail(callback, e.code, e.getMessage());
            }
        }
    }
}
