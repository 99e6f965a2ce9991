package com.tuya.smart.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * A signed-in user whose home has a living room, a smart plug (switch + countdown value) and a
 * lamp (switch only); what the pairing flow would leave in the cloud.
 */
final class DeviceCloudFixture {
    static final long HOME_ID = 8101L;
    static final long ROOM_ID = 8201L;
    static final String PLUG = "plug-1";
    static final String LAMP = "lamp-1";

    private DeviceCloudFixture() {
    }

    static void signInWithDevices() {
        Cloud.reset();
        // what a previous screen left in the app's device list and device service
        FamilyHomeDataManager.getInstance().onDestroy();
        AbsDeviceService devices = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        devices.onDestroy();
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        user.put("username", "alice@example.com");
        user.put("nickname", "Alice");
        Store.get().users.put("u1", user);
        Store.get().startSession(user);

        JSONObject home = new JSONObject();
        home.put("homeId", HOME_ID);
        home.put("name", "Alice's home");
        home.put("geoName", "Berlin");
        home.put("ownerId", "u1");
        JSONArray rooms = new JSONArray();
        JSONObject room = new JSONObject();
        room.put("roomId", ROOM_ID);
        room.put("name", "Living room");
        room.put("displayOrder", 0);
        rooms.add(room);
        home.put("rooms", rooms);
        JSONArray members = new JSONArray();
        JSONObject member = new JSONObject();
        member.put("memberId", 1L);
        member.put("uid", "u1");
        member.put("name", "Alice");
        member.put("role", 2);
        member.put("dealStatus", 2);
        members.add(member);
        home.put("members", members);
        Store.get().homes.put(HOME_ID, home);

        Store.get().products.put("p-plug", product("p-plug", "Plug",
                "[{\"id\":\"1\",\"code\":\"switch_1\",\"name\":\"Switch\",\"type\":\"obj\",\"mode\":\"rw\","
                        + "\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"},"
                        + "{\"id\":\"9\",\"code\":\"countdown_1\",\"name\":\"Countdown\",\"type\":\"obj\",\"mode\":\"rw\","
                        + "\"property\":\"{\\\"type\\\":\\\"value\\\",\\\"min\\\":0,\\\"max\\\":86400,\\\"step\\\":1,\\\"unit\\\":\\\"s\\\"}\"}]"));
        Store.get().products.put("p-lamp", product("p-lamp", "Lamp",
                "[{\"id\":\"20\",\"code\":\"switch_led\",\"name\":\"Light\",\"type\":\"obj\",\"mode\":\"rw\","
                        + "\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"}]"));
        Store.get().devices.put(PLUG, device(PLUG, "Desk plug", "p-plug", "1", false, 1));
        Store.get().devices.put(LAMP, device(LAMP, "Ceiling lamp", "p-lamp", "20", true, 2));

        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(HOME_ID, "Alice's home");
        idle();
    }

    private static JSONObject product(String id, String name, String schema) {
        JSONObject product = new JSONObject();
        product.put("id", id);
        product.put("name", name);
        product.put("category", "cz");
        JSONObject schemaInfo = new JSONObject();
        schemaInfo.put("schema", schema);
        product.put("schemaInfo", schemaInfo);
        return product;
    }

    private static JSONObject device(String devId, String name, String productId, String switchDp, boolean on, int order) {
        JSONObject dev = new JSONObject();
        dev.put("devId", devId);
        dev.put("name", name);
        dev.put("productId", productId);
        dev.put("uid", "u1");
        dev.put("homeId", HOME_ID);
        dev.put("roomId", ROOM_ID);
        dev.put("isOnline", true);
        dev.put("homeDisplayOrder", order);
        JSONObject dps = new JSONObject();
        dps.put(switchDp, on);
        if ("1".equals(switchDp)) {
            dps.put("9", 0);
        }
        dev.put("dps", dps);
        return dev;
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (the SDK parses home data on a worker thread). */
    static void idleUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }
}
