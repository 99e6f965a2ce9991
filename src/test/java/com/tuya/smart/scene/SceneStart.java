package com.tuya.smart.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * The way in for the scene jobs: an owner's account and home "Flat" with stand-in devices bound to it and
 * scenes saved earlier through the cloud, then the app's start, the login and a tap on the Smart tab.
 */
final class SceneStart {
    static final String PASSWORD = "abc123";
    static JSONObject user;
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    static long homeId;

    private SceneStart() {
    }

    /** A fresh cloud with the account of the phone and its home. */
    static long home(String phone) {
        AppStart.freshCloud();
        user = AppStart.account(phone, PASSWORD);
        homeId = AppStart.home(user, "Flat", "Kitchen");
        return homeId;
    }

    /** Another account (phone) that joins the home as a member with the owner's invitation code. */
    static void member(String phone) {
        JSONObject member = AppStart.account(phone, PASSWORD);
        try {
            Store.get().startSession(user);
            String code = ((JSONObject) JSON.toJSON(Cloud.call("home.m.invite.code", "1.0",
                    new JSONObject().fluentPut("homeId", homeId), null, true))).getString("inviteCode");
            Store.get().startSession(member);
            Cloud.call("home.m.invite.code.confirm", "1.0", new JSONObject().fluentPut("inviteCode", code), null, true);
        } catch (CloudException e) {
            throw new AssertionError(e);
        } finally {
            Store.get().endSession();
        }
    }

    /** A stand-in device of the product (StandinDevices.PLUG, LIGHT, SENSOR ...) bound to the home; returns its id. */
    static String device(String productId) {
        String uuid = StandinDevices.enterPairing(productId, "EZ");
        return StandinDevices.bind(StandinDevices.pairing(uuid), homeId, user.getString("uid"), null).getDevId();
    }

    /** A scene the owner saved (scene.m.save) that sets a device's data point; an automation with conditions. */
    static String scene(String name, String devId, String dp, Object value, JSONObject... conditions) {
        return scene(name, conditions, action("dpIssue", devId, new JSONObject().fluentPut(dp, value)));
    }

    /** A scene the owner saved with these conditions (none: tap-to-run) and actions. */
    static String scene(String name, JSONObject[] conditions, JSONObject... actions) {
        JSONObject rule = new JSONObject();
        rule.put("name", name);
        rule.put("actions", new JSONArray(java.util.Arrays.<Object>asList(actions)));
        rule.put("conditions", new JSONArray(java.util.Arrays.<Object>asList(conditions)));
        return save(rule);
    }

    /** An action as the app saves it: its executor (dpIssue, delay, ruleEnable ...), entity and properties. */
    static JSONObject action(String executor, String entityId, JSONObject properties) {
        JSONObject action = new JSONObject();
        action.put("entityId", entityId);
        action.put("actionExecutor", executor);
        action.put("executorProperty", properties);
        return action;
    }

    /** Saves a scene's rule through the cloud as the owner; returns its id. */
    static String save(JSONObject rule) {
        JSONObject call = new JSONObject();
        call.put("homeId", String.valueOf(homeId));
        call.put("ruleExpr", rule);
        return ((JSONObject) JSON.toJSON(call("scene.m.save", call))).getString("id");
    }

    /** The owner calls the cloud (from this phone once logged in, else from another of the owner's). */
    static Object call(String api, JSONObject data) {
        boolean other = Store.get().sessionUid() == null;
        if (other) Store.get().startSession(user);
        try {
            return Cloud.call(api, "2.0", data, null, true);
        } catch (CloudException e) {
            throw new AssertionError(e);
        } finally {
            if (other) Store.get().endSession();
        }
    }

    /** The home's location, set on another phone (home.m.update). */
    static void locate(double lat, double lon) {
        call("home.m.update", new JSONObject().fluentPut("homeId", homeId).fluentPut("lat", lat).fluentPut("lon", lon));
    }

    /** The owner deletes the scene on another phone (scene.m.delete). */
    static void delete(String sceneId) {
        call("scene.m.delete", new JSONObject().fluentPut("sceneId", sceneId));
    }

    /** A timer condition (every day at the time), which makes a scene an automation. */
    static JSONObject timer(String time) {
        JSONObject condition = new JSONObject();
        condition.put("entityId", "timer");
        condition.put("entityType", 6);
        condition.put("expr", JSON.parseArray("[{\"time\":\"" + time + "\",\"loops\":\"1111111\"}]"));
        return condition;
    }

    /** Logs in as the owner (the account of the phone) and taps the Smart tab; returns the tab's page. */
    static SceneListFragment smartTab(String phone) {
        FamilyHomeActivity home = AppStart.logIn(phone, PASSWORD);
        AppStart.click(home.getWindow().getDecorView(), "Smart");
        return (SceneListFragment) home.getCurrentFragment();
    }

    /**
     * As AppStart.next, keeping the screen's controller: the pages the app finished before are destroyed
     * first, as the system does (a finished page's presenter no longer hears the events of later pages).
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        for (ActivityController<?> page : OPEN) {
            if (page.get().isFinishing() && !page.get().isDestroyed()) page.pause().stop().destroy();
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(from.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> page = Robolectric.buildActivity(expected, intent).setup();
        OPEN.add(page);
        AppStart.idle();
        return page.get();
    }

    /** The user leaves the app: the pages opened are destroyed (their presenters leave the event bus), then a fresh cloud. */
    static void close() {
        for (ActivityController<?> page : OPEN) {
            if (!page.get().isDestroyed()) page.pause().stop().destroy();
        }
        OPEN.clear();
        Cloud.reset();
    }

    /** Lays the window out, so that lists show their rows. */
    static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        AppStart.idle();
        return root;
    }

    /** Whether the tab's shown page holds the text, looked at again while its list may still reload to the expected answer. */
    static boolean shows(SceneListFragment tab, String text, boolean expected) {
        boolean shown = AppStart.find(layout(tab.getActivity()), text) != null;
        for (int i = 0; shown != expected && i < 20; i++) {
            shown = AppStart.find(layout(tab.getActivity()), text) != null;
        }
        return shown;
    }

    /** The card of the scene's name on the tab's shown page, once the page's list has loaded. */
    static View card(SceneListFragment tab, String name) {
        if (!shows(tab, name, true)) throw new AssertionError("no scene card \"" + name + "\"");
        View view = AppStart.find(layout(tab.getActivity()), name);
        while (view.getId() != com.tuya.smart.R.id.itemLay) view = (View) view.getParent();
        return view;
    }

    static JSONObject stored(String sceneId) {
        return Store.get().scenes.get(sceneId);
    }

    /** The scene the cloud keeps under the name, or null. */
    static JSONObject named(String name) {
        for (JSONObject scene : Store.get().scenes.values()) {
            if (name.equals(scene.getString("name"))) return scene;
        }
        return null;
    }
}
