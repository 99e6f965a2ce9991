/*
 * Robolectric tests of a device's firmware page, reached from the plug's more page. device() seeds
 * the home and gives the plug one Wi-Fi module with 1.0.0 installed and 1.2.0 offered. It returns
 * that module's JSON object so the tests can read currentVersion and upgradeStatus afterwards.
 * open() logs in, walks to the more page, sets the plug's online flag and opens the firmware row.
 * One test switches on automatic upgrade and upgrades an online plug. The other clicks upgrade on
 * an offline plug and expects a dialog with the reason while the module stays as it was.
 */
package com.tuya.smart.panel.newota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * A device's firmware page, from the "more" page of its panel (Devices tab, the plug's card, "More",
 * the firmware row): the new version and its notes, the upgrade with its progress and result, the
 * automatic upgrade switch; an offline device's upgrade fails with the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class OTAUpdateActivityTest {
    @After
    public void tearDown() {
        Cloud.reset();
    }

    private static JSONObject device(String signal) {
        PanelStart.seed();
        JSONObject module = new JSONObject();
        module.put("type", 0);
        module.put("typeDesc", "Wi-Fi module");
        // upgradeStatus 1 is the value the offline test expects to stay, and the value the success
        // test expects to end at 0.
        module.put("upgradeStatus", 1);
        module.put("currentVersion", "1.0.0");
        module.put("version", "1.2.0");
        module.put("desc", "Faster reconnection");
        // 2097152 bytes is 2 × 1024 × 1024, which the page shows as "2.00MB".
        module.put("fileSize", 2097152L);
        JSONArray firmware = new JSONArray();
        firmware.add(module);
        // Changes to the Store's device are made while holding the Store's monitor, as every Store
        // write in this file does.
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(PanelStart.plugId);
            // The signal is "-50" for the online test and null for the offline one.
            dev.put("signal", signal);
            dev.put("firmware", firmware);
            // The upgrade modes become a list holding the single value 0.
            dev.put("otaUpgradeModes", new JSONArray(java.util.Collections.singletonList(0)));
        }
        return module;
    }

    /**
     * Four idle passes over the main looper in a row, so that callbacks posted during one pass
     * still run before the test asserts.
     */
    private static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The cloud knows the plug's firmware before login; Devices tab, the plug's card, "More", the firmware row. */
    private static OTAUpdateActivity open(boolean online) {
        DevPanelMoreActivity more = PanelStart.openMore(PanelStart.openPanel(
                AppStart.logIn(PanelStart.PHONE, PanelStart.PASSWORD), PanelStart.PLUG));
        // the plug may go offline while its "more" page is open
        synchronized (Store.get()) {
            // The flag is set after the more page is open and before the firmware page is opened,
            // so the firmware page is opened with the chosen online state.
            Store.get().devices.get(PanelStart.plugId).put("isOnline", online);
        }
        // The firmware page is reached by clicking the more page's row whose label is this string.
        return PanelStart.open(more, more.getString(R.string.check_firmware_update), OTAUpdateActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNewVersionAndUpgradesTheDevice() {
        JSONObject module = device("-50");
        OTAUpdateActivity activity = open(true);

        // The subtitle is the "new version" string followed by ":V" and the offered version, here
        // ":V1.2.0".
        assertEquals(activity.getString(R.string.ota_has_new_version) + ":V1.2.0", text(activity, R.id.tv_ota_sub_title));
        assertEquals("2.00MB", text(activity, R.id.tv_ota_description));
        assertTrue(text(activity, R.id.tv_ota_bottom).contains("Faster reconnection"));

        // automatic upgrade on
        ((Switch) activity.findViewById(R.id.sw_ota_auto)).setChecked(true);
        idle();
        // Switching the toggle must write autoUpgrade 1 on the plug's Store entry once the looper
        // has idled.
        assertEquals(1, Store.get().devices.get(PanelStart.plugId).getIntValue("autoUpgrade"));

        activity.findViewById(R.id.btn_ota_operation).performClick();
        idle();
        // Moves the main looper's clock on by three seconds so that delayed steps of the upgrade
        // run, then idles again for whatever those steps post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();

        // The module is the object added to the Store's firmware array, so it holds the values as
        // they stand after the upgrade.
        assertEquals("1.2.0", module.getString("currentVersion"));
        assertEquals(0, module.getIntValue("upgradeStatus"));
        assertEquals(activity.getString(R.string.firmware_upgrade_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineDeviceUpgradeFailsWithTheReason() {
        JSONObject module = device(null);
        OTAUpdateActivity activity = open(false);

        activity.findViewById(R.id.btn_ota_operation).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The offline run must leave the module at 1.0.0 with status 1 and keep the page open.
        assertEquals("1.0.0", module.getString("currentVersion"));
        assertEquals(1, module.getIntValue("upgradeStatus"));
        assertFalse(activity.isFinishing());
        View root = dialog.getWindow().getDecorView();
        // findText searches the dialog's whole view tree for the reason.
        assertTrue(findText(root, "the device is offline"));
    }

    /**
     * Depth-first search: true as soon as a TextView's text contains the string. A ViewGroup's
     * children are searched in order. Any other view, or a tree with no match, gives false.
     */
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
