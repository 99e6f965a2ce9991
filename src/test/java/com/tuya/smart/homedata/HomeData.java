package com.tuya.smart.homedata;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.devices.Cameras;
import standin.devices.StandinDevices;

/** Seeding for the home-data jobs: a device of a stand-in product bound into a home's room, as pairing leaves it. */
final class HomeData {
    private HomeData() {
    }

    /** The device (in pairing mode, EZ) registers with the cloud in the home; placed in the room named, if any. Returns its id. */
    static String device(JSONObject user, long homeId, String product, String room) {
        String devId = StandinDevices.bind(StandinDevices.pairing(StandinDevices.enterPairing(product, "EZ")),
                homeId, user.getString("uid"), null).getDevId();
        return room == null ? devId : place(user, homeId, devId, room);
    }

    /** The stand-in camera (a native panel) in the home's room. */
    static String camera(JSONObject user, long homeId, String devId, String name, String room) {
        Cameras.add(homeId, devId, name, user.getString("uid"));
        return place(user, homeId, devId, room);
    }

    /** The device is put into the room named through the cloud's own call. */
    static String place(JSONObject user, long homeId, String devId, String room) {
        Store.get().startSession(user);
        try {
            JSONObject place = new JSONObject();
            place.put("homeId", homeId);
            place.put("bizId", devId);
            place.put("bizType", 6);
            place.put("parentType", 2);
            for (Object o : Store.get().homes.get(homeId).getJSONArray("rooms")) {
                if (room.equals(((JSONObject) o).getString("name"))) place.put("parentId", ((JSONObject) o).getLongValue("roomId"));
            }
            Cloud.call("home.m.room.device.add", "1.0", place, null, true);
        } catch (CloudException e) {
            throw new AssertionError(e);
        } finally {
            Store.get().endSession();
        }
        return devId;
    }

    /** The tab of the home screen with this label is tapped. */
    static void tab(android.app.Activity home, String label) {
        AppStart.click(home.getWindow().getDecorView(), label);
    }

    /** The home name on the home tab is tapped and the home chosen in the list it shows. */
    static void switchTo(android.app.Activity home, String name) {
        root(home).findViewById(com.tuya.smart.R.id.tv_family).performClick();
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

    /** The card (list item) that shows the device's name, if it also shows the text (its room ...); else null. */
    static View card(android.app.Activity activity, String device, String text) {
        View card = AppStart.find(root(activity), device);
        while (card != null && !(card.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) card = (View) card.getParent();
        return card == null ? null : AppStart.find(card, text) == null ? null : card;
    }

    static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
