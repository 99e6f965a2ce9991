// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.WifiConnector (not in the first
// commit): joins a Wi-Fi network for the pairing (the device's soft AP, then the router again) through
// the stand-in radio's networks (standin.devices.StandinDevices), its log, and the soft AP password the
// SDK derives from the AP name.
package com.albelio.sdk.util;

import com.albelio.sdk.mini.subscribe.SubscribeBuilder;
import com.albelio.sdk.net.ConfigCallback;

public final class WifiConnector {
    private static final WifiConnector INSTANCE = new WifiConnector();
    private int failures;

    public static WifiConnector getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Logger2.debug(msg);
    }

    /** The device's soft AP password: the last 8 characters of its name (the whole name when shorter). */
    public String encodeSsidSuffix(String ssid) {
        if (ssid == null) {
            return "";
        }
        return ssid.length() <= 8 ? ssid : ssid.substring(ssid.length() - 8);
    }

    public boolean shouldKeepTrying() {
        return failures > 3;
    }

    public void connectWifi(boolean deviceAp, SubscribeBuilder builder, String ssid, String password, ConfigCallback callback) {
        if (!deviceAp && standin.devices.StandinDevices.joins(ssid, password)) {
            failures = 0;
            callback.onComplete();
            callback.onSuccess(200, "");
        } else {
            failures++;
            callback.onFailure(-1, "cannot join " + ssid);
        }
    }
}
