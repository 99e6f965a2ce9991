package unnamed;

import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONArray;

/**
 * Sends a JD device page's requests to the JD cloud and hands each answer (or the failure text) back to the
 * page's JavaScript callback. Keeps the device's cache key and its last data streams.
 */
public class ResponseDispatcher {
    public String cacheKey;
    public JSONArray streams;

    public void send(final WVJBResponseCallback callback, String jsCallbackId, String url, String body) {
        NetManager.post(url, body, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.callback(response);
                }
            }

            @Override
            public void onFailure(String response) {
                if (callback != null) {
                    callback.callback(response);
                }
            }
        });
    }

    /** The device's online status ("1" online) as the page last set it. */
    public String status;
    /** Control commands not yet handled, and the context they were queued under (nothing in this build queues any). */
    public JSONArray pendingCommands;
    public Object commandContext;

    /** A page request of one of the bridge's plain actions (or a POST): sent like {@link #send}. */
    public void sendRequest(WVJBResponseCallback callback, String type, String url, String body) {
        send(callback, type, url, body);
    }
}
