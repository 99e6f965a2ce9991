package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a web panel's native plugin answers a call with: a JSON object, or a message.
 */
public class PluginResult {
    public JSONObject mJson = new JSONObject();
    public String mMessage;

    public PluginResult() {
    }

    public PluginResult(String message) {
        mMessage = message;
    }

    public void setJson(JSONObject json) {
        mJson = json;
    }

    public void put(String key, Object value) {
        try {
            mJson.put(key, value);
        } catch (JSONException e) {
            mMessage = e.getMessage();
        }
    }

    /** The answer as the page gets it: the message, or else the JSON object's text. */
    public String getMessage() {
        return mMessage != null ? mMessage : mJson.toString();
    }
}
