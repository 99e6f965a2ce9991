package unnamed;

import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * The JD cloud's answer to DeviceDataController.loadDevice: the device detail (the answer's "result", or the
 * answer itself) keeps its access key, becomes the controller's result, is cached (summary and detail) and
 * goes to the page's listener; a failure goes to the listener as it came.
 */
public class DeviceDetailCallback extends ResponseCallback {
    private final DeviceDataController controller;
    private final DeviceControlManager.OnDeviceDataLoadListener listener;

    public DeviceDetailCallback(DeviceDataController controller, DeviceControlManager.OnDeviceDataLoadListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        Result result;
        String json;
        try {
            JSONObject answer = new JSONObject(response);
            JSONObject detail = answer.optJSONObject("result");
            json = (detail != null ? detail : answer).toString();
            result = controller.gson.fromJson(json, Result.class);
        } catch (Exception e) {
            onFailure(response);
            return;
        }
        controller.saveAccessKey(json);
        controller.result = result;
        controller.cacheResult(result);
        BleUtils.writeString(json, controller.detailCacheKey);
        if (listener != null) {
            listener.onDetailLoad(result);
        }
    }

    @Override
    public void onFailure(String response) {
        if (listener != null) {
            listener.onLoadFailure(response);
        }
    }
}
