// Stand-in for the mimemex SDK's MQTT message handler (re-homed as unnamed.ViotMqttCallback; not in the
// first commit): a device's property report {"siid":..,"piid":..,"value":..} on its topic goes to the
// SDK's listeners as didDeviceProperties.
package unnamed;

import com.mimemex.iot.api.ViotSDKImpl;
import com.mimemex.iot.inter.helper.ViotSdkListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ViotMqttCallback {
    private final ViotSDKImpl sdk;

    public ViotMqttCallback(ViotSDKImpl sdk) {
        this.sdk = sdk;
    }

    public void messageArrived(String topic, String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            ViotSdkListenerHelper.didDeviceProperties(sdk.mViotSDKListeners, topic, json.optInt("siid"),
                    json.optInt("piid"), json.opt("value"));
        } catch (JSONException e) {
            android.util.Log.e("ViotMqttCallback", "bad message on " + topic + ": " + payload);
        }
    }
}
