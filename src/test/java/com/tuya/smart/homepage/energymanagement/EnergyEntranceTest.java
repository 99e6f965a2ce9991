/*
 * Checks that the device tab shows its energy-management entrance once home 8101 in the Store
 * carries an energyPid, while the security entrance stays hidden. The test changes the Store
 * before opening the tab so the tab's first request already sees the change. It waits on the
 * looper until the entrance appears. tearDown takes the activity down and then clears the session
 * and cloud so no state reaches the next test.
 */
package com.tuya.smart.homepage.energymanagement;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** The device tab's energy-management entrance: shown while the cloud says the home's energy management is open. */
@RunWith(RobolectricTestRunner.class)
public class EnergyEntranceTest {
    private ActivityController<FamilyHomeActivity> tab;

    @After
    public void tearDown() {
        // The activity is taken down before the session ends and the cloud resets, so its
        // lifecycle callbacks still run against the signed-in state.
        tab.pause().stop().destroy();
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void anOpenEnergyManagementShowsTheEntrance() {
        DeviceCloudFixtureAccess.signInWithDevices();
        // Home 8101 must exist after signInWithDevices, or this get returns null and put throws a
        // NullPointerException.
        Store.get().homes.get(8101L).put("energyPid", "p-plug");
        tab = DeviceCloudFixtureAccess.openDeviceTab();
        View entrance = tab.get().findViewById(R.id.iv_menu_energy);
        // Visibility changes only after asynchronous answers arrive, so the looper is driven until
        // the condition holds.
        DeviceCloudFixtureAccess.idleUntil(() -> entrance.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        // No device here has a parentId, so the security entrance stays GONE.
        assertEquals(View.GONE, tab.get().findViewById(R.id.iv_menu_security).getVisibility());
    }
}
