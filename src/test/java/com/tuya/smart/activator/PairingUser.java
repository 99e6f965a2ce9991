package com.tuya.smart.activator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.util.Collections;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/** A user who logs in through the cloud stand-in and owns one home; the pairing tests bind devices into it. */
public final class PairingUser {
    private PairingUser() {
    }

    /** Logs a new user in and creates the home; returns its id. */
    public static long login(String email) throws Exception {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        JSONObject ask = new JSONObject();
        ask.put("username", email);
        Cloud.call("tuya.m.user.username.code.get", "1.0", ask, Collections.emptyMap(), false);
        JSONObject login = new JSONObject();
        login.put("email", email);
        login.put("code", Store.get().codes.get(email));
        Object user = Cloud.call("tuya.m.user.email.code.login", "1.0", login, Collections.emptyMap(), false);
        FusionSdk.getUserInstance().loginSuccess(JSON.parseObject(JSON.toJSONString(user), FusionUser.class));
        JSONObject home = new JSONObject();
        home.put("homeName", "My Home");
        home.put("roomNames", Collections.singletonList("Living room"));
        Object answer = Cloud.call("home.m.create", "1.0", home, Collections.emptyMap(), true);
        long homeId = ((JSONObject) JSON.toJSON(answer)).getLongValue("homeId");
        // as the home tab does: the new home becomes current and its detail (rooms) is loaded
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(homeId, "My Home");
        loadHome(homeId);
        return homeId;
    }

    /** The home's detail (rooms, devices) is loaded again, as the home tab does after devices were added. */
    public static void loadHome(long homeId) {
        FusionSdk.newFusionHomeInstance(homeId).getHomeDetail(new IFusionHomeResultCallback() {
            @Override
            public void onSuccess(FusionHomeBean home) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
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
        FusionSdk.getUserInstance().logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        Cloud.reset();
    }
}
