package com.tuya.smart.homedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;

/** After login the current home's data reaches the home tab and the Devices tab, and again after a switch of homes. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {

    @After
    public void tearDown() {
        Cloud.reset();
    }

    @Test
    public void homeTabTileOpensTheDeviceAndTheDevicesTabShowsItsRoom() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000001", "abc123");
        long flat = AppStart.home(user, "Flat", "Workshop");
        long cabin = AppStart.home(user, "Cabin", "Porch");
        HomeData.camera(user, flat, "cam-flat", "Hall camera", "Workshop");
        HomeData.camera(user, cabin, "cam-cabin", "Porch camera", "Porch");

        FamilyHomeActivity home = AppStart.logIn("13700000001", "abc123");
        assertEquals("cam-flat", opened(home, "Hall camera").getStringExtra("extra_camera_uuid"));
        HomeData.tab(home, "Devices");
        assertNotNull(HomeData.card(home, "Hall camera", "Workshop"));

        HomeData.tab(home, "Home");
        HomeData.switchTo(home, "Cabin");
        assertEquals("cam-cabin", opened(home, "Porch camera").getStringExtra("extra_camera_uuid"));
        HomeData.tab(home, "Devices");
        assertNotNull(HomeData.card(home, "Porch camera", "Porch"));
    }

    /** The device's tile on the home tab is tapped; the page it opens. */
    private static Intent opened(FamilyHomeActivity home, String device) {
        AppStart.click(HomeData.root(home), device);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull(device + " opened nothing", page);
        return page;
    }
}
