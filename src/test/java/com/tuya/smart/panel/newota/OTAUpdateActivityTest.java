package com.tuya.smart.panel.newota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * Route "update_firmware": the new version and its notes, the upgrade with its progress and result,
 * the automatic upgrade switch; an offline device's upgrade fails with the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class OTAUpdateActivityTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        synchronized (Store.get()) {
            Store.get().users.put("u1", user);
            Store.get().startSession(user);
        }
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static JSONObject device(boolean online, String signal) {
        JSONObject module = new JSONObject();
        module.put("type", 0);
        module.put("typeDesc", "Wi-Fi module");
        module.put("upgradeStatus", 1);
        module.put("currentVersion", "1.0.0");
        module.put("version", "1.2.0");
        module.put("desc", "Faster reconnection");
        module.put("fileSize", 2097152L);
        JSONArray firmware = new JSONArray();
        firmware.add(module);
        JSONObject dev = new JSONObject();
        dev.put("devId", "plug-1");
        dev.put("uid", "u1");
        dev.put("isOnline", online);
        dev.put("signal", signal);
        dev.put("firmware", firmware);
        synchronized (Store.get()) {
            Store.get().devices.put("plug-1", dev);
        }
        return module;
    }

    private static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static OTAUpdateActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "update_firmware").putString("devId", "plug-1"));
        Intent started = shadowOf(from).getNextStartedActivity();
        OTAUpdateActivity activity = Robolectric.buildActivity(OTAUpdateActivity.class, started).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNewVersionAndUpgradesTheDevice() {
        JSONObject module = device(true, "-50");
        OTAUpdateActivity activity = open();

        assertEquals(activity.getString(R.string.ota_has_new_version) + ":V1.2.0", text(activity, R.id.tv_ota_sub_title));
        assertEquals("2.00MB", text(activity, R.id.tv_ota_description));
        assertTrue(text(activity, R.id.tv_ota_bottom).contains("Faster reconnection"));

        // automatic upgrade on
        ((Switch) activity.findViewById(R.id.sw_ota_auto)).setChecked(true);
        idle();
        assertEquals(1, Store.get().devices.get("plug-1").getIntValue("autoUpgrade"));

        activity.findViewById(R.id.btn_ota_operation).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();

        assertEquals("1.2.0", module.getString("currentVersion"));
        assertEquals(0, module.getIntValue("upgradeStatus"));
        assertEquals(activity.getString(R.string.firmware_upgrade_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineDeviceUpgradeFailsWithTheReason() {
        JSONObject module = device(false, null);
        OTAUpdateActivity activity = open();

        activity.findViewById(R.id.btn_ota_operation).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1.0.0", module.getString("currentVersion"));
        assertEquals(1, module.getIntValue("upgradeStatus"));
        assertFalse(activity.isFinishing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(findText(root, "the device is offline"));
    }

    private static boolean findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
