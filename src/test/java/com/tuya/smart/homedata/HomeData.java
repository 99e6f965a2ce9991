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
public final class HomeData {
    private HomeData() {
    }

    /** The device (in pairing mode, EZ) registers with the cloud in the home; placed in the room named, if any. Returns its id. */
    public static String device(JSONObject user, long homeId, String product, String room) {
        String devId = StandinDevices.bind(StandinDevices.pairing(StandinDevices.enterPairing(product, "EZ")),
                homeId, user.getString("uid"), null).getDevId();
        return room == null ? devId : place(user, homeId, devId, room);
    }

    /** The stand-in camera (a native panel) in the home's room. */
    public static String camera(JSONObject user, long homeId, String devId, String name, String room) {
        Cameras.add(homeId, devId, name, user.getString("uid"));
        return place(user, homeId, devId, room);
    }

    /** The device is put into the room named through the cloud's own call. */
    public static String place(JSONObject user, long homeId, String devId, String room) {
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

    /** The owner invites the account into the home with the role (0 member, 1 admin); the invitation is accepted. */
    public static void invite(JSONObject owner, long homeId, String account, int role) {
        Store.get().startSession(owner);
        try {
            JSONObject invite = new JSONObject();
            invite.put("homeId", homeId);
            invite.put("memberAccount", account);
            invite.put("memberRole", role);
            invite.put("autoAccept", true);
            Cloud.call("home.m.invite.app", "1.0", invite, null, true);
        } catch (CloudException e) {
            throw new AssertionError(e);
        } finally {
            Store.get().endSession();
        }
    }

    /** The home tab's "+" and the entry of its menu with this label. */
    public static void plusMenu(com.tuya.smart.hometab.activity.FamilyHomeActivity home, String label) {
        root(home).findViewById(com.tuya.smart.R.id.iv_add).performClick();
        AppStart.click(((com.tuya.smart.xhzj_home_ui.XhzjHomeFragment) home.getCurrentFragment()).mAddPopupWindow.getContentView(), label);
    }

    /** The text of the dialog showing now, if any, that shows this text. */
    public static boolean dialogShows(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppStart.find(dialog.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    /** The tab of the home screen with this label is tapped. */
    public static void tab(android.app.Activity home, String label) {
        AppStart.click(home.getWindow().getDecorView(), label);
    }

    /** The home name on the home tab is tapped and the home chosen in the list it shows. */
    public static void switchTo(android.app.Activity home, String name) {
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
    public static View card(android.app.Activity activity, String device, String text) {
        View card = AppStart.find(root(activity), device);
        while (card != null && !(card.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) card = (View) card.getParent();
        return card == null ? null : AppStart.find(card, text) == null ? null : card;
    }

    /** The user pulls the current tab's list down (its pull-to-refresh). */
    public static void pullDown(com.tuya.smart.hometab.activity.FamilyHomeActivity home) {
        drag(home.getCurrentFragment().getView().findViewById(com.tuya.smart.R.id.swipe_layout_container), 50, 450);
    }

    /** The user drags a list from fromY to toY (down pulls to refresh, up loads more). */
    public static void drag(View swipe, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, fromY, 0));
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, toY, 0));
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, toY, 0));
        AppStart.idle();
    }

    /** The screens a test opened go away (paused, stopped, destroyed), as the system does when the app is closed. */
    public static void close(android.app.Activity... activities) {
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (android.app.Activity activity : activities) {
            if (activity == null) continue;
            host.callActivityOnPause(activity);
            host.callActivityOnStop(activity);
            host.callActivityOnDestroy(activity);
        }
    }

    public static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
