package unnamed;

import org.json.JSONObject;

/**
 * An analytics report about to be sent: its parameters.
 */
public class RequestFetcher {
    public final JSONObject params = new JSONObject();

    public JSONObject getParams() {
        return params;
    }
}
