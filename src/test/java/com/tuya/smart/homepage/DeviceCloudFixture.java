/*
 * Seeds the cloud store with one user, one home holding one room and one member, two products with
 * their data point schemas and two devices. It then logs in through the app's start and closes the
 * home screen, so tests begin signed in with known ids. The constants are the keys tests use to
 * find these records. uid is filled in by signInWithDevices and read by device, so device can only
 * run after that assignment. idle and idleUntil drive the main looper for work posted to it.
 */
package com.tuya.smart.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.homedata.HomeData;

import standin.cloud.Store;

/**
 * A user whose home has a living room, a smart plug (switch + countdown value) and a lamp (switch
 * only), what the pairing flow would leave in the cloud, and who has logged in through the app's start.
 */
final class DeviceCloudFixture {
    static final long HOME_ID = 8101L;
    static final long ROOM_ID = 8201L;
    static final String PLUG = "plug-1";
    static final String LAMP = "lamp-1";
    static final String PASSWORD = "alice123";
    /**
     * Static and reset on each sign-in; null until signInWithDevices runs.
     */
    static String uid;

    private DeviceCloudFixture() {
    }

    static void signInWithDevices() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("alice@example.com", PASSWORD);
        user.put("nickname", "Alice");
        // The name is stored under both key spellings, so a reader of either key finds it.
        user.put("nickName", "Alice");
        uid = user.getString("uid");

        JSONObject home = new JSONObject();
        home.put("homeId", HOME_ID);
        home.put("name", "Alice's home");
        home.put("geoName", "Berlin");
        // The user owns the home and is its only member; role and dealStatus are stored as given.
        home.put("ownerId", uid);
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
        member.put("uid", uid);
        member.put("name", "Alice");
        member.put("role", 2);
        member.put("dealStatus", 2);
        members.add(member);
        home.put("members", members);
        Store.get().homes.put(HOME_ID, home);

        // The plug's schema has a boolean switch with id 1 and a countdown with id 9 taking 0 to
        // 86400 seconds in steps of 1; the lamp's has one boolean switch with id 20.
        Store.get().products.put("p-plug", product("p-plug", "Plug",
                "[{\"id\":\"1\",\"code\":\"switch_1\",\"name\":\"Switch\",\"type\":\"obj\",\"mode\":\"rw\","
                        + "\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"},"
                        + "{\"id\":\"9\",\"code\":\"countdown_1\",\"name\":\"Countdown\",\"type\":\"obj\",\"mode\":\"rw\","
                        + "\"property\":\"{\\\"type\\\":\\\"value\\\",\\\"min\\\":0,\\\"max\\\":86400,\\\"step\\\":1,\\\"unit\\\":\\\"s\\\"}\"}]"));
        Store.get().products.put("p-lamp", product("p-lamp", "Lamp",
                "[{\"id\":\"20\",\"code\":\"switch_led\",\"name\":\"Light\",\"type\":\"obj\",\"mode\":\"rw\","
                        + "\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"}]"));
        // The plug starts off and the lamp on; display orders 1 and 2 put the plug first.
        Store.get().devices.put(PLUG, device(PLUG, "Desk plug", "p-plug", "1", false, 1));
        Store.get().devices.put(LAMP, device(LAMP, "Ceiling lamp", "p-lamp", "20", true, 2));

        // the app's start: launcher, login screen, home screen (which loads the home); the tests open their pages themselves
        HomeData.close(AppStart.logIn("alice@example.com", PASSWORD));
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
        dev.put("uid", uid);
        dev.put("homeId", HOME_ID);
        dev.put("roomId", ROOM_ID);
        dev.put("isOnline", true);
        dev.put("homeDisplayOrder", order);
        JSONObject dps = new JSONObject();
        dps.put(switchDp, on);
        // Only the plug, whose switch id is "1", also gets its countdown, id "9", set to 0,
        // matching its schema.
        if ("1".equals(switchDp)) {
            dps.put("9", 0);
        }
        dev.put("dps", dps);
        return dev;
    }

    static void idle() {
        // Five passes, so work posted during one pass also runs.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (the SDK parses home data on a worker thread). */
    static void idleUntil(java.util.function.BooleanSupplier condition) {
        // At most 100 rounds of idling and 20 ms sleeps, about two seconds plus idle time; it
        // returns without throwing if the condition never holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared.
                Thread.currentThread().interrupt();
            }
        }
        // One final idle, so work set off by the condition's change also runs.
        idle();
    }
}
