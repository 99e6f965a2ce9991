package com.tuya.smart.activator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.AppStart;
import com.tuya.smart.homedata.HomeData;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import standin.cloud.Cloud;

/** A user who owns one home and logs in through the app's start (launcher, login screen); the pairing tests bind devices into it. */
public final class PairingUser {
    public static final String PASSWORD = "pair123";
    /** The home screen the login opened. */
    public static FamilyHomeActivity home;

    private PairingUser() {
    }

    /** A new account with its home ("My Home", room "Living room") logs in; returns the home's id. */
    public static long login(String email) throws Exception {
        AppStart.freshCloud();
        JSONObject user = AppStart.account(email, PASSWORD);
        long homeId = AppStart.home(user, "My Home", "Living room");
        home = AppStart.logIn(email, PASSWORD);
        return homeId;
    }

    /** The user pulls the Devices tab down: the home's detail (rooms, devices) is loaded again, as after devices were added. */
    public static void loadHome(long homeId) {
        HomeData.tab(home, "Devices");
        HomeData.pullDown(home);
    }

    /** The phone is on the home router's 2.4 GHz network with location allowed (the Wi-Fi page reads it). */
    public static void onHomeWifi() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        android.net.wifi.WifiManager wifi = app.getSystemService(android.net.wifi.WifiManager.class);
        wifi.setWifiEnabled(true);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(standin.devices.StandinDevices.WIFI_SSID);
        shadowOf(info).setFrequency(2437);
        shadowOf(wifi).setConnectionInfo(info);
    }

    public static void logout() {
        HomeData.close(home);
        home = null;
        FusionSdk.getUserInstance().logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        Cloud.reset();
    }
}
