package com.tuya.smart.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.group.activity.GroupDeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Store;

/** Making a Wi-Fi group from route add_wifi_standard_group: tick devices of one product, name it, save. */
@RunWith(RobolectricTestRunner.class)
public class WifiGroupTest {

    private GroupDeviceListActivity open() {
        com.tuya.smart.homepage.DeviceCloudFixtureAccess.signInWithDevices();
        JSONObject lamp2 = (JSONObject) Store.get().devices.get("lamp-1").clone();
        lamp2.put("devId", "lamp-2");
        lamp2.put("name", "Reading lamp");
        Store.get().devices.put("lamp-2", lamp2);
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("devId", "lamp-1");
        UrlRouter.execute(new UrlBuilder(app, "add_wifi_standard_group").putExtras(extras));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        GroupDeviceListActivity activity = Robolectric.buildActivity(GroupDeviceListActivity.class, next).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tickedLampsBecomeANamedGroup() {
        GroupDeviceListActivity activity = open();
        ListView list = activity.findViewById(R.id.group_lv_devices);
        assertEquals(2, activity.getDeviceList().size());
        int reading = activity.getDeviceList().get(0).getDeviceBean().getDevId().equals("lamp-2") ? 0 : 1;
        list.performItemClick(null, reading, reading);
        ((EditText) activity.findViewById(R.id.group_et_name)).setText("Living lights");
        activity.findViewById(R.id.group_btn_save).performClick();
        idle();
        assertEquals(1, Store.get().groups.size());
        JSONObject group = Store.get().groups.values().iterator().next();
        assertEquals("Living lights", group.getString("name"));
        assertEquals(2, group.getJSONArray("devIds").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameAndDevicesAreRequired() {
        GroupDeviceListActivity activity = open();
        activity.findViewById(R.id.group_btn_save).performClick();
        assertEquals(activity.getString(R.string.group_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.group_et_name)).setText("Nothing");
        for (com.tuya.smart.group.bean.GroupDeviceDetailBean bean : activity.getDeviceList()) {
            bean.setChecked(false);
        }
        activity.findViewById(R.id.group_btn_save).performClick();
        idle();
        assertEquals(activity.getString(R.string.group_add_no_devices_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(Store.get().groups.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editingAGroupKeepsOnlyTheTickedDevices() {
        GroupDeviceListActivity first = open();
        int reading = first.getDeviceList().get(0).getDeviceBean().getDevId().equals("lamp-2") ? 0 : 1;
        ((ListView) first.findViewById(R.id.group_lv_devices)).performItemClick(null, reading, reading);
        ((EditText) first.findViewById(R.id.group_et_name)).setText("Living lights");
        first.findViewById(R.id.group_btn_save).performClick();
        idle();
        long groupId = Store.get().groups.values().iterator().next().getLongValue("id");

        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putLong("extra_group_id", groupId);
        UrlRouter.execute(new UrlBuilder(app, "edit_wifi_standard_group").putExtras(extras));
        GroupDeviceListActivity edit = Robolectric.buildActivity(GroupDeviceListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(2, edit.getDeviceList().size());
        for (com.tuya.smart.group.bean.GroupDeviceDetailBean bean : edit.getDeviceList()) {
            assertTrue(bean.isChecked());
        }
        int lamp1 = edit.getDeviceList().get(0).getDeviceBean().getDevId().equals("lamp-1") ? 0 : 1;
        ((ListView) edit.findViewById(R.id.group_lv_devices)).performItemClick(null, lamp1, lamp1);
        edit.findViewById(R.id.group_btn_save).performClick();
        idle();
        assertEquals(java.util.Collections.singletonList("lamp-2"),
                Store.get().groups.get(String.valueOf(groupId)).getJSONArray("devIds").toJavaList(String.class));
        assertTrue(edit.isFinishing());
    }
}
