/*
 * Binds four devices to one home, opens the Devices tab and long-presses a card to open device
 * management. It removes two devices, then reorders the rest with a drag and Done. After each step
 * it checks the management page, the cloud store and the tab. tearDown only resets the cloud.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/** Device management from a long press on a Devices tab card: what it removes or reorders, the page and the tab show. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListRefreshTest {

    @After
    public void tearDown() {
        Cloud.reset();
    }

    private static DeviceManagementActivity longPress(FamilyHomeActivity home, String name) {
        // The long press must start DeviceManagementActivity from the home screen, which next
        // returns.
        DevicesTab.card(home, name).performLongClick();
        return AppStart.next(home, DeviceManagementActivity.class);
    }

    @Test
    public void removingTwoDevicesAndSortingShowOnThePageAndTheTab() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000031", "abc123");
        long homeId = AppStart.home(user, "Flat");
        HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Desk plug");
        HomeSteps.bind(user, homeId, StandinDevices.LIGHT, "Ceiling lamp");
        HomeSteps.bind(user, homeId, StandinDevices.SENSOR, "Hall sensor");
        HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Fan plug");
        FamilyHomeActivity home = DevicesTab.open("13500000031", "abc123");
        // Before any change, the cards are in bind order.
        assertEquals(Arrays.asList("Desk plug", "Ceiling lamp", "Hall sensor", "Fan plug"), DevicesTab.names(home));

        DeviceManagementActivity page = longPress(home, "Desk plug");
        View remove = page.findViewById(R.id.homepage_device_management_remove);
        // the pressed card starts checked; unchecking it leaves nothing to remove
        AppStart.click(page.getWindow().getDecorView(), "Desk plug");
        assertFalse(remove.isEnabled());
        AppStart.click(page.getWindow().getDecorView(), "Ceiling lamp");
        AppStart.click(page.getWindow().getDecorView(), "Hall sensor");
        // Ceiling lamp and Hall sensor are now checked; Remove asks for confirmation in a dialog.
        remove.performClick();
        AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ty_confirm));
        // Waits on the page's own list rather than a fixed idle count, until the two remaining
        // cards show.
        DevicesTab.idleUntil(() -> DevicesTab.names(page).size() == 2);
        // Four devices minus the two removed leaves two in the store.
        assertEquals(2, Store.get().devices.size());
        assertEquals(Arrays.asList("Desk plug", "Fan plug"), DevicesTab.names(page));
        // The tab shows the removal as well, without being reopened.
        assertEquals(Arrays.asList("Desk plug", "Fan plug"), DevicesTab.names(home));

        // drag the first card below the second, then Done: the tab shows the saved order
        DevicesTab.drag(DevicesTab.card(page, "Desk plug"), DevicesTab.card(page, "Fan plug"));
        page.findViewById(R.id.homepage_device_management_done).performClick();
        AppStart.idle();
        // Done closes the page, and the tab then lists Fan plug before Desk plug.
        assertTrue(page.isFinishing());
        assertEquals(Arrays.asList("Fan plug", "Desk plug"), DevicesTab.names(home));
    }
}
