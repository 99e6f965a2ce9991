// Stand-in for the analytics SDK's com.sensorsdata.analytics.android.sdk.SensorsDataAPI
// (com.sensorsdata.analytics.android:common, served but not in this offline build's cache; the app
// calls it by minified names): keeps the events the app tracks, with the user/home properties
// set on every later event, and nothing leaves the process.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final JSONObject superProperties = new JSONObject();
    private final List<JSONObject> events = new ArrayList<>();
    private Object config;
    private boolean enabled;

    /** sharedInstance */
    public static SensorsDataAPI b0() {
        return INSTANCE;
    }

    /** startWithConfigOptions */
    public static void d0(Context context, Object configOptions) {
        INSTANCE.config = configOptions;
    }

    /** enable tracking */
    public void h0() {
        enabled = true;
    }

    /** unregisterSuperProperty */
    public synchronized void i0(String property) {
        superProperties.remove(property);
    }

    /** registerSuperProperties */
    public synchronized void W(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                superProperties.put(key, properties.get(key));
            } catch (JSONException ignored) {
                // keys() only gives present keys
            }
        }
    }

    /** track */
    public synchronized void g0(String eventName, JSONObject properties) {
        try {
            JSONObject event = new JSONObject(superProperties.toString());
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                event.put(key, properties.get(key));
            }
            event.put("event", eventName);
            events.add(event);
        } catch (JSONException ignored) {
            // properties came from a valid object
        }
    }

    public synchronized List<JSONObject> getTrackedEvents() {
        return new ArrayList<>(events);
    }
}
