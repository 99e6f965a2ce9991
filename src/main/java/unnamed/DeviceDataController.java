/*
 * Loads a smart device's detail and sends data and control requests for it on behalf of a web
 * bridge callback. loadDevice must run first: it sets the feed id and the MD5-derived cache keys,
 * can restore a cached Result on a painting page, and posts a detail request whose callback is
 * given this controller. requestDeviceData and sendControlCommand then build JSON bodies from that
 * feed id and hand them to the ResponseDispatcher. The dispatcher also gets the cache key and the
 * trimmed stream list that cacheResult produces.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDataController {
    /**
     * Mixed into every MD5 cache key, so different prefixes keep separate cached entries for the
     * same feed.
     */
    public String keyPrefix;
    /**
     * Set by cacheResult to streams trimmed to stream_id and current_value, or null, and shared
     * with the dispatcher.
     */
    public JSONArray streams;

    public String feedId;

    /**
     * Last known device detail; loadDevice may restore it from the detail cache.
     */
    public Result result;
    public Gson gson;
    public ResponseDispatcher store;
    public String cacheKey;
    public String detailCacheKey;

    public DeviceDataController(String keyPrefix) {
        Arrays.asList("NCN67S", "7TN7Y9");

        this.keyPrefix = keyPrefix;
        gson = new Gson();
        store = new ResponseDispatcher();
    }

    public ResultDevice getDevice() {
        return result != null ? result.getDevice() : null;
    }

    public void loadDevice(String feedId, boolean isPaintingPage, final DeviceControlManager.OnDeviceDataLoadListener onLoadListener) {
        this.feedId = feedId;
        cacheKey = CacheKeys.md5(keyPrefix + feedId);
        // Both keys hash the prefix plus feed id, and the detail key adds a suffix so the two
        // cached entries differ.
        detailCacheKey = CacheKeys.md5(keyPrefix + feedId + "_device_detail");
        store.cacheKey = cacheKey;
        // Only a painting page reads the cached detail; otherwise a Result left from an earlier
        // load stays in place and is reported again below.
        if (isPaintingPage) {
            try {
                String _resultStr = BleUtils.readString(detailCacheKey);
                if (!TextUtils.isEmpty(_resultStr)) {
                    result = gson.fromJson(_resultStr, Result.class);
                } else result = null;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        // Cached data reaches the listener before the network request is even sent.
        if (result != null) {
            cacheResult(result);
            if (onLoadListener != null) onLoadListener.onDetailLoad(result);
        }

        HashMap<String, Object> params = new HashMap<>();
        // feed_id is sent as a number, so a non-numeric feed id throws NumberFormatException here
        // and no request is posted.
        params.put("feed_id", Long.parseLong(feedId));

        NetManager.post(ApiUrls.DEVICE_DETAIL, params, new DeviceDetailCallback(this, onLoadListener));
    }

    public void requestDeviceData(final int pullMode, String JSCallbackID, WVJBResponseCallback callback, String streamsFeedId) {
        JSONObject object = new JSONObject();
        try {
            // Long.parseLong is outside the JSONException catch, so a null or non-numeric feedId
            // throws out of this method; loadDevice must have run first.
            object.put("feed_id", Long.parseLong(feedId));
            object.put("digest", "");

            // -100 means no pull mode, and the key is then left out of the body.
            if (pullMode != -100) {
                object.put("pullMode", pullMode);
            }

            // A different, non-empty streamsFeedId replaces the numeric feed_id with that string;
            // for example, feedId "42" with streamsFeedId "77" sends "77".
            if (!TextUtils.isEmpty(streamsFeedId) && !streamsFeedId.equals(feedId))
                object.put("feed_id", streamsFeedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        store.send(callback, JSCallbackID, ApiUrls.DEVICE_DATA, object.toString());
    }

    public void sendControlCommand(String JSCallbackID, WVJBResponseCallback callback, JSONArray rules) {
        String logMessage = "controlDevice D: " + rules.toString();

        JSONObject object = new JSONObject();
        try {
            object.put("feed_id", Long.parseLong(feedId));
            object.put("command", rules);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        store.send(callback, JSCallbackID, ApiUrls.CONTROL_DEVICE, object.toString());
    }

    public String getNetworkInfoJson() {
        // "connectivity" is the system service name for ConnectivityManager.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) JDSmartSDK.getInstance().getContext()
                .getSystemService("connectivity")).getActiveNetworkInfo();
        JSONObject object = new JSONObject();
        // no active network leaves the object empty
        if (activeNetworkInfo != null) {
            try {
                object.put("Type", activeNetworkInfo.getType());
                object.put("TypeName", activeNetworkInfo.getTypeName());
                object.put("SubType", activeNetworkInfo.getSubtype());
                object.put("SubTypeName", activeNetworkInfo.getSubtypeName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    /**
     * Converts the Result to JSON through Gson, adds app version info, blanks the device access
     * key and trims each stream to its id and current value. It then writes the JSON under
     * cacheKey and hands the trimmed streams to the dispatcher.
     */
    public final void cacheResult(Result result) {
        String json = gson.toJson(result);
        JSONObject o = null;
        try {
            o = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject appinfo = new JSONObject();
            appinfo.put("version_name", AppManager.getInstance().getVersionName());
            appinfo.put("version_code", AppManager.getInstance().getVersionCode());
            o.put("appinfo", appinfo);
        } catch (Exception e) {
        }
        // Reset first, so a failure before the streams are read leaves null rather than a previous
        // list.
        streams = null;
        try {
            JSONObject device = o.getJSONObject("device");
            // The cached copy keeps the access_key field but with an empty value.
            device.put("access_key", "");
            // getString returns a numeric feed_id as a string, so the field is rewritten in string
            // form; a missing feed_id throws and skips the stream trimming.
            device.put("feed_id", device.getString("feed_id"));

            streams = o.optJSONArray("streams");
            if (streams != null) {
                JSONArray array = new JSONArray();
                for (int index = 0; index < streams.length(); index++) {
                    JSONObject stream = streams.optJSONObject(index);
                    JSONObject s = new JSONObject();
                    s.put("stream_id", stream.opt("stream_id"));
                    s.put("current_value", stream.opt("current_value"));
                    array.put(s);
                }
                // The full stream objects are replaced by the trimmed copies.
                streams = array;
            }
        } catch (Exception e) {
        }
        BleUtils.writeString(o.toString(), cacheKey);
        store.streams = streams;
    }

    /**
     * Reads device.access_key from the detail JSON and, when it is non-empty, stores it
     * Base64-encoded in a preference whose file and key names are MD5 hashes. A missing device
     * object throws inside the try, so nothing is stored.
     */
    public final void saveAccessKey(String json) {
        String accessKey = "";
        try {
            JSONObject object = new JSONObject(json);
            JSONObject device = object.optJSONObject("device");
            accessKey = device.optString("access_key");

            if (!TextUtils.isEmpty(accessKey)) {
                accessKey = Base64Utils.encode(accessKey.getBytes());
                BleUtils.writePreference(JDSmartSDK.getInstance().getContext(), CacheKeys.md5(feedId + "access_key"), CacheKeys.md5("access_key"), accessKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
