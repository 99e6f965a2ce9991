/*
 * Answers a web panel's "getNetworkType" call with a JSON object whose networkType is "WIFI",
 * "MOBILE" or "NONE". The value is read from the active network the ConnectivityManager reports.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The web panel's network plugin: the kind of network the phone is on ("WIFI", "MOBILE" or
 * "NONE").
 */
public class NetworkPlugin extends BasePlugin {

    @Override
    public boolean execute(String action, String args, CallbackContext callBack) {
        if ("getNetworkType".equals(action)) {
            getNetworkType(args, callBack);
            return true;
        }
        // Any other action returns false, so the caller treats it as not handled here.
        return false;
    }

    public void getNetworkType(String args, CallbackContext callBackContext) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, leaves the type "NONE".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String type = "NONE";
        if (info != null && info.isConnected()) {
            // Every connected type other than Wi-Fi, ethernet included, is reported as "MOBILE".
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        }
        PluginResult result = new PluginResult();
        result.put("networkType", type);
        callBackContext.success(result);
    }
}
