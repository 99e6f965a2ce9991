/*
 * Creates a home with a location through the cloud's home.m.create call under the given account's
 * session, then stores a weather entry for that location in the cloud's settings so the dashboard
 * can find it. The session is ended in the finally block whether or not the call succeeds, and a
 * cloud failure becomes an AssertionError that fails the test.
 */
package com.tuya.smart.dashboard;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

/** A home the account creates at a place (home.m.create with its location), and the weather there. */
final class WeatherHome {
    private WeatherHome() {
    }

    static long create(JSONObject user, String name, double lon, double lat, String condition, String temp) {
        Store.get().startSession(user);
        try {
            JSONObject home = new JSONObject();
            home.put("homeName", name);
            home.put("lon", lon);
            home.put("lat", lat);
            home.put("roomNames", Collections.singletonList("Hall"));
            Object answer = Cloud.call("home.m.create", "1.0", home, null, true);
            JSONObject weather = new JSONObject();
            weather.put("condition", condition);
            weather.put("temp", temp);
            // The key is built from the doubles as they print, so lon 13.4 and lat 52.5 give
            // weather.13.4,52.5.
            Store.get().settings.put("weather." + lon + "," + lat, weather);
            return ((JSONObject) JSON.toJSON(answer)).getLongValue("homeId");
        } catch (CloudException e) {
            throw new AssertionError(e);
        } finally {
            Store.get().endSession();
        }
    }
}
