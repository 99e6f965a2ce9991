package unnamed;

import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

/**
 * The JD cloud's answer to a device page's GET request (WebBridgeHandler): the answer, or the failure text, goes
 * back to the page's JavaScript callback as it came (the page's dispatcher is not needed for that).
 */
public class GetResponseCallback extends ResponseCallback {
    private final WVJBResponseCallback callback;

    public GetResponseCallback(ResponseDispatcher dispatcher, WVJBResponseCallback callback) {
        this.callback = callback;
    }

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
}
