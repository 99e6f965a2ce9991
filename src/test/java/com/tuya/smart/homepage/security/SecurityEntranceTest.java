/*
 * Covers the security side of the device tab. A device whose parentId is plug-1 makes the entrance
 * visible, and clicking it starts SecurityModeActivity. Without that link the entrance stays GONE.
 * An armed home whose security record carries an alarmType makes the tab start AlarmActivity on
 * its own. Every test changes the Store before openDeviceTab, so the tab's first load sees the
 * seeded data. Started activities are read from Robolectric's shadow queue.
 */
package com.tuya.smart.homepage.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tuya.smart.device.ui.R;
import com.tuya.smart.homearmed.protection.activity.AlarmActivity;
import com.tuya.smart.homearmed.protection.activity.SecurityModeActivity;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** The device tab's security entrance (shown for a home with security gateways, it opens the security page) and the SOS page of an alarm going on. */
@RunWith(RobolectricTestRunner.class)
public class SecurityEntranceTest {
    private ActivityController<FamilyHomeActivity> tab;

    @After
    public void tearDown() {
        // the entrance's logic leaves the home page's trigger service when the tab goes away
        tab.pause().stop().destroy();
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void aHomeWithAGatewayShowsTheEntranceThatOpensTheSecurityPage() {
        DeviceCloudFixtureAccess.signInWithDevices();
        // This parentId link is the only setup difference from aHomeWithoutGatewaysHasNoEntrance.
        Store.get().devices.get("lamp-1").put("parentId", "plug-1");
        tab = DeviceCloudFixtureAccess.openDeviceTab();
        View entrance = tab.get().findViewById(R.id.iv_menu_security);
        DeviceCloudFixtureAccess.idleUntil(() -> entrance.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        // the cloud says this home's energy management is not open
        assertEquals(View.GONE, tab.get().findViewById(R.id.iv_menu_energy).getVisibility());

        entrance.performClick();
        // getNextStartedActivity pops the intent, so each started screen is read once.
        Intent next = shadowOf(tab.get()).getNextStartedActivity();
        assertEquals(SecurityModeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aHomeWithoutGatewaysHasNoEntrance() {
        DeviceCloudFixtureAccess.signInWithDevices();
        // No idleUntil here, because the assertion expects GONE straight after opening.
        tab = DeviceCloudFixtureAccess.openDeviceTab();
        assertEquals(View.GONE, tab.get().findViewById(R.id.iv_menu_security).getVisibility());
    }

    @Test
    public void anAlarmGoingOnOpensTheSosPage() {
        DeviceCloudFixtureAccess.signInWithDevices();
        // The security record is a nested JSONObject with mode and alarmType, put on home 8101
        // before the tab opens.
        com.alibaba.fastjson.JSONObject security = new com.alibaba.fastjson.JSONObject();
        security.put("mode", "arm");
        security.put("alarmType", "sos_panic");
        Store.get().homes.get(8101L).put("security", security);
        tab = DeviceCloudFixtureAccess.openDeviceTab();
        // peek waits without consuming, leaving the intent for getNextStartedActivity on the next
        // line.
        DeviceCloudFixtureAccess.idleUntil(() -> shadowOf(tab.get()).peekNextStartedActivity() != null);
        Intent sos = shadowOf(tab.get()).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), sos.getComponent().getClassName());
    }
}
