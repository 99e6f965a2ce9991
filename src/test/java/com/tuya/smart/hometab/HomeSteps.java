package com.tuya.smart.hometab;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;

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
        product.put("category", "speaker");
        Store.get().products.put("standinspeaker01", product);
        return "standinspeaker01";
    }

    /** The home name on the home tab is tapped and the home chosen in the list it shows. */
    public static void switchTo(android.app.Activity home, String name) {
        home.findViewById(com.tuya.smart.R.id.tv_family).performClick();
        AppStart.idle();
        android.widget.ListView homes = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof android.app.AlertDialog) homes = ((android.app.AlertDialog) dialog).getListView();
        }
        for (int i = 0; i < homes.getAdapter().getCount(); i++) {
            if (name.equals(homes.getAdapter().getItem(i))) homes.performItemClick(null, i, i);
        }
        AppStart.idle();
    }

    /** The dialog on screen that shows the text. */
    public static android.app.Dialog shown(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppStart.find(dialog.getWindow().getDecorView(), text) != null) return dialog;
        }
        throw new AssertionError("no dialog shows \"" + text + "\"");
    }

    /** The host ends the screens, the last opened first (pause, stop, destroy): their presenters leave the app's services for the next test. */
    public static void close(android.app.Activity... screens) {
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (int i = screens.length - 1; i >= 0; i--) {
            android.app.Activity screen = screens[i];
            if (screen == null || screen.isDestroyed()) continue;
            host.callActivityOnPause(screen);
            host.callActivityOnStop(screen);
            host.callActivityOnDestroy(screen);
        }
        AppStart.idle();
    }
}
