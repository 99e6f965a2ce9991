/*
 * Shared setup for the request-level tests. signIn resets Cloud, stores a user, starts a session
 * for that user, and registers a home tied to SPACE_ID with that user as its only member and two
 * doors in the space bag. Tests pass Answer as the listener for Business requests, and idle drains
 * the main looper so that answers arrive before assertions read them.
 */
package com.tuya.smart.xhzj_home_ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.HomePageApis;

/**
 * A signed-in user with a home in a community space that has two doors and two cloud cameras.
 */
final class HomeCloudFixture {
    /**
     * ServicesRulesTest passes HOME_ID as a string wherever a request takes the home as text.
     */
    static final long HOME_ID = 7001L;
    static final String SPACE_ID = "space-1";

    private HomeCloudFixture() {
    }

    static JSONObject signIn() {
        // Resetting first clears whatever an earlier test left in the store before seeding.
        Cloud.reset();
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        user.put("username", "alice@example.com");
        user.put("nickname", "Alice");
        Store.get().users.put("u1", user);
        // Requests then run as "u1", whose space entry is keyed "user:u1" in ServicesRulesTest.
        Store.get().startSession(user);
        JSONObject home = new JSONObject();
        home.put("homeId", HOME_ID);
        home.put("name", "Alice's home");
        home.put("spaceId", SPACE_ID);
        home.put("spaceName", "Garden Court 3-1-101");
        JSONArray members = new JSONArray();
        JSONObject member = new JSONObject();
        member.put("uid", "u1");
        member.put("name", "Alice");
        member.put("role", 2);
        members.add(member);
        home.put("members", members);
        home.put("rooms", new JSONArray());
        Store.get().homes.put(HOME_ID, home);
        JSONObject space = HomePageApis.spaceBag(SPACE_ID);
        // The doors go into the space bag's "doors" list, keyed by deviceId and deviceName.
        JSONArray doors = HomePageApis.list(space, "doors");
        doors.add(door("door-east", "East gate"));
        doors.add(door("door-b3", "Building 3 entrance"));
        return user;
    }

    private static JSONObject door(String id, String name) {
        JSONObject door = new JSONObject();
        door.put("deviceId", id);
        door.put("deviceName", name);
        return door;
    }

    static void idle() {
        // Business answers are delivered on the main looper, so this runs every queued callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Collects one answer of a Business request. */
    static final class Answer<T> implements Business.ResultListener<T> {
        /**
         * The response is kept on both paths, so tests can read error codes from failures.
         */
        BusinessResponse response;
        T value;
        boolean success;

        @Override
        public void onFailure(BusinessResponse r, T t, String apiName) {
            response = r;
            // A failure leaves value as it was, null for a fresh Answer.
            success = false;
        }

        @Override
        public void onSuccess(BusinessResponse r, T t, String apiName) {
            response = r;
            value = t;
            success = true;
        }
    }
}
