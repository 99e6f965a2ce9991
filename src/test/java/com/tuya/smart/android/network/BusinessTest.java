/*
 * Tests Business against Cloud handlers: each test registers a handler under an API name with
 * Cloud.register, builds TuyaApiParams through params(), calls one of Business's async methods
 * with a Got listener, then idles the main looper so the queued callback runs. Got keeps the last
 * response and value, whether onSuccess fired, and how many callbacks came, so a test can check
 * what was delivered and also that nothing was. The cases are bean parsing, list and boolean
 * extraction by key, cloud errors and unknown APIs reaching onFailure, and onDestroy dropping a
 * pending delivery.
 */
package com.tuya.smart.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.http.BusinessResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;

/**
 * Business sends each request to the cloud and hands the parsed result, or the cloud's error, to
 * its listener on the main looper; cancelled requests are not delivered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessTest {

    /**
     * Bean the room handler's map is parsed into; its public fields match the map keys name and
     * id, which the assertions on got.value depend on.
     */
    public static class Room {
        public String name;
        public long id;
    }

    /**
     * Counts both outcomes in calls, so zero means no callback at all; success is set only by
     * onSuccess and stays false after onFailure.
     */
    static class Got<T> implements Business.ResultListener<T> {
        BusinessResponse response;
        T value;
        boolean success;
        int calls;

        @Override
        public void onFailure(BusinessResponse response, T result, String apiName) {
            this.response = response;
            this.value = result;
            calls++;
        }

        @Override
        public void onSuccess(BusinessResponse response, T result, String apiName) {
            this.response = response;
            this.value = result;
            success = true;
            calls++;
        }
    }

    /**
     * No test here logs in, so every request is built for version 1.0 with the session requirement
     * switched off.
     */
    private static TuyaApiParams params(String api) {
        TuyaApiParams params = new TuyaApiParams(api, "1.0");
        params.setSessionRequire(false);
        return params;
    }

    @Test
    public void resultIsParsedIntoTheBeanOnTheMainLooper() {
        Cloud.register("fw.test.room", new Cloud.Handler() {
            @Override
            public Object handle(Cloud.Request request) {
                Map<String, Object> room = new HashMap<>();
                // The handler echoes the posted name back, so the later check for "Kitchen" shows
                // the post data reached the cloud.
                room.put("name", request.param("name"));
                room.put("id", 7);
                return room;
            }
        });
        TuyaApiParams p = params("fw.test.room");
        p.putPostData("name", "Kitchen");
        Got<Room> got = new Got<>();
        new Business().asyncRequest(p, Room.class, got);
        // Nothing has arrived yet: the result is posted to the main looper, which runs its tasks
        // only at idle().
        assertEquals(0, got.calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.success);
        assertEquals("Kitchen", got.value.name);
        assertEquals(7, got.value.id);
        assertEquals("fw.test.room", got.response.getApiName());
    }

    @Test
    public void listsFieldsAndBooleans() {
        Cloud.register("fw.test.rooms", new Cloud.Handler() {
            @Override
            public Object handle(Cloud.Request request) {
                JSONObject result = new JSONObject();
                // One response serves two calls below: asyncArrayList reads the rooms key as a
                // list of String, and asyncRequest reads the online key as a Boolean.
                result.put("rooms", Arrays.asList("a", "b"));
                result.put("online", true);
                return result;
            }
        });
        Cloud.register("fw.test.flag", new Cloud.Handler() {
            @Override
            public Object handle(Cloud.Request request) {
                return Boolean.FALSE;
            }
        });
        Cloud.register("fw.test.done", new Cloud.Handler() {
            @Override
            public Object handle(Cloud.Request request) {
                // A null result with no error; the assertions below expect asyncRequestBoolean to
                // report it as a success with the value true.
                return null;
            }
        });
        Got<ArrayList<String>> list = new Got<>();
        Got<Boolean> online = new Got<>();
        Got<Boolean> bool = new Got<>();
        Got<Boolean> done = new Got<>();
        Business business = new Business();
        business.asyncArrayList(params("fw.test.rooms"), String.class, "rooms", list);
        business.asyncRequest(params("fw.test.rooms"), Boolean.class, "online", online);
        business.asyncRequestBoolean(params("fw.test.flag"), bool);
        business.asyncRequestBoolean(params("fw.test.done"), done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "b"), list.value);
        assertTrue(online.value);
        assertFalse(bool.value);
        assertTrue(done.success);
        assertTrue(done.value);
    }

    @Test
    public void cloudErrorReachesOnFailure() {
        Cloud.register("fw.test.fail", new Cloud.Handler() {
            @Override
            public Object handle(Cloud.Request request) throws CloudException {
                // The exception's code and message must surface as the response's error code and
                // message, with no value parsed, so got.value stays null.
                throw new CloudException("NAME_EXISTS", "name exists");
            }
        });
        Got<Room> got = new Got<>();
        new Business().asyncRequest(params("fw.test.fail"), Room.class, got);
        Got<Room> missing = new Got<>();
        // No handler is registered for this name; the expected error code for it is API_NOT_FOUND.
        new Business().asyncRequest(params("fw.test.no.such.api"), Room.class, missing);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(got.success);
        assertEquals("NAME_EXISTS", got.response.getErrorCode());
        assertEquals("name exists", got.response.getErrorMsg());
        assertNull(got.value);
        assertEquals("API_NOT_FOUND", missing.response.getErrorCode());
    }

    @Test
    public void cancelledRequestIsNotDelivered() {
        Cloud.register("fw.test.cancel", new Cloud.Handler() {
            @Override
            public Object handle(Cloud.Request request) {
                return "x";
            }
        });
        Business business = new Business();
        Got<String> got = new Got<>();
        business.asyncRequest(params("fw.test.cancel"), String.class, got);
        // onDestroy comes after the request is made but before the looper runs, so the check shows
        // an already pending callback is dropped.
        business.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, got.calls);
    }
}
