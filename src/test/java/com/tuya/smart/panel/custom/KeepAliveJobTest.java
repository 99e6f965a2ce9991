/*
 * Robolectric test on a 360 by 800 dp screen that binds a Bluetooth lock, logs in and taps the
 * lock's card on the Devices tab. The first tap shows the keep-alive dialog. Backing out leaves it
 * unanswered, so the second tap shows a new dialog, whose "Check" starts KeepAliveActivity. The
 * test builds that activity from the captured intent and works through its checklist: battery
 * optimisation through the system settings screen and the PowerManager shadow, then auto-start
 * with its "not supported" toast. A third tap then goes straight to the panel.
 */
package com.tuya.smart.panel.custom;

import static com.tuya.smart.AppStart.root;
import static com.tuya.smart.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.push.keep_alive.R;
import com.tuya.smart.push.keeplive.KeepAliveActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;
import unnamed.KeyValueCache;

/**
 * A Bluetooth lock wants the app kept alive: the first tap on it in the device tab asks (the custom
 * panel service's CategoryCheck), "Check" opens the keep-alive checklist; once seen it asks no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class KeepAliveJobTest {

    @After
    public void tearDown() {
        // The session opened by logIn is ended on the Store first, and then the cloud state is
        // cleared.
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void tappingABluetoothLockAsksToKeepTheAppAliveThenShowsTheChecklist() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000091", "abc123");
        long homeId = AppStart.home(user, "Flat", "Hall");
        // The lock is put into pairing under "BLE" and bound to the home for this user, with null
        // as the last argument.
        StandinDevices.bind(StandinDevices.pairing(StandinDevices.enterPairing(StandinDevices.BLE_LOCK, "BLE")),
                homeId, user.getString("uid"), null);
        FamilyHomeActivity home = AppStart.logIn("13500000091", "abc123");
        click(root(home), "Devices");

        // first tap: the keep-alive question; backed out of, it comes again on the next tap
        click(root(home), "Bluetooth Lock");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(AppStart.find(ask.getWindow().getDecorView(), "Bluetooth keep-alive"));
        // Back closes the dialog without an answer. The next tap must therefore ask again, which
        // assertNotSame below checks by requiring a new Dialog instance.
        ask.onBackPressed();
        AppStart.idle();
        click(root(home), "Bluetooth Lock");
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(ask, again);
        click(again.getWindow().getDecorView(), "Check");

        // The checklist does not start by itself here. Its intent is taken from the home
        // activity's shadow and built with setup(), so it is created, started and resumed.
        Intent checklist = shadowOf(home).getNextStartedActivity();
        assertEquals(KeepAliveActivity.class.getName(), checklist.getComponent().getClassName());
        ActivityController<KeepAliveActivity> controller = Robolectric.buildActivity(KeepAliveActivity.class, checklist).setup();
        KeepAliveActivity activity = controller.get();
        AppStart.idle();
        RecyclerView list = activity.findViewById(R.id.keep_alive_check_list);
        // Three rows: the code below uses row 0 as auto-start and row 1 as battery optimisation.
        assertEquals(3, list.getAdapter().getItemCount());
        View battery = list.getChildAt(1);
        assertNotNull(AppStart.find(battery, "Battery optimisation"));

        // battery optimisation: the system's screen opens; once allowed the row shows so
        battery.findViewById(R.id.keep_alive_check_item_toggle).performClick();
        AppStart.idle();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // Grants the exemption through the PowerManager shadow, as if the user allowed it on the
        // system screen that was just started.
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        // The pause and resume are the return from the system screen; after that, row 1 must show
        // its activated marker.
        controller.pause().resume();
        AppStart.idle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.keep_alive_check_item_toggle_activated).getVisibility());

        // auto-start: this phone's maker has no manager screen the app knows
        list.getChildAt(0).findViewById(R.id.keep_alive_check_item_toggle).performClick();
        AppStart.idle();
        assertEquals(activity.getString(R.string.keep_alive_background_not_supported), ShadowToast.getTextOfLatestToast());
        // No manager screen opened, and the auto-start flag in KeyValueCache stays false.
        assertFalse(KeyValueCache.getBoolean("keep_alive_auto_start"));

        // asked once: the next tap opens the lock's panel without the question
        click(root(home), "Bluetooth Lock");
        // The next started intent must be the panel, so the third tap showed no question first;
        // the earlier dialog is also checked to be closed.
        assertEquals(BasePanelReactActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!again.isShowing());
    }
}
