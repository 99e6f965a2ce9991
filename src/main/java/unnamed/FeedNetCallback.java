package unnamed;

import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * The JD cloud's answer to a device page's question about another device (WebBridgeHandler's
 * getDeviceProperty / getSubDevicesProperty): the device detail (the answer's "result", or the answer itself)
 * goes back to the page as the handler builds it (the device, or its sub-device list); a failure goes back as it
 * came.
 */
public class FeedNetCallback extends ResponseCallback {
    private final WebBridgeHandler handler;
    private final boolean subDevices;
    private final WVJBResponseCallback callback;

    public FeedNetCallback(WebBridgeHandler handler, boolean subDevices, WVJBResponseCallback callback) {
        this.handler = handler;
        this.subDevices = subDevices;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Result result;
        try {
            JSONObject answer = new JSONObject(response);
            JSONObject detail = answer.optJSONObject("result");
            result = handler.deviceController.gson.fromJson((detail != null ? detail : answer).toString(), Result.class);
        } catch (Exception e) {
            onFailure(response);
            return;
        }
        if (callback != null) {
            callback.callback(subDevices ? handler.buildResultJson(handler.buildSubDeviceList(result))
                    : handler.buildDeviceJson(result));
        }
    }

    @Override
    public void onFailure(String response) {
        if (callback != null) {
            callback.callback(response);
        }
    }
}
