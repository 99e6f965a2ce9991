/*
 * Drives the Devices tab of two empty homes for one user: Office, owned by a friend and holding
 * the user as a member, and Flat, the user's own home. In Office the tab shows the empty tip and
 * no Add device button, and its plus shows the contact-manager text without starting any activity.
 * In Flat, the empty page's Add device starts an activity, and the plus starts one with the same
 * component. Screens opened here are closed in tearDown before the cloud is reset.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.device.ui.R;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.FamilyApis;
import standin.cloud.apis.HomeApis;

/**
 * The Devices tab of homes with no device yet, with the theme colour the splash stores: a member
 * is told to ask the administrator; in the user's own home the empty page's "Add device" and the
 * "+" open device pairing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabEntranceTest {

    private final java.util.List<android.app.Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        HomeSteps.close(screens.toArray(new android.app.Activity[0]));
        Cloud.reset();
    }

    /**
     * Taps Home before switching homes, then taps the Devices tab by its string resource. It
     * returns the window's decor view, so that later lookups search the whole window.
     */
    private static View devicesTab(FamilyHomeActivity home, String homeName) {
        AppStart.click(home.getWindow().getDecorView(), "Home");
        HomeSteps.switchTo(home, homeName);
        AppStart.click(home.getWindow().getDecorView(), home.getString(com.tuya.smart.hometab.R.string.hometab_tab_devices));
        return home.getWindow().getDecorView();
    }

    @Test
    public void emptyPageAndPlusOpenPairingInTheUsersOwnHome() {
        AppStart.freshCloud();
        Store.get().settings.put("theme.color", "#3366FF");
        JSONObject user = AppStart.account("13600000011", "abc123");
        AppStart.home(user, "Flat", "Kitchen", "Bedroom");
        JSONObject friend = AppStart.account("13600000012", "abc123");
        // The friend's home gets one room, and its id is kept so the user can be added to it
        // directly in the store.
        long office = AppStart.home(friend, "Office", "Hall");
        // the friend's invitation, taken earlier
        HomeApis.addMember(Store.get().homes.get(office), user, HomeApis.ROLE_MEMBER, FamilyApis.JOINED);
        // The login comes after both homes and the membership exist, so both homes can be switched
        // to.
        FamilyHomeActivity home = AppStart.logIn("13600000011", "abc123");
        screens.add(home);

        View tab = devicesTab(home, "Office");
        assertNotNull(AppStart.find(tab, home.getString(R.string.ty_home_empty_tip)));
        assertNull(AppStart.find(tab, home.getString(R.string.home_add_device)));
        // The plus is clicked by its view id, and the looper is idled so that whatever the click
        // shows is present before the checks.
        tab.findViewById(R.id.homepage_iv_add_device).performClick();
        AppStart.idle();
        assertNotNull(HomeSteps.shown(home.getString(R.string.ty_contact_manager)));
        // No activity may have started from the member's home, so there the plus only leads to the
        // contact-manager text.
        assertNull(shadowOf(home).getNextStartedActivity());

        tab = devicesTab(home, "Flat");
        assertNotNull(AppStart.find(tab, home.getString(R.string.ty_home_tip_add_device)));
        // Add device on the empty page must start an activity; its intent is kept to compare with
        // what the plus starts.
        AppStart.click(tab, home.getString(R.string.home_add_device));
        Intent pairing = shadowOf(home).getNextStartedActivity();
        assertNotNull(pairing);
        tab.findViewById(R.id.homepage_iv_add_device).performClick();
        AppStart.idle();
        // In the user's own home the plus must start an activity of the same component as Add
        // device.
        assertEquals(pairing.getComponent(), shadowOf(home).getNextStartedActivity().getComponent());
    }
}
