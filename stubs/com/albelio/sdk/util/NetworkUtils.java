// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.NetworkUtils (not in the first
// commit): whether the phone is online, and the Wi-Fi network (or null when there is none) for a request.
package com.albelio.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public interface NetworkCallback {
        void onNetwork(Network network);
    }

    private NetworkUtils() {
    }

    private static ConnectivityManager manager() {
        return (ConnectivityManager) PrefsUtilsApp.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = manager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void requestWifiNetwork(NetworkCallback callback) {
        ConnectivityManager cm = manager();
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                callback.onNetwork(network);
                return;
            }
        }
        callback.onNetwork(null);
    }

    static final class PrefsUtilsApp {
        static android.app.Application get() {
            return com.tuya.smart.android.base.TuyaSmartSdk.getApplication();
        }
    }
}
