/*
 * Walks one session end to end. It binds four devices into a home with two rooms, sorts them on
 * the device management page and removes two. It then assigns the remaining two to rooms through
 * the room manager and room settings pages. Each activity opened goes into screens, so tearDown
 * closes them all before it resets the cloud, even after a failed assertion. The steps depend on
 * their order: the removal expects the sorted list, and the room steps expect exactly two devices
 * left.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
 * Device management, opened by a long press on a card of the Devices tab: the cards sorted by a drag (the page
 * opened again shows that order), two devices removed; then the remaining two moved into two rooms through the room
 * manager, which the Devices tab shows at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {

    /**
     * Filled in the order pages open; tearDown hands them all to HomeSteps.close.
     */
    private final java.util.List<android.app.Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        HomeSteps.close(screens.toArray(new android.app.Activity[0]));
        Cloud.reset();
    }

    /** A long press on the device's card opens device management. */
    private DeviceManagementActivity longPress(FamilyHomeActivity home, String device) {
        // The label found is a text view inside the card; climbing its parents reaches the first
        // ancestor that takes long clicks.
        View card = AppStart.find(home.getWindow().getDecorView(), device);
        while (!card.isLongClickable()) card = (View) card.getParent();
        card.performLongClick();
        AppStart.idle();
        DeviceManagementActivity page = AppStart.next(home, DeviceManagementActivity.class);
        screens.add(page);
        return page;
    }

    @Test
    public void longPressSortsAndRemovesTwoAndTwoRoomsTakeTheRest() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13600000041", "abc123");
        // Rooms are stored in the order given: Kitchen at index 0 and Bedroom at index 1.
        long homeId = AppStart.home(user, "Flat", "Kitchen", "Bedroom");
        HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Desk plug");
        HomeSteps.bind(user, homeId, StandinDevices.LIGHT, "Ceiling lamp");
        // bind returns the device's key in the store, used below to read the device's roomId.
        String reading = HomeSteps.bind(user, homeId, StandinDevices.LIGHT, "Reading lamp");
        HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Fan plug");
        FamilyHomeActivity home = AppStart.logIn("13600000041", "abc123");
        screens.add(home);
        // Tapping the tab's label opens the Devices tab before any card is pressed.
        AppStart.click(home.getWindow().getDecorView(), home.getString(com.tuya.smart.hometab.R.string.hometab_tab_devices));

        DeviceManagementActivity page = longPress(home, "Reading lamp");
        TextView title = page.findViewById(R.id.homepage_device_management_title);
        // The pressed card starts checked, so one is selected.
        assertEquals("1 selected", title.getText().toString());
        // the reading lamp dragged above the ceiling lamp, then Done: the tab, the page opened again and a Done
        // with nothing moved keep that order
        DevicesTab.drag(DevicesTab.card(page, "Reading lamp"), DevicesTab.card(page, "Ceiling lamp"));
        AppStart.click(page.getWindow().getDecorView(), page.getString(R.string.homepage_device_management_done));
        // From bind order Desk, Ceiling, Reading, Fan, the drag gives Desk, Reading, Ceiling, Fan.
        java.util.List<String> sorted = java.util.Arrays.asList("Desk plug", "Reading lamp", "Ceiling lamp", "Fan plug");
        assertEquals(sorted, DevicesTab.names(home));
        page = longPress(home, "Ceiling lamp");
        assertEquals(sorted, DevicesTab.names(page));
        AppStart.click(page.getWindow().getDecorView(), page.getString(R.string.homepage_device_management_done));
        assertEquals(sorted, DevicesTab.names(home));

        page = longPress(home, "Desk plug");
        title = page.findViewById(R.id.homepage_device_management_title);
        View remove = page.findViewById(R.id.homepage_device_management_remove);
        // the pressed card unchecked again: nothing is left to remove
        AppStart.click(page.getWindow().getDecorView(), "Desk plug");
        assertFalse(remove.isEnabled());
        AppStart.click(page.getWindow().getDecorView(), "Desk plug");
        AppStart.click(page.getWindow().getDecorView(), "Ceiling lamp");
        // Desk plug checked again, plus Ceiling lamp: two selected.
        assertEquals("2 selected", title.getText().toString());
        remove.performClick();
        AppStart.idle();
        // HomeSteps.shown picks the dialog that holds the confirm label.
        AppStart.click(HomeSteps.shown(page.getString(R.string.ty_confirm)).getWindow().getDecorView(), page.getString(R.string.ty_confirm));
        // Four bound minus two removed leaves Reading lamp and Fan plug.
        assertEquals(2, Store.get().devicesOfHome(homeId).size());

        home.findViewById(R.id.iv_room_set).performClick();
        AppStart.idle();
        AppStart.click(HomeSteps.shown(home.getString(R.string.sl_homepage_room_manager)).getWindow().getDecorView(),
                home.getString(R.string.sl_homepage_room_manager));
        RoomManageActivity rooms = AppStart.next(home, RoomManageActivity.class);
        screens.add(rooms);
        // No device has a room yet, so both room labels read 0.
        AppStart.click(rooms.getWindow().getDecorView(), "Kitchen (0)");
        RoomSettingActivity kitchen = AppStart.next(rooms, RoomSettingActivity.class);
        screens.add(kitchen);
        AppStart.click(kitchen.getWindow().getDecorView(), "Reading lamp");
        // Reading lamp is ticked, then saved from the toolbar.
        AppStart.click(kitchen.getWindow().getDecorView(), kitchen.getString(com.tuya.smart.R.string.fw_toolbar_save));
        AppStart.click(rooms.getWindow().getDecorView(), "Bedroom (0)");
        RoomSettingActivity bedroom = AppStart.next(rooms, RoomSettingActivity.class);
        screens.add(bedroom);
        AppStart.click(bedroom.getWindow().getDecorView(), "Fan plug");
        AppStart.click(bedroom.getWindow().getDecorView(), bedroom.getString(com.tuya.smart.R.string.fw_toolbar_save));
        // Kitchen is index 0 of the stored rooms.
        long kitchenId = Store.get().homes.get(homeId).getJSONArray("rooms").getJSONObject(0).getLongValue("roomId");
        assertEquals(kitchenId, Store.get().devices.get(reading).getLongValue("roomId"));
        // the Devices tab at once: the cards name their rooms, each room's page (the pager keeps them beside the
        // All page) lists its device
        assertEquals("Kitchen", ((TextView) DevicesTab.card(home, "Reading lamp").findViewById(R.id.tv_dev_room)).getText().toString());
        assertEquals("Bedroom", ((TextView) DevicesTab.card(home, "Fan plug").findViewById(R.id.tv_dev_room)).getText().toString());
        AppStart.click(home.getWindow().getDecorView(), "Kitchen");
        java.util.List<String> shown = DevicesTab.names(home);
        // Each name is counted once on the All page and once on its room's page, giving 2.
        assertEquals(2, java.util.Collections.frequency(shown, "Reading lamp"));
        assertEquals(2, java.util.Collections.frequency(shown, "Fan plug"));
    }
}
