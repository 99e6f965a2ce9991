/*
 * Drives the "group" route for plug-1 under Robolectric. The test puts a gateway into Store's
 * device map and places the plug and a lamp on its mesh. It then opens GroupDeviceListActivity
 * through UrlRouter and checks the save button three times: with nothing ticked, with the lamp
 * offline, and with the lamp online. The screen's saves write back into Store, so each outcome is
 * read from Store's device records rather than from the UI. tearDown ends the session and resets
 * Cloud so the next test starts without these devices.
 */
package com.tuya.smart.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.group.activity.GroupDeviceListActivity;
import com.tuya.smart.group.activity.groupresult.AddGroupDeviceResultActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * Route "group": the plug acts as a zigbee controller on gateway gw-1; saving with nothing ticked is
 * refused, the offline lamp fails to join (result screen), once online it joins.
 */
@RunWith(RobolectricTestRunner.class)
public class ZigbeeControllerGroupTest {

    /**
     * Runs after every test, including a failing one. It ends the Store session, then resets
     * Cloud.
     */
    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    /**
     * Idles the main looper five times so queued work, and any work it posts in turn, has run
     * before the caller asserts.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * UrlRouter only records the started Intent under Robolectric. buildActivity turns that Intent
     * into a real screen. The local id 8001 is the key that the gateway's localGroups uses once
     * the group is saved.
     */
    private static GroupDeviceListActivity open(Activity from) {
        UrlRouter.execute(UrlRouter.makeBuilder(from, "group").putString("devId", "plug-1")
                .putString("localId", "8001").putString("categoryCode", "wxkg"));
        GroupDeviceListActivity screen = Robolectric.buildActivity(GroupDeviceListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Lets the screen finish loading its candidate devices before the list is read.
        idle();
        return screen;
    }

    @Test
    public void offlineLampFailsThenJoinsTheControllersGroup() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        // signInWithDevices provides plug-1 and lamp-1, which the following lines change. The
        // gateway gw-1 is added by hand, and both devices get meshId gw-1.
        DeviceCloudFixtureAccess.signInWithDevices();
        JSONObject gateway = new JSONObject();
        gateway.put("devId", "gw-1");
        gateway.put("name", "Gateway");
        gateway.put("homeId", 8101L);
        gateway.put("isOnline", true);
        Store.get().devices.put("gw-1", gateway);
        Store.get().devices.get("plug-1").put("meshId", "gw-1");
        Store.get().devices.get("lamp-1").put("meshId", "gw-1");
        Store.get().devices.get("lamp-1").put("isOnline", false);
        // The plug's mesh id is set on the SDK's cached device bean as well as in Store, so both
        // views of the plug agree.
        TuyaHomeSdk.getDataInstance().getDeviceBean("plug-1").setMeshId("gw-1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        GroupDeviceListActivity screen = open(from);
        ListView list = screen.findViewById(R.id.group_lv_devices);
        // Only the lamp is offered: one row, even though Store also holds the gateway and the
        // plug.
        assertEquals(1, list.getAdapter().getCount());
        screen.findViewById(R.id.group_btn_save).performClick();
        assertEquals(screen.getString(R.string.group_add_no_devices_selected), ShadowToast.getTextOfLatestToast());

        // Ticks row 0, which is the lamp. getChildAt(0) is non-null because setup already laid out
        // the list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        screen.findViewById(R.id.group_btn_save).performClick();
        idle();
        // The lamp is offline, so saving starts the result screen. Its
        // add_group_device_fail_result extra lists the failed ids, here just lamp-1.
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(AddGroupDeviceResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("[lamp-1]", result.getStringArrayListExtra("add_group_device_fail_result").toString());
        // Returns RESULT_OK from the result screen. Afterwards the plug's controllerGroup is an
        // empty array, so the failed lamp was not stored.
        shadowOf(screen).receiveResult(result, Activity.RESULT_OK, null);
        idle();
        assertEquals("[]", Store.get().devices.get("plug-1").getJSONArray("controllerGroup").toJSONString());

        // With the lamp online, a fresh screen is opened and the same tick-and-save is repeated.
        Store.get().devices.get("lamp-1").put("isOnline", true);
        screen = open(from);
        list = screen.findViewById(R.id.group_lv_devices);
        list.performItemClick(list.getChildAt(0), 0, 0);
        screen.findViewById(R.id.group_btn_save).performClick();
        idle();
        // A successful save writes to two places: the plug's controllerGroup holds the lamp, and
        // the gateway's localGroups entry under 8001 lists the plug. The screen then finishes.
        assertEquals("[\"lamp-1\"]", Store.get().devices.get("plug-1").getJSONArray("controllerGroup").toJSONString());
        assertTrue(Store.get().devices.get("gw-1").getJSONObject("localGroups").getJSONArray("8001").contains("plug-1"));
        assertTrue(screen.isFinishing());
    }
}
