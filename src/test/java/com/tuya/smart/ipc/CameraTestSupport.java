/*
 * Sets up a cloud, user and home containing the camera "cam1", either with a signed-in session
 * from homeWithCamera or with seedCamera followed by login through the UI in panel(). It also
 * provides helpers that walk camera screens under Robolectric. Tests chain them: seed, open a
 * page, act, call idle() to run queued looper work, call next() to build the page that was
 * started, then read dp() or texts(). signOut undoes the session and resets the cloud, and each
 * test runs it in @After.
 */
package com.tuya.smart.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.ipc.camera.panel.CameraPanelActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.framework.app.ModuleAppManager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.UserApis;
import standin.cloud.devices.Cameras;
import unnamed.KeyValueCache;

/**
 * A signed-in owner of a home with the stand-in camera "cam1", and helpers to follow the camera
 * screens.
 */
final class CameraTestSupport {
    /**
     * The phone number used for both the seeded account and the later login in panel().
     */
    static final String PHONE = "13900000010";

    private CameraTestSupport() {
    }

    /**
     * Unlike seedCamera, this starts a session directly without the login screens, creates the
     * home through the cloud call, makes it the current family, and registers the "camera_panel"
     * route.
     */
    static long homeWithCamera() throws Exception {
        // This flag is set before anything else so that every later screen sees it already set.
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        ModuleAppManager.getInstance().moduleMap.put("camera_panel", CameraApp.class.getName());
        JSONObject user = UserApis.newUser("86", "13900000010");
        Store.get().startSession(user);
        JSONObject post = new JSONObject();
        post.put("homeName", "Villa");
        JSONArray rooms = new JSONArray();
        rooms.add("Hall");
        post.put("roomNames", rooms);
        // The cloud call returns a JSONObject whose "homeId" is the id the camera is added under
        // and the family service switches to.
        long homeId = ((JSONObject) Cloud.call("home.m.create", "1.0", post, null, true)).getLongValue("homeId");
        Cameras.add(homeId, "cam1", "Door camera", user.getString("uid"));
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Switching family posts work to the main looper, so idle() runs it before the home id is
        // returned.
        family.shiftCurrentFamily(homeId, "Villa");
        idle();
        return homeId;
    }

    /** A fresh cloud whose user owns the home "Villa" with the stand-in camera "cam1" (then {@link #settings}). */
    static long seedCamera() {
        // A fresh cloud each time, so devices and data points from an earlier test do not remain.
        AppStart.freshCloud();
        JSONObject user = AppStart.account(PHONE, "abc123");
        long homeId = AppStart.home(user, "Villa", "Hall");
        Cameras.add(homeId, "cam1", "Door camera", user.getString("uid"));
        return homeId;
    }

    /** Logs in, taps the Devices tab and the camera's card: its panel. */
    static CameraPanelActivity panel() {
        return panel(CameraPanelActivity.class);
    }

    /** The panel the camera's card opens (as its product names it). */
    static <T extends Activity> T panel(Class<T> page) {
        FamilyHomeActivity home = AppStart.logIn(PHONE, "abc123");
        AppStart.click(home.getWindow().getDecorView(), "Devices");
        AppStart.click(home.getWindow().getDecorView(), "Door camera");
        T panel = AppStart.next(home, page);
        idle();
        return panel;
    }

    /** The panel's settings button: the camera's settings list. */
    static CameraSettingActivity settings() {
        CameraPanelActivity panel = panel();
        panel.findViewById(R.id.camera_panel_setting).performClick();
        return next(panel, CameraSettingActivity.class);
    }

    static void signOut() {
        // Camera screens are closed before the session ends and the cloud is reset.
        ActivityUtils.finishCamera();
        Store.get().endSession();
        Cloud.reset();
    }

    static void idle() {
        // Six steps of 1100 ms advance the main looper by 6.6 simulated seconds, which runs
        // delayed tasks as well as tasks due now.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
    }

    static Object dp(String id) {
        // Reads under the store's lock, and returns null once "cam1" has been removed instead of
        // failing. Values keep their JSON types, so callers compare with Boolean, Integer or
        // String as stored.
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get("cam1");
            return dev == null ? null : dev.getJSONObject("dps").get(id);
        }
    }

    /** Builds the activity that from started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // from the same activity in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        // setup() runs the activity through create, start and resume with the started intent, so
        // it sees the same extras the app passed.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** The texts a screen shows, its list laid out at full length. */
    static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 20000 layout gives lists enough height to create their rows before the
        // texts are collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only the TextView's own visibility is checked, so a visible TextView inside a hidden
        // parent is still collected. Buttons and edit boxes are TextViews, so their texts count
        // too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
