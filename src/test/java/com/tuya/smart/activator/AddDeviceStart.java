package com.tuya.smart.activator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.xhzj_home_ui.XhzjHomeFragment;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.cloud.Cloud;
import standin.devices.StandinDevices;

/** A new user's way to the add-device page: the home tab's "+", "Add device"; the phone is on the home Wi-Fi. */
public final class AddDeviceStart {
    /** The home the user's account created before the first login. */
    public static long homeId;

    private AddDeviceStart() {
    }

    /** A fresh cloud, an account with one home, the app started and logged in on the home Wi-Fi. */
    public static FamilyHomeActivity logIn(String phone) {
        AppStart.freshCloud();
        JSONObject user = AppStart.account(phone, "abc123");
        homeId = AppStart.home(user, "Flat", "Living room");
        onHomeWifi();
        return AppStart.logIn(phone, "abc123");
    }

    /** The home tab's "+" menu, "Add device": the category page. */
    public static ActivatorEntranceActivity addDevice(FamilyHomeActivity home) {
        home.findViewById(R.id.iv_add).performClick();
        ((XhzjHomeFragment) home.getCurrentFragment()).mAddPopupWindow.getContentView().findViewById(R.id.tv_add).performClick();
        AppStart.idle();
        return AppStart.next(home, ActivatorEntranceActivity.class);
    }

    /** The Devices tab's "+": the category page, the tab staying on screen behind it. */
    public static ActivatorEntranceActivity addDeviceOnDevicesTab(FamilyHomeActivity home) {
        AppStart.click(AppStart.root(home), "Devices");
        home.findViewById(R.id.homepage_iv_add_device).performClick();
        AppStart.idle();
        return AppStart.next(home, ActivatorEntranceActivity.class);
    }

    /** Taps a level-1 category, then one of its products. */
    public static void pick(ActivatorEntranceActivity entrance, String category, String product) {
        AppStart.click((ViewGroup) entrance.findViewById(R.id.pairing_level1_container), category);
        AppStart.click((ViewGroup) entrance.findViewById(R.id.pairing_product_container), product);
    }

    /** The phone is on the home router's 2.4 GHz network with location allowed. */
    public static void onHomeWifi() {
        Application app = AppStart.app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(StandinDevices.WIFI_SSID);
        shadowOf(info).setFrequency(2437);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** The app's user leaves and the cloud forgets everything (the SDKs' singletons outlive a test). */
    public static void close() {
        FusionSdk.getUserInstance().logout(null);
        AppStart.idle();
        Cloud.reset();
    }
}
