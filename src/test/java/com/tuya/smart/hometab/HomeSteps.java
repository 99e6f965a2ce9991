package com.tuya.smart.hometab;

import com.alibaba.fastjson.JSONObject;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.apis.HomePageApis;
import standin.devices.StandinDevices;

/** Shared steps of the home screen's jobs: a home with devices and the operator's life services, seeded in the cloud. */
public final class HomeSteps {
    private HomeSteps() {
    }

    /** A device of the product, reset nearby, bound to the user's home and renamed by the user. */
    public static String bind(JSONObject user, long homeId, String productId, String name) {
        String devId = StandinDevices.bind(StandinDevices.pairing(StandinDevices.enterPairing(productId, "EZ")),
                homeId, user.getString("uid"), null).getDevId();
        // the user's own session when the app is logged in, else one for this call
        boolean loggedIn = user.getString("uid").equals(Store.get().sessionUid());
        if (!loggedIn) Store.get().startSession(user);
        try {
            JSONObject rename = new JSONObject();
            rename.put("devId", devId);
            rename.put("name", name);
            Cloud.call("device.m.rename", "1.0", rename, null, true);
        } catch (CloudException e) {
            throw new AssertionError(e);
        } finally {
            if (!loggedIn) Store.get().endSession();
        }
        return devId;
    }

    /** A life service the operator offers the home, opening the given route or link. */
    public static void lifeService(long homeId, String name, String redirect) {
        JSONObject service = new JSONObject();
        service.put("name", name);
        service.put("photo", "https://img.cloud.standin/" + name.replace(' ', '-') + ".png");
        service.put("redirectH5", redirect);
        HomePageApis.list(HomePageApis.homeBag(String.valueOf(homeId)), "lifeServices").add(service);
    }

    /** A speaker product in the cloud's catalogue (reminders are broadcast by speakers). */
    public static String speakerProduct() {
        JSONObject product = new JSONObject();
        product.put("id", "standinspeaker01");
        product.put("name", "Smart speaker");
        Store.get().products.put("standinspeaker01", product);
        return "standinspeaker01";
    }
}
