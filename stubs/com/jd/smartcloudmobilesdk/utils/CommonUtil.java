// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.utils.CommonUtil (not served by any registry):
// whether the phone's active network is Wi-Fi (false before the SDK was started).
package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

public final class CommonUtil {
    public static boolean isWifiConnected() {
        Context context = JDSmartSDK.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
