package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.device.ui.R;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * Device management, opened by a long press on a card of the Devices tab: the cards sorted, two
 * devices removed; then the remaining device moved into a room through the room manager.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {

    private final java.util.List<android.app.Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        HomeSteps.close(screens.toArray(new android.app.Activity[0]));
        Cloud.reset();
    }

    /** A long press on the device's card opens device management. */
    private DeviceManagementActivity longPress(FamilyHomeActivity home, String device) {
        View card = AppStart.find(home.getWindow().getDecorView(), device);
        while (!card.isLongClickable()) card = (View) card.getParent();
        card.performLongClick();
        AppStart.idle();
        DeviceManagementActivity page = AppStart.next(home, DeviceManagementActivity.class);
        screens.add(page);
        return page;
    }

    private static int position(DeviceManagementActivity page, String device) {
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.homepage_device_management_list);
        View card = AppStart.find(list, device);
        while (card.getParent() != list) card = (View) card.getParent();
        return list.getChildAdapterPosition(card);
    }

    @Test
    public void longPressSortsAndRemovesTwoAndARoomTakesTheLast() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13600000041", "abc123");
        long homeId = AppStart.home(user, "Flat", "Kitchen", "Bedroom");
        String plug = HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Desk plug");
        String ceiling = HomeSteps.bind(user, homeId, StandinDevices.LIGHT, "Ceiling lamp");
        String reading = HomeSteps.bind(user, homeId, StandinDevices.LIGHT, "Reading lamp");
        FamilyHomeActivity home = AppStart.logIn("13600000041", "abc123");
        screens.add(home);
        AppStart.click(home.getWindow().getDecorView(), home.getString(com.tuya.smart.hometab.R.string.hometab_tab_devices));

        DeviceManagementActivity page = longPress(home, "Reading lamp");
        TextView title = page.findViewById(R.id.homepage_device_management_title);
        assertEquals("1 selected", title.getText().toString());
        // the reading lamp dragged to the top, the order saved
        page.moveItem(position(page, "Reading lamp"), 0);
        AppStart.click(page.getWindow().getDecorView(), page.getString(R.string.homepage_device_management_done));
        int top = Store.get().devices.get(reading).getIntValue("homeDisplayOrder");
        assertTrue(top > Store.get().devices.get(plug).getIntValue("homeDisplayOrder"));
        assertTrue(top > Store.get().devices.get(ceiling).getIntValue("homeDisplayOrder"));

        page = longPress(home, "Desk plug");
        title = page.findViewById(R.id.homepage_device_management_title);
        View remove = page.findViewById(R.id.homepage_device_management_remove);
        // the pressed card unchecked again: nothing is left to remove
        AppStart.click(page.getWindow().getDecorView(), "Desk plug");
        assertFalse(remove.isEnabled());
        AppStart.click(page.getWindow().getDecorView(), "Desk plug");
        AppStart.click(page.getWindow().getDecorView(), "Ceiling lamp");
        assertEquals("2 selected", title.getText().toString());
        remove.performClick();
        AppStart.idle();
        AppStart.click(HomeSteps.shown(page.getString(R.string.ty_confirm)).getWindow().getDecorView(), page.getString(R.string.ty_confirm));
        assertEquals(1, Store.get().devicesOfHome(homeId).size());

        home.findViewById(R.id.iv_room_set).performClick();
        AppStart.idle();
        AppStart.click(HomeSteps.shown(home.getString(R.string.sl_homepage_room_manager)).getWindow().getDecorView(),
                home.getString(R.string.sl_homepage_room_manager));
        RoomManageActivity rooms = AppStart.next(home, RoomManageActivity.class);
        screens.add(rooms);
        AppStart.click(rooms.getWindow().getDecorView(), "Kitchen (0)");
        RoomSettingActivity kitchen = AppStart.next(rooms, RoomSettingActivity.class);
        screens.add(kitchen);
        AppStart.click(kitchen.getWindow().getDecorView(), "Reading lamp");
        AppStart.click(kitchen.getWindow().getDecorView(), kitchen.getString(com.tuya.smart.R.string.fw_toolbar_save));
        long kitchenId = Store.get().homes.get(homeId).getJSONArray("rooms").getJSONObject(0).getLongValue("roomId");
        assertEquals(kitchenId, Store.get().devices.get(reading).getLongValue("roomId"));
    }
}
